/*
 * Four layer kinds; CachedTileLayer2 keeps the one passed to its constructor in layerType.
 */
package cn.caltevel.map;

public enum LayerType {
	VEC_C,IMG_C,CVA_C,CIA_C
}
