/*
 * Receives the answer to the single-station query started by WaterStationView.queryStation. On
 * success it parses the response and binds only the first station into the owner's view. On
 * failure it shows an error toast, but only when a context exists.
 */
package cn.caltevel.view;

import android.content.Context;

import cn.caltevel.entity.WaterStation;
import cn.caltevel.utils.ErrorToast;

import java.util.List;

class StationQueryCallback extends com.a.a.a.f {
	private final Context context;
	final WaterStationView owner;

	StationQueryCallback(WaterStationView paramWaterStationView, Context context) {
		this.owner = paramWaterStationView;
		this.context = context;
	}

	public void onFailure(Throwable paramThrowable) {
		if (this.context != null)
			ErrorToast.showError(paramThrowable, true, this.context);
	}

	public void onFinish() {
	}

	public void onSuccess(String paramString) {
		List<WaterStation> localList = WaterStation.getListWaterStation(
				paramString, this.context, true, null);
		// A null or empty list leaves the view unchanged.
		if ((localList != null) && (localList.size() > 0))
			this.owner.bindStation(this.context, (WaterStation) localList
					.get(0));
	}
}
