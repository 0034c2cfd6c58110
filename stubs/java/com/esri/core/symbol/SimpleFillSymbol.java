// Stand-in for ArcGIS Runtime for Android (com.esri.core.symbol.SimpleFillSymbol).
package com.esri.core.symbol;

import android.graphics.Color;

public class SimpleFillSymbol extends Symbol {
    int color;
    SimpleLineSymbol outline;

    public SimpleFillSymbol(int color) {
        this.color = color;
    }

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }

    public SimpleLineSymbol getOutline() {
        return outline;
    }

    /** Replaces the alpha (0-255) of the fill colour. */
    public void setAlpha(int alpha) {
        color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getColor() {
        return color;
    }
}
