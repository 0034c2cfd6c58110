/*
 * Picks the info view for a map object by testing its runtime type against each entity class in
 * turn, so the first matching instanceof branch wins. Each branch builds a fresh provider, except
 * vessels whose track flag is false, which get the instance from ShipPagerView.getInstance().
 */
package cn.caltevel.map;

import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.Diary;
import cn.caltevel.entity.JGD;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.entity.Navigation;
import cn.caltevel.entity.Port;
import cn.caltevel.entity.WaterStation;
import cn.caltevel.view.AisInfoView;
import cn.caltevel.view.DiaryView;
import cn.caltevel.view.JgdInfoViewProvider;
import cn.caltevel.view.MyPointInfoViewProvider;
import cn.caltevel.view.NavigationInfoViewProvider;
import cn.caltevel.view.PortInfoViewProvider;
import cn.caltevel.view.ShipPagerView;
import cn.caltevel.view.ViewProvider;
import cn.caltevel.view.WaterStationView;

/**
 * 根据对象类型创建对应的信息视图
 */
public class GraphicFactory {
    public static ViewProvider create(Object target) {
        // Stays null for any other type and for a null target, since instanceof is false for null,
        // and callers receive that null unchanged.
        ViewProvider viewProvider = null;
        if (target instanceof Navigation) {
            viewProvider = new NavigationInfoViewProvider();
        } else if (target instanceof Port) {
            viewProvider = new PortInfoViewProvider();
        } else if (target instanceof MyPoint) {
            viewProvider = new MyPointInfoViewProvider();
        } else if (target instanceof WaterStation) {
            viewProvider = new WaterStationView();
        } else if (target instanceof AisVessel) {
            AisVessel vessel = (AisVessel) target;
            if (vessel.track) {
                viewProvider = new AisInfoView();
            } else {
                // No new view is built here; the provider is whatever ShipPagerView.getInstance()
                // returns.
                viewProvider = ShipPagerView.getInstance();
            }
        } else if (target instanceof JGD) {
            viewProvider = new JgdInfoViewProvider();
        } else if (target instanceof Diary) {
            viewProvider = new DiaryView();
        }
        return viewProvider;
    }
}
