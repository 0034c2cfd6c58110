/*
 * Bundles a list of AIS vessels with a map envelope as one event object; the constructor only
 * stores both references.
 */
package cn.caltevel.business;

import cn.caltevel.entity.AisVessel;

import com.esri.core.geometry.Envelope;

import java.util.List;

/**
 * 当前地图范围内的AIS点数据事件
 *
 */
public class AddAisWordsEvent {
	public List<AisVessel> lists;
	public Envelope envelope;
	
	public AddAisWordsEvent(  List<AisVessel> lists,Envelope envelope) {
		super();
		this.lists = lists;
		this.envelope = envelope;
	}
}
