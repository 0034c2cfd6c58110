// Stand-in for ArcGIS Runtime for Android (com.esri.core.symbol.PictureMarkerSymbol).
package com.esri.core.symbol;

import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol extends Symbol {
    final Drawable drawable;
    float angle;
    float offsetY;

    public PictureMarkerSymbol(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** Degrees, clockwise on the screen. */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

    /** Offset in dp; a positive value moves the picture up. */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
