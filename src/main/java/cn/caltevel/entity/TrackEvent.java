/*
 * Carries an AisVessel plus an open flag, both given to the constructor.
 */
package cn.caltevel.entity;

/**
 * 跟随船模型
 */
public class TrackEvent {

	public AisVessel ais;
	public boolean open;
	
	public TrackEvent(AisVessel ais, boolean b){
		this.ais = ais;
		open = b;
	}
}
