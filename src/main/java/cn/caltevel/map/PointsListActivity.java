/*
 * Lists the user's marked points read through PointStore. loadPoints runs on every onResume. It
 * reloads all points, builds a new PointsAdapter bound to this activity and switches between the
 * list and the empty view, so the list is fresh whenever this screen comes back to the front.
 * Deletion always asks first in an InfoDialog: the delete button opens one with
 * DeleteCurrentListener, and confirmDelete(position) opens one with DeletePointAtListener for a
 * single row. getCheckedPoints and getPointAt return the matching MyPoint lists.
 */
package cn.caltevel.map;

import cn.caltevel.R;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.InfoDialog;
import cn.caltevel.db.PointStore;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.TipView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 我的标注
 *
 */
public class PointsListActivity extends BaseActivity implements View.OnClickListener {

	PullToRefreshListView listView;

	/**
	 * 数据
	 */
	List<MyPoint> points;

	/**
	 * 删除按钮
	 */
	TextView deleteButton;

	/**
	 * The lint suggestion to use SparseArray for Integer keys is suppressed for this map.
	 */
	@SuppressLint("UseSparseArrays")
	Map<Integer, Boolean> checkedMap;

	PointsAdapter adapter;

	/**
	 * 内容布局
	 */
	FrameLayout contentLayout;

	/**
	 * 空视图
	 */
	TextView emptyView;

	/**
	 * 提示
	 */
	TipView tipView;

	private String deleteText = "删除";

	String[] menuItems = { "修改","查看地图" };

	/**
	 * Starts at -1, a value outside any list position.
	 */
	int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_points);
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onResume() {
		// Reloading here, rather than only in onCreate, picks up changes made on other screens.
		loadPoints();
		super.onResume();
	}

	private void initViews() {
		tipView = (TipView) findViewById(R.id.tipView);
		if (tipView != null)
			tipView.setVisibility(View.GONE);
		tv_title.setText("我的标注");
		listView = (PullToRefreshListView) findViewById(R.id.list_points);
		// Pull gestures are off; the list changes only through loadPoints.
		listView.setMode(cn.caltevel.pulltorefresh.library.Mode.DISABLED);
		listView.setOnItemClickListener(new ListItemClickListener(
				this));
		deleteButton = (TextView) findViewById(R.id.tv_delete);
		deleteButton.setText(deleteText);
		deleteButton.setOnClickListener(this);
		contentLayout = (FrameLayout) findViewById(R.id.rl_type);
		emptyView = (TextView) findViewById(R.id.tv_empty);
	}

	/**
	 * 加载点
	 */
	final void loadPoints(){
		points = PointStore.loadAll(mContext);
		adapter = new PointsAdapter(this);
		listView.setAdapter(adapter);
		// A null result and an empty list both show the empty view instead of the content.
		if (points != null && points.size() > 0)
		{
			contentLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}else{
			contentLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {


		// The clicked view is not checked; deleteButton is the only view this class registers with
		// this listener.
		final InfoDialog infoDialog = new InfoDialog(mContext, R.style.infodialog);
		infoDialog.showFullWidth(this);
		infoDialog.setMessage("确认删除吗?");
		infoDialog.setPositiveListener(new DeleteCurrentListener( this, infoDialog));
	}

	public void confirmDelete(int position) {
		final InfoDialog infoDialog = new InfoDialog(mContext, R.style.infodialog);
		infoDialog.showFullWidth(this);
		infoDialog.setMessage("确认删除吗?");
		infoDialog.setPositiveListener(new DeletePointAtListener( this, position, infoDialog));
	}

	/**
	 * 获得选中的项目
	 * @return
	 */
	public List<MyPoint> getCheckedPoints(){
		List<MyPoint> ptMark = new ArrayList<MyPoint>();
		Set<Integer> keySet = checkedMap.keySet();
		// Keys are list positions, and only entries mapped to true are taken. For {0:true,
		// 2:false, 3:true}, the points at 0 and 3 are returned, in the map's key order.
		for (int i : keySet) {
			if (checkedMap.get(i)) {
				ptMark.add(points.get(i));
			}
		}
		return ptMark;
	}
	
	/**
	 * 获得指定位置的项目
	 * @return
	 */
	public List<MyPoint> getPointAt(int pos){
		List<MyPoint> ptMark = new ArrayList<MyPoint>();
		// An out-of-range pos makes get throw IndexOutOfBoundsException; a null entry gives an
		// empty list.
		if (points != null && points.get(pos) != null)
		ptMark.add(points.get(pos));
		return ptMark;
	}
}
