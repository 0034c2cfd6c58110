/*
 * Runs on a background thread to refresh the cached readings of every station listed in a local
 * XML file. It parses the file and joins all station names into one quoted, comma-separated
 * string. It then hands that string, with the station query endpoint and a StationSyncCallback, to
 * the querier's b method; StationSyncCallback then stores the stations.
 */
package cn.caltevel.view;

import cn.caltevel.entity.WaterStation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import cn.caltevel.utils.MapStorageConfig;

class LocalStationLoader implements Runnable {

	final WaterStationView owner;

	LocalStationLoader(WaterStationView paramWaterStationView) {
		this.owner = paramWaterStationView;
	}

	public void run() {
		File swzFile = MapStorageConfig.getSwzXmlFile(owner.activity);
		
		// A missing file or an empty parse ends the run without starting a query.
		boolean localFileExist = swzFile.exists();
		try {
			if (localFileExist) {
				List<WaterStation> stations = WaterStation
						.parsexml(new FileInputStream(swzFile));
				if (stations != null && stations.size() > 0) {
					StringBuilder swzmcSb = new StringBuilder();
					// Only the last name has no trailing comma, so names A and B give 'A','B'.
					for (int i = 0; i < stations.size(); i++) {
						WaterStation station = stations.get(i);
						if(i != stations.size() -1)
						swzmcSb.append("'" + station.getSWZMC() + "',");
						else
							swzmcSb.append("'" + station.getSWZMC() + "'");
					}
					com.a.a.a.o synQuerier = new SilentRequestCallback(this);
					com.a.a.a.j rp = new com.a.a.a.j();
					rp.a("SWZMCJH", swzmcSb.toString());
					synQuerier
							.b(owner.activity,
									"http://admin.appserver.example:8081/AppServer/common.action?command=T_APP_YHGZXX.selectBySwz",
									rp, new StationSyncCallback(this));
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

}
