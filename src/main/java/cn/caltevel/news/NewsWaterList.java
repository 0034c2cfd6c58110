/*
 * Lists water stations with pull-to-refresh and a retry tip. onCreate reads the list title (level)
 * and the row kind (dataType) from the intent, binds the adapter to the shared waterStations list
 * and starts the first load through reLoad. loadStations builds a quoted, comma-separated list of
 * station names from the local station file and posts it. The first load and the retry answer
 * through NewsWaterListCallback, a pull answers through NewsRefreshCallback, and the handler puts
 * delivered lists into the rows.
 */
package cn.caltevel.news;

import android.os.Bundle;
import android.os.Handler;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.WaterStationAdapter;
import cn.caltevel.entity.WaterStation;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.MapStorageConfig;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 水位站列表: the stations of files/swz.xml with their levels from selectBySwz. level is the list's
 * name (title), dataType the row kind: 0 实测 (opens on the map), 1 预测.
 */
public class NewsWaterList extends BaseActivity implements ReloadListener {

	String level;
	int dataType;

	/**
	 * The adapter holds this same list, so it is refilled in place and never replaced.
	 */
	List<WaterStation> waterStations = new ArrayList<WaterStation>();
	PullToRefreshListView waterListView;

	WaterStationAdapter adapter;
	TipView tipView;
	Handler handler = new NewsWaterListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_water_list);
		level = getIntent().getStringExtra("level");
		// Defaults to 0 (实测) when the extra is missing.
		dataType = getIntent().getIntExtra("dataType", 0);
		tv_title.setText(level);

		waterListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		adapter = new WaterStationAdapter(this, true, waterStations, dataType);
		waterListView.setAdapter(adapter);
		waterListView.setOnItemClickListener(new NewsWaterListItemClickListener(this));
		waterListView.setOnRefreshListener(new NewsWaterListRefreshListener(this));

		tipView = (TipView) findViewById(R.id.tipView);
		tipView.setRetry(this);
		reLoad();
	}

	/**
	 * Asks selectBySwz for every station named in files/swz.xml ('A','B',...).
	 */
	void loadStations(com.a.a.a.f callback) {
		StringBuilder names = new StringBuilder();
		try {
			// A missing file is only logged; the request still goes out, with an empty name list.
			List<WaterStation> local = WaterStation.parsexml(new FileInputStream(
					MapStorageConfig.getSwzXmlFile(this)));
			// parsexml may return null, and then no names are added.
			for (int i = 0; local != null && i < local.size(); i++) {
				// E.g. stations A and B give 'A','B'; no stations give an empty string.
				names.append(i == 0 ? "'" : ",'").append(local.get(i).getSWZMC()).append("'");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		com.a.a.a.j params = new com.a.a.a.j();
		params.a("SWZMCJH", names.toString());
		client.b(this,
				"http://admin.appserver.example:8081/AppServer/common.action?command=T_APP_YHGZXX.selectBySwz",
				params, callback);
	}

	@Override
	public void reLoad() {
		// The loading tip shows first, until the delivered list clears it or replaces it with an
		// error.
		tipView.showLoading();
		loadStations(new NewsWaterListCallback(this));
	}
}
