// Stand-in for ArcGIS Runtime for Android (com.esri.core.symbol.SimpleMarkerSymbol).
package com.esri.core.symbol;

public class SimpleMarkerSymbol extends Symbol {
    public enum STYLE { CIRCLE }

    final int color;
    final int size;

    public SimpleMarkerSymbol(int color, int size, STYLE style) {
        this.color = color;
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    /** Diameter in dp. */
    public int getSize() {
        return size;
    }
}
