/*
 * Handles a tap on one vessel row of SearchResultAdapter. In favourite mode it broadcasts the
 * vessel on the default EventBus; otherwise it opens the vessel detail screen keyed by MMSI. It
 * reads the adapter's context and favoriteMode at click time, so a mode change after binding still
 * takes effect.
 */
package cn.caltevel.adapter;

import android.content.Intent;
import android.view.View;

import cn.caltevel.entity.AisVessel;
import cn.caltevel.map.NewBoatDetailActivity;

import de.greenrobot.event.EventBus;

class AisClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	private final AisVessel ais;
	
	AisClickListener(SearchResultAdapter adapter, AisVessel ais) {
		this.adapter = adapter;
		this.ais = ais;
	}
	
	@Override
	public void onClick(View v) {
        // A null context makes the click do nothing in both modes, even though posting the event
        // does not itself use the context.
        if (adapter.context != null) {
            if (adapter.favoriteMode) {
                AisSelectEvent e = new AisSelectEvent();
                e.ais = ais;
                EventBus.getDefault().post(e);
            } else {
                Intent i = new Intent(adapter.context, NewBoatDetailActivity.class);
                i.putExtra("mmsi", ais.getMmsi());
                adapter.context.startActivity(i);
            }
        }

    }
}
