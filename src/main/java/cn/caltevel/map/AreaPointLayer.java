/*
 * Map layer that marks areas and points with one blue star pin and is otherwise passive: it cannot
 * be selected, its click and selection hooks do nothing, and its list conversions return null.
 * toGraphic turns one Area or MyPoint into a Graphic carrying the shared icon and empty
 * attributes. updateLayer and findGraphicId both empty the layer, updateLayer only once the map
 * scale passes 70000.
 */
package cn.caltevel.map;

import android.graphics.drawable.BitmapDrawable;

import cn.caltevel.R;
import cn.caltevel.entity.Area;
import cn.caltevel.entity.MyPoint;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaPointLayer extends MapLayer {

    /**
     * Star pin drawable, created on first use and then shared by every graphic and by the selected
     * state.
     */
    BitmapDrawable icon;

    public AreaPointLayer(MapActivity context, MapView mapView) {
        super(context, mapView);
    }

    @Override
    public void updateLayer() {
        // Clears the markers only when zoomed out past a scale of 70000; nothing here puts them
        // back when zooming in again.
        if (mapView.isLoaded() && mapView.getScale() > 70000) {
            this.removeAll();
        }
    }


    @Override
    public void requestFeatures(com.a.a.a.j params, Envelope extent, boolean scale) {

    }

    @Override
    public boolean canSelect() {
        return false;
    }

    @Override
    public List<Graphic> toGraphics(List list) {
        return null;
    }

    @Override
    public List<Graphic> mergeGraphics(List<Graphic> origin, List<Graphic> add) {

        return null;
    }

    @Override
    public BitmapDrawable createIconDrawable(Map<String, Object> attr) {
        if (icon == null)
            icon = new BitmapDrawable(activity.getResources().openRawResource(R.drawable.pin_star_blue));
        return icon;
    }

    @Override
    public BitmapDrawable createSelectedIcon(Map<String, Object> attr) {
        if (icon == null)
            icon = new BitmapDrawable(activity.getResources().openRawResource(R.drawable.pin_star_blue));
        return icon;
    }

    @Override
    public void onFeatureClick(Map<String, Object> attr) {

    }

    @Override
    public void onSelectionCleared() {

    }

    @Override
    public Graphic toGraphic(Object item, boolean isLab) {
        BitmapDrawable icon = null;
        Point p = null;
        // An Area of type "A" is placed at its (xmin, ymin) corner and one of type "P" at its (x,
        // y), both projected into spatial reference 102100; any other type, or any other item
        // class, leaves the point null.
        if (item instanceof Area) {
            Area area = (Area) item;
            if (area.getGeomType().equals("A")) {
                p = (Point) GeometryEngine.project(area.getXmin(), area.getYmin(), SpatialReference.create(102100));
            } else if (area.getGeomType().equals("P")) {
                p = (Point) GeometryEngine.project(area.getX(), area.getY(), SpatialReference.create(102100));
            }
            icon = createIconDrawable(null);
        } else if (item instanceof MyPoint) {
            MyPoint point = (MyPoint) item;
            // MyPoint coordinates are used without projection, longitude as x and latitude as y.
            p = new Point(point.getLng(), point.getLat());
            icon = createIconDrawable(null);
        } else {
            p = null;
        }
        Map<String, Object> attr = new HashMap<String, Object>();
        PictureMarkerSymbol pinStarBlueDrawable = new PictureMarkerSymbol(icon);
        return new Graphic(p, pinStarBlueDrawable, attr);
    }

    @Override
    public int findGraphicId(Object item) {
        // Empties the layer and always reports -1, so no item is ever found.
        this.removeAll();
        return -1;
    }

    @Override
    public void clearSelection() {

    }

}
