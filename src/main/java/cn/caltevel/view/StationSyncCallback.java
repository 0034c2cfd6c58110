/*
 * Receives the bulk station answer started by LocalStationLoader and writes every parsed station
 * into the per-station cache through WaterStationView.saveStations. Failures and empty results are
 * ignored, so the existing cache stays as it was.
 */
package cn.caltevel.view;

import cn.caltevel.entity.WaterStation;

import java.util.List;

class StationSyncCallback extends com.a.a.a.f {
	final LocalStationLoader loader;

	StationSyncCallback(LocalStationLoader paramLocalStationLoader) {
		this.loader = paramLocalStationLoader;
	}

	public void onFailure(Throwable paramThrowable) {
	}

	public void onFinish() {
	}

	public void onSuccess(String paramString) {
		List<WaterStation> stations = WaterStation.getListWaterStation(
				paramString, loader.owner.activity, false, null);
		if ((stations != null) && (stations.size() > 0)){
			WaterStationView.saveStations(loader.owner.activity,stations);
		}
	}
}
