/*
 * Runnable that clears the drawn tiles of an initialized CachedTileLayer2 on its service executor,
 * logging any failure under the ArcGIS tag.
 */
package cn.caltevel.map;

import android.util.Log;

class RefreshLayerTask implements Runnable {
	final CachedTileLayer2 layerCopy;
	 final CachedTileLayer2 layer;
	 
	RefreshLayerTask(CachedTileLayer2 layer2) {
		layerCopy = layer2;
		layer = layer2;
	}

	@Override
	public final void run() {
		if (layer.isInitialized()) {
			try {
				layer.clearTiles();
			} catch (Exception exception1) {
				Log.e("ArcGIS",
						"Re-initialization of the layer failed.",
						exception1);
			}
		}
	}

}
