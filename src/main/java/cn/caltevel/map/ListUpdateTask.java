/*
 * Runnable that passes its list unchanged to the activity's listLayer through setTracks when run.
 */
package cn.caltevel.map;

import java.util.List;

class ListUpdateTask implements Runnable {

		final MapActivity activity;
		private final List items;

		ListUpdateTask(MapActivity activity, List items) {
			this.activity = activity;
			this.items = items;
		}

		@Override
		public void run() {
			activity.listLayer.setTracks(items);
		}
	}
