/*
 * Lists the user's saved vessels in a pull-to-refresh list. loadBoats sends
 * BoatListEvent.boatList, and onEvent(BoatListEvent) replaces the shared boats list that the
 * adapter displays, updates the tip view and ends the refresh. An AisSelectEvent opens a
 * confirmation dialog; its positive listener removes the vessel from favorites, and
 * onEvent(AddBoatEvent) then drops it from the list. The tip view's retry button calls reLoad.
 */
package cn.caltevel.mine;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.InfoDialog;
import cn.caltevel.R;
import cn.caltevel.adapter.AisSelectEvent;
import cn.caltevel.adapter.SearchResultAdapter;
import cn.caltevel.business.AddBoatEvent;
import cn.caltevel.business.BoatListEvent;
import cn.caltevel.entity.AisVessel;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import java.util.ArrayList;
import java.util.List;

public class ShipListActivity extends BaseActivity implements ReloadListener {

	PullToRefreshListView listView;
	SearchResultAdapter adapter;
	/**
	 * The same list instance is handed to the adapter through setItems, so changes here show after
	 * notifyDataSetChanged.
	 */
	List<AisVessel> boats = new ArrayList<AisVessel>();
	TipView tipView;

	OnStateChangeListener<ListView> pullEventListener = new ShipListRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		register = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aie_shiplist);

		initViews();
		loadBoats();
	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的船舶");

		listView = (PullToRefreshListView) findViewById(R.id.list_station);
		listView.setMode(Mode.PULL_FROM_START);

		adapter = new SearchResultAdapter(mContext);
		// Favorite mode is switched on for this screen's adapter.
		adapter.setFavoriteMode(true);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ShipListLoadMoreListener(this));
		listView.setOnPullEventListener(pullEventListener);
		listView.setOnItemClickListener(new ShipItemClickListener(this));

		tipView = (TipView) findViewById(R.id.tip_view);
		tipView.setRetry(this);
		tipView.showLoading();
	}

	public void loadBoats() {

		BoatListEvent.boatList(mContext, client);
	}

	public void onEvent(AisSelectEvent event) {
		showCancelFavoriteDialog(event.ais);
	}

	public void onEvent(BoatListEvent event) {

		// On error, hasData tells the tip view whether earlier items are still on screen, so it
		// can show the error without hiding them.
		boolean hasData = true;
		if (event.error != null) {
			hasData = boats.size() > 0;
			if (tipView != null) tipView.showError(event.error, hasData);
		} else {
			// A successful reply replaces the whole list in place rather than appending to it; a
			// null list leaves it empty.
			boats.clear();
			List<AisVessel> list = event.list;
			if (list != null) {
				boats.addAll(list);
			}

			if (boats.size() == 0) {
				// An empty result shows the tip view's error state with a null message.
				tipView.showCustomError(null);
			} else {
				tipView.clearTip();
			}
			adapter.setItems(boats);
			adapter.notifyDataSetChanged();
			controlRefreshTime(true, null, ShipListActivity.class.getName());

		}
		// Runs on both the error and the success path so the pull-to-refresh indicator always
		// stops.
		refreshComplete(listView);
	}

	@Override
	public void reLoad() {
		// The loading state is shown before the request, and onEvent replaces it when the reply
		// arrives.
		tipView.showLoading();
		loadBoats();
	}

	public void showCancelFavoriteDialog(final AisVessel ais) {
		final InfoDialog dialog = new InfoDialog(mContext, R.style.mystyle);
		dialog.showFullWidth(this);
		dialog.setMessage("确认取消收藏" + ais.getShipname() + "?");
		dialog.setPositiveListener(new ShipDeleteClickListener(this,ais,dialog));
		dialog.setOnDismissListener(new ShipListDismissListener(this));

	}

	public void onEvent(AddBoatEvent event) {
		finishProgress();
		if (event.success) {
			showToast("取消收藏成功");
			// Removal uses AisVessel.equals, so event.ais must match an element of boats for the
			// row to disappear.
			boats.remove(event.ais);
			adapter.notifyDataSetChanged();
			if (boats.size() == 0) {
				// Removing the last vessel switches the tip view to a "no favorites" message.
				tipView.showCustomError("暂无收藏");
			}
		} else {
			String msg = event.res;
			if (msg != null) {
				showToast(msg);
			} else {
				ErrorToast.showError(event.error, true, mContext);
			}
		}
	}

}
