/*
 * Event object carrying one AisVessel reference, set at construction.
 */
package cn.caltevel.entity;

public class TrackAisEvent {
	
	public AisVessel ais;
	
	public TrackAisEvent(AisVessel ais){
		this.ais = ais;
	}
}
