/*
 * Runnable that CachedTileLayer2's constructor submits so that initLayer runs on the layer's
 * service executor.
 */
package cn.caltevel.map;

class InitLayerTask implements Runnable {
	final CachedTileLayer2 layerCopy;
	 final CachedTileLayer2 layer;
	 
	InitLayerTask(CachedTileLayer2 layer2) {
		layerCopy = layer2;
		layer = layer2;
	}

	@Override
	public final void run() {
		layer.initLayer();
	}
}
