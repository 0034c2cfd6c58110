/*
 * Event carrying the vessel picked in favourite mode, posted by AisClickListener.
 */
package cn.caltevel.adapter;

import cn.caltevel.entity.AisVessel;

public class AisSelectEvent {
    public AisVessel ais;

    public AisSelectEvent() {
    }
}
