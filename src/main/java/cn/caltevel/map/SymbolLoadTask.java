/*
 * Runs on the layer's service executor. It loads the two ship marker images synchronously through
 * the shared Universal Image Loader and builds the main and alternate ship symbols from them. When
 * asked to, it then queues the vessel draw that was waiting for those symbols.
 */
package cn.caltevel.map;

import android.graphics.drawable.BitmapDrawable;
import android.location.Location;

import cn.caltevel.R;

import com.esri.core.geometry.Point;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.nostra13.universalimageloader.core.ImageLoader;

class SymbolLoadTask implements Runnable {
    private final boolean redraw;
    private final Point point;
    final VesselGraphicsLayer owner;
    private final Location location;
    private final int mode;

    SymbolLoadTask(VesselGraphicsLayer owner, boolean redraw, Point point, Location location, int mode) {
        this.owner = owner;
        this.redraw = redraw;
        this.point = point;
        this.location = location;
        this.mode = mode;
    }

    @Override
    public void run() {
        ImageLoader imageLoader = ImageLoader.getInstance();

        BitmapDrawable scaleBmpDrawable1 = new BitmapDrawable(imageLoader.loadImageSync("drawable://" + R.drawable.q3));
        BitmapDrawable scaleBmpDrawable2 = new BitmapDrawable(imageLoader.loadImageSync("drawable://" + R.drawable.q4));
        // shipSymbolAlt is set before shipSymbol, and drawVessel takes a non-null shipSymbol to
        // mean both symbols are ready.
        owner.shipSymbolAlt = new PictureMarkerSymbol(scaleBmpDrawable1);
        owner.shipSymbol = new PictureMarkerSymbol(scaleBmpDrawable2);
        // Without redraw the symbols are only preloaded and nothing is drawn.
        if (redraw) {
            owner.submitDrawTask(point, location, mode);
        }
    }
}
