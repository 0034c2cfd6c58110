/*
 * Runs on the activity's UI handler 800 ms after a ship draw and replaces the ship graphic at the
 * same index with the alternate ship symbol.
 */
package cn.caltevel.map;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

class DelayedRedrawTask implements Runnable {
    final VesselDrawTask owner;
    private final Point point;
    private final int graphicIndex;

    DelayedRedrawTask(VesselDrawTask owner, Point point, int graphicIndex) {
        this.owner = owner;
        this.point = point;
        this.graphicIndex = graphicIndex;
    }

    @Override
    public void run() {
        Graphic ptGraphic = new Graphic(point, owner.owner.shipSymbolAlt, 99);
        // Kind 10 only matters if the index no longer resolves to a graphic; then the layer is
        // cleared and the ship is added afresh.
        owner.owner.setOrAddGraphic(graphicIndex, 10, ptGraphic);
    }
}
