/*
 * One tab of the information pager: a pull-to-refresh list of Inform items of this fragment's
 * type, loaded from the server. newInstance sets the type both in a field and in the arguments
 * bundle, and onCreate rereads it from the arguments. onCreateView builds the views, attaches the
 * adapter and the click, refresh and pull listeners, shows the loading tip and calls loadData.
 * InformLoadCallback then calls refresh or showError, and the TipView's retry calls reLoad.
 */
package cn.caltevel.inform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.caltevel.R;
import cn.caltevel.entity.Inform;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class InformFragment extends Fragment implements ReloadListener {

	PullToRefreshListView listView;

	/**
	 * 资讯列表适配器
	 */
	InformAdapter adapter;

	/**
	 * Read directly by InformAdapter and InformItemClickListener; null until the first successful
	 * load.
	 */
	List<Inform> informList;

	/**
	 * Zero-based tab index; the request and the response map both use type + 1.
	 */
	int type;

	/**
	 * 图片下载器
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	InformActivity activity;

	public static InformFragment newInstance(InformActivity activity, int type) {
		InformFragment myFragment = new InformFragment();
		// Kept so loadData can reach the activity's shared http field.
		myFragment.activity = activity;

		myFragment.type = type;
		Bundle args = new Bundle();
		// Stored in the arguments as well, so onCreate can restore the type when the system
		// recreates the fragment.
		args.putInt("type", type);
		myFragment.setArguments(args);
		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// If the key is missing, the value already in the field is kept.
			type = getArguments().getInt("type", type);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_inform, null);

		initViews(view);
		// Runs each time the view is created; initViews has already shown the loading tip.
		loadData();

		return view;
	}

	private void initViews(View view) {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.pulltorefreshlistview);

		adapter = new InformAdapter(this, getActivity());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new InformItemClickListener(this));
		listView.setOnRefreshListener(new InformRefreshListener(this));
		listView.setOnPullEventListener(new InformPullEventListener(this));

		tipView = (TipView) view.findViewById(R.id.tipView);
		tipView.setRetry(this);

		tipView.showLoading();

	}

	/**
	 * 提示消息视图
	 */
	TipView tipView;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void refresh(List<Inform> informList) {
		this.informList = informList;

		adapter.notifyDataSetChanged();

		// A null or empty result shows an error tip instead of an empty list.
		if (informList == null || informList.size() <= 0) {
			tipView.showCustomError(null);
		} else {
			if (tipView != null) {
				tipView.clearTip();
			}
		}
	}

	public void showError(Throwable error) {

		// hasData is true when rows from an earlier load are still in the list; TipView receives
		// it together with the error.
		boolean hasData = !(informList == null || informList.size() <= 0);
		if (tipView != null) {
			tipView.showError(error, hasData);
		}
	}

	@Override
	public void reLoad() {
		if (tipView != null) {
			tipView.showLoading();
			loadData();
		}
	}

	@SuppressWarnings("deprecation")
	public void loadData() {
		// Skipped while detached, since the request needs the host activity.
		if (getActivity() != null) {
			com.a.a.a.j params = new com.a.a.a.j();
			// Server type is one-based: tab 0 sends type 1, tab 1 sends type 2.
			params.a("type", "" + (this.type + 1));

			activity.http.c(getActivity(),
					"http://navinfo.example:8081/AppRestService/rest/GetLatestConsultation",
					params, new InformLoadCallback(this));
		}
	}
}
