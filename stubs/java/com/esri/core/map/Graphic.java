// Stand-in for ArcGIS Runtime for Android (com.esri.core.map.Graphic).
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.Symbol;

import java.util.HashMap;
import java.util.Map;

public class Graphic {
    final Geometry geometry;
    final Symbol symbol;
    final Map<String, Object> attributes;
    final int drawOrder;
    final int uid;

    public Graphic(Geometry geometry, Symbol symbol) {
        this(geometry, symbol, null, 0, -1);
    }

    public Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes) {
        this(geometry, symbol, attributes, 0, -1);
    }

    public Graphic(Geometry geometry, Symbol symbol, int drawOrder) {
        this(geometry, symbol, null, drawOrder, -1);
    }

    /** The copy a graphics layer keeps under its id; it shares the attribute map. */
    protected Graphic(Graphic g, int uid) {
        this(g.geometry, g.symbol, g.attributes, g.drawOrder, uid);
    }

    private Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes, int drawOrder, int uid) {
        this.geometry = geometry;
        this.symbol = symbol;
        this.attributes = attributes != null ? attributes : new HashMap<String, Object>();
        this.drawOrder = drawOrder;
        this.uid = uid;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    /** The map itself, not a copy: changes show on the graphic. */
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Object getAttributeValue(String key) {
        return attributes.get(key);
    }

    public int getDrawOrder() {
        return drawOrder;
    }

    /** The id in its graphics layer; -1 for a graphic not taken from a layer. */
    public int getUid() {
        return uid;
    }
}
