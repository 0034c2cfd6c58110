/*
 * Maps a sign type code to its category label: 1 is navigation, 2 is signal and 3 is special. Any
 * other code yields an empty string.
 */
package cn.caltevel.utils;

/**航标类型标签
 */
public class MarkTypes {

    public static String navigationLabel = "航行标志类";
    public static String signalLabel = "信号标志类";
    public static String specialLabel = "专用标志类";
    

    public static String getLabel(int type) {
		String tile = "";
		switch (type) {
		case 1:tile = navigationLabel;
			break;
		case 2:tile = signalLabel;
			break;
		case 3:tile = specialLabel;
			break;
		}
		return tile;
    }
}
