package cn.caltevel.map;

/**
 * Handler message codes of the map. The receivers of MileageQuery's result test
 * StatusPoller.statusWhat.
 */
public class MapMessages {
	public static final int MILEAGE_FOUND = StatusPoller.statusWhat;
}
