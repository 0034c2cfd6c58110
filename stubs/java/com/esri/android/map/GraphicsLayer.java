// Stand-in for ArcGIS Runtime for Android (com.esri.android.map.GraphicsLayer).
package com.esri.android.map;

import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class GraphicsLayer extends Layer {
    public enum RenderingMode { DYNAMIC, STATIC }

    /** Id -> graphic, in drawing order (later on top among equal draw orders). */
    private final LinkedHashMap<Integer, Graphic> graphics = new LinkedHashMap<Integer, Graphic>();
    private int nextId = 1;

    public GraphicsLayer() {
        initialized = true;
    }

    public GraphicsLayer(RenderingMode mode) {
        this();
    }

    public int addGraphic(Graphic graphic) {
        int id;
        synchronized (graphics) {
            id = nextId++;
            graphics.put(id, new Stored(graphic, id));
        }
        changed();
        return id;
    }

    public int[] addGraphics(Graphic[] list) {
        int[] ids = new int[list.length];
        for (int i = 0; i < list.length; i++) {
            ids[i] = addGraphic(list[i]);
        }
        return ids;
    }

    /** Replaces the graphic under id, keeping the id and its place; unknown ids are ignored. */
    public void updateGraphic(int id, Graphic graphic) {
        synchronized (graphics) {
            if (graphics.containsKey(id)) {
                graphics.put(id, new Stored(graphic, id));
            }
        }
        changed();
    }

    public void removeGraphic(int id) {
        synchronized (graphics) {
            graphics.remove(id);
        }
        changed();
    }

    public void removeAll() {
        synchronized (graphics) {
            graphics.clear();
        }
        changed();
    }

    /** The graphic under id (its getUid() is id), or null. */
    public Graphic getGraphic(int id) {
        synchronized (graphics) {
            return graphics.get(id);
        }
    }

    public int[] getGraphicIDs() {
        synchronized (graphics) {
            int[] ids = new int[graphics.size()];
            int i = 0;
            for (Integer id : graphics.keySet()) {
                ids[i++] = id;
            }
            return ids;
        }
    }

    /** Ids of the graphics drawn under screen point (x, y) within tolerance pixels, topmost first. */
    public int[] getGraphicIDs(float x, float y, int tolerance) {
        MapView m = map;
        List<Graphic> hits = new ArrayList<Graphic>();
        if (m != null && m.isLoaded() && showsAt(m.getScale())) {
            for (Graphic g : drawList()) {
                if (m.hits(g, x, y, tolerance)) {
                    hits.add(0, g);
                }
            }
        }
        int[] ids = new int[hits.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = hits.get(i).getUid();
        }
        return ids;
    }

    public void bringToFront(int id) {
        synchronized (graphics) {
            Graphic g = graphics.remove(id);
            if (g != null) {
                graphics.put(id, g);
            }
        }
        changed();
    }

    /** Graphics in drawing order: by draw order, then by place. */
    List<Graphic> drawList() {
        List<Graphic> list;
        synchronized (graphics) {
            list = new ArrayList<Graphic>(graphics.values());
        }
        Collections.sort(list, new Comparator<Graphic>() {
            @Override
            public int compare(Graphic a, Graphic b) {
                return a.getDrawOrder() - b.getDrawOrder();
            }
        });
        return list;
    }

    private static class Stored extends Graphic {
        Stored(Graphic graphic, int id) {
            super(graphic, id);
        }
    }
}
