// Stand-in for ArcGIS Runtime for Android (com.esri.core.symbol.SimpleLineSymbol).
package com.esri.core.symbol;

public class SimpleLineSymbol extends Symbol {
    public enum STYLE { SOLID }

    final int color;
    final float width;

    public SimpleLineSymbol(int color, float width) {
        this(color, width, STYLE.SOLID);
    }

    /**
     * The style argument is ignored here; in ArcGIS it sets the line's dash pattern.
     */
    public SimpleLineSymbol(int color, float width, STYLE style) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    /** Width in dp. */
    public float getWidth() {
        return width;
    }
}
