/*
 * Posts a DeletePointEvent with the row position and the adapter's itemLayout when tapped. The
 * listener removes nothing itself; subscribers of the event act on it.
 */
package cn.caltevel.adapter;

import android.view.View;

import cn.caltevel.business.DeletePointEvent;

import de.greenrobot.event.EventBus;

class DeletePointClickListener implements View.OnClickListener
{
	final PointAdapter adapter;
	private final int position;

	DeletePointClickListener(PointAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		EventBus.getDefault().post(new DeletePointEvent(this.position, adapter.itemLayout));
	}
}
