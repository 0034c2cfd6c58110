/*
 * Shows AIS vessel details in a swipeable pager with previous and next arrows, and keeps the page
 * in step with EventBus events. One instance is shared through getInstance. createView resets the
 * list to the selected ship, registers on EventBus once and builds the pager. A later GalleryEvent
 * swaps in the full list and jumps to the selected ship, and a DirectionEvent steps the page. Each
 * page change updates the arrows and posts the shown ship.
 */
package cn.caltevel.view;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.DirectionEvent;
import cn.caltevel.entity.DirectionEvent.Dircetion;
import cn.caltevel.entity.GalleryEvent;
import cn.caltevel.utils.AppLogger;

import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShipPagerView implements ViewProvider,OnPageChangeListener{
	
	
	/**
	 * 上下文
	 */
	Context context;
	
	/**
	 * 船舶信息视图的分页
	 */
	WrapContentHeightViewPager pager;
	
	/**
	 * 分页适配器
	 */
	SwitcherPagerAdapter pagerAdapter;
	
	/**
	 * 上一个/下一个箭头按钮
	 */
	LinearLayout prevButton,nextButton;
	
	/**
	 * 箭头图标
	 */
	ImageView prevArrow,nextArrow;
	
	/**
	 * 当前索引
	 */
	int index;
	
	/**
	 * 缓存的船舶
	 */
	List<AisVessel> ships;
	
	/**
	 * 选中的船舶
	 */
	AisVessel selectedShip;
	
	/**
	 * The constructor is private, so this single instance shares its fields and its EventBus
	 * registration across every view it creates.
	 */
	private static ShipPagerView instance;
	
	private ShipPagerView(){
		
	}
	
	public static ShipPagerView getInstance(){
		if(instance == null){
			instance = new ShipPagerView();
		}
		return instance;
	}
	

	@Override
	public View createView(Context context, Object data) {
		// Null data keeps the ship chosen by an earlier call, because the instance outlives each
		// view.
		if(data!=null){
			this.selectedShip = (AisVessel)data;
		}
		// The list holds just the selected ship, possibly null, until a GalleryEvent supplies the
		// rest.
		ships = new ArrayList<AisVessel>();
		ships.add(selectedShip);
		this.context = context;
		// greenrobot EventBus rejects a second registration of the same subscriber, so repeated
		// createView calls register only once.
		if(!EventBus.getDefault().isRegistered(instance)){
			EventBus.getDefault().register(instance);
		}
		View  view =View.inflate(context, R.layout.layout_pager_view_ship, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		initViews(view, context, data);
		return view;
	}
	
	/**
	 * The onEventMainThread name makes EventBus deliver this on the main thread, so the pager can
	 * be changed here. Setting the adapter again rebuilds the pages for the new list before
	 * jumping to the selected ship's index; nothing changes until createView has built the pager.
	 */
	public void onEventMainThread(GalleryEvent event) {
		this.ships = event.list;
		if(pagerAdapter!=null && ships!=null && pager!=null){
			index = indexOfSelected(ships);
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(index);
			pagerAdapter.notifyDataSetChanged();
			updateArrows();
		}
		 AppLogger.logError("接收线程:"+Thread.currentThread().getName());
	}
	
	/**
	 * LEFT moves the index back one and RIGHT forward one before the pager is moved there.
	 */
	public void onEvent(DirectionEvent event){
		if(event.dir == Dircetion.LEFT){
			index --;
		}else if(event.dir == Dircetion.RIGHT){
			index ++;
		}
		pager.setCurrentItem(index);
	}
	
	/**
	 * 取得当前选中船舶的索引
	 */
	public int indexOfSelected(List<AisVessel> list) {
		// Returns 0 when nothing is selected or no MMSI matches; the first match wins, so a
		// selected MMSI held by entry 2 of three gives 2.
		int index = 0;
		AppLogger.logWarning("个数:"+list.size());
		if (selectedShip != null) {
			for (int i = 0; i < list.size(); i++) {
				AisVessel ship = list.get(i);
				if (selectedShip.getMmsi().equals(ship.getMmsi())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	
	private void initViews(View view ,Context context,Object data){
		//下一条，上一条箭头按钮
		prevButton = (LinearLayout)view.findViewById(R.id.buttonPrevious);
		prevButton.setOnClickListener(new DirectionLeftClickListener(this));
		nextButton = (LinearLayout)view.findViewById(R.id.buttonNext);
		nextButton.setOnClickListener(new DirectionRightClickListener(this));
		prevArrow = (ImageView)view.findViewById(R.id.prevArrow);
		nextArrow = (ImageView)view.findViewById(R.id.nextArrow);
		// Runs before the pager exists; ships holds a single entry here, so both arrows start
		// disabled.
		updateArrows();
		pager = (WrapContentHeightViewPager)view.findViewById(R.id.pager);
		pagerAdapter = new SwitcherPagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public int getLayoutId() {
		return 2131100050;
	}

	@Override
	public Point toPoint(Object data, MapView map) {
		Point p = null;
		if(data!=null){
			AisVessel ship = (AisVessel)data;
			p = GeometryEngine.project(ship.getLon(), ship.getLat(), map.getSpatialReference());
		}
		return p;
	}
	
	/**
	 * 显示船舶信息
	 * @param view
	 * @param position
	 */
	void bindShipInfo(View view,int position){
		// A position beyond the list leaves the page unbound.
		if(this.ships!=null&&this.ships.size()>position){
			TextView namet = (TextView)view.findViewById(2131100058);
			TextView ctype = (TextView)view.findViewById(R.id.textCargoType);
			TextView size = (TextView)view.findViewById(R.id.textSize);
			TextView time = (TextView)view.findViewById(2131099750);
			AisVessel ship = this.ships.get(position);
			TextView tdraft = (TextView)view.findViewById(2131100060);
			TextView tspeed = (TextView)view.findViewById(R.id.textSpeed);
			//显示追踪按钮
			TextView track = (TextView)view.findViewById(R.id.buttonTrack);
			track.setVisibility(View.VISIBLE);
			track.setOnClickListener(new TrackClickListener(this, ship));
			LinearLayout name = (LinearLayout) view.findViewById(R.id.linearTitle);
			name.setOnClickListener(new BoatDetailClickListener(this, ship));
			namet.setText(ship.getShipname()+"");
			ctype.setText("船舶类型: "+ship.getCargotype());
			size.setText("长: "+ship.getLength()+" 宽: "+ ship.getWidth());
			time.setText("最后时间: "+ship.getUtc());
			String speed = ship.getSpeed();
			if (speed != null && !speed.equals("")) {
				float speedValue = 0;
				try {
					// Speed is taken as knots and multiplied by 1.852 for km/h: "10" gives 18.52,
					// shown as 18.5. A value that fails to parse stays 0 and shows 0.0.
					speedValue = Float.valueOf(speed) * 1.852f;
				} catch (Exception e) {
					e.printStackTrace();
				}
				tspeed.setText("航速: "
						+ new DecimalFormat("0.0").format(speedValue)
						+ " (公里/小时)");
			} else {
				tspeed.setText("航速: - (公里/小时)");
			}
			String draft = ship.getDraft();
			// Draft is shown as given; null or empty shows a dash.
			if (draft != null && !draft.equals("")) {
				tdraft.setText("吃水: " + draft + " (米)");
			} else {
				tdraft.setText("吃水: - (米)");
			}
		}
	}
	

	@Override
	public void onPageSelected(int selectedIndex) {
		// Tracks swipes, so later DirectionEvents step from the page actually shown.
		this.index = selectedIndex;
		updateArrows();
		if (ships != null && ships.size() > selectedIndex) {
			AisVessel ship = ships.get(selectedIndex);
			// The vessel itself is the event, so AisVessel subscribers see every page change.
			EventBus.getDefault().post(ship);
		}
	}
	
	/**
	 * 更新箭头状态
	 */
	public void updateArrows() {
		// With three ships, index 0 disables previous, index 2 disables next and index 1 enables
		// both; with zero or one ship both are disabled.
		if(ships.size()>1){
			if(index==0) {
				 // 第一页
				 prevButton.setEnabled(false);
				 prevArrow.setImageResource(R.drawable.ic_dropdown_previous_off);
				 nextButton.setEnabled(true);
				 nextArrow.setImageResource(R.drawable.ic_dropdown_next_on);
			 } else if (index == ships.size()-1)
			 { // 最后一页
				 nextButton.setEnabled(false);
				 nextArrow.setImageResource(R.drawable.ic_dropdown_next_off);
				 prevButton.setEnabled(true);
				 prevArrow.setImageResource(R.drawable.ic_dropdown_previous_on);
			 }
			 else // 中间页
			 {
				 prevButton.setEnabled(true);
				 nextButton.setEnabled(true);
				 prevArrow.setImageResource(R.drawable.ic_dropdown_previous_on);
				 nextArrow.setImageResource(R.drawable.ic_dropdown_next_on);
			 } 
		}else{
			prevButton.setEnabled(false);
			prevArrow.setImageResource(R.drawable.ic_dropdown_previous_off);
			nextButton.setEnabled(false);
			nextArrow.setImageResource(R.drawable.ic_dropdown_next_off);
		}
	 }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onSelected(Object data) {
		
	}
	
	
}
