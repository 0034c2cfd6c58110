/*
 * Form for creating or editing a marked point. onCreate reads lat/lng, a "type" (1 new, 2 edit,
 * default 1) and an optional MyPoint "obj". initViews prefills the form from that point, projects
 * (lng, lat) into the latitude/longitude fields, and starts MileageQuery.findNearestMileage with
 * locationHandler. On confirm, onClick checks the title and content, then either saves through
 * PointStore, or, when photoIcon is selected, hands the point, imageUrl and projected coordinates
 * to AddBZEvent.addBZ and waits for onEvent.
 */
package cn.caltevel.map;

import cn.caltevel.R;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.business.AddBZEvent;
import cn.caltevel.db.PointStore;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.MileageQuery;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

public class PointEditActivity extends BaseActivity implements  View.OnClickListener{

	EditText titleEdit,contentEdit;
	TextView cancelView,confirmView;
	
	MyPoint point;
	
	/**
	 * 构造方式，1表示新建，2表示修改
	 */
	private int type;
	
	public double lat,lng;
	
	RelativeLayout typeLayout,typeSelectLayout;
	
	
	/**
	 * 类型
	 */
	int pointType = 1;
	
	
	TextView typeText;
	
	LinearLayout photoLayout;
	
	LinearLayout photoContainer;
	
	ImageView photoIcon;
	TextView photoHint;
	
	
	/**
	 * 图标url
	 */
	String imageUrl;
	
	
	/**
	 * 纬度
	 */
	double latitude;
	
	/**
	 * 经度
	 */
	double longitude;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		register=true;
		// The layout is set before super.onCreate, so its views already exist while the base
		// class's onCreate runs.
		setContentView(R.layout.activity_point_edit);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Missing extras give 0; when a point is passed in, initViews replaces these with the
		// point's own values.
		lat = intent.getDoubleExtra("lat", 0);
		lng = intent.getDoubleExtra("lng", 0);
		type = intent.getIntExtra("type", 1);
		point = (MyPoint) intent.getSerializableExtra("obj");
		initViews();
		
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(this);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
	
		confirmView.setOnClickListener(this);
		typeText = (TextView) findViewById(R.id.tv_type);
		photoLayout = (LinearLayout) findViewById(R.id.ll_photo);
		photoContainer = (LinearLayout) findViewById(R.id.ll_photocontainer);
		photoIcon = (ImageView) findViewById(R.id.iv_photo);
		photoHint = (TextView) findViewById(R.id.tv_hint);
		
		tv_title.setText("标注点");
		//如果point不为空，则说明是修改
		if (point != null){
			titleEdit.setText(point.getTitle());
			contentEdit.setText(point.getContent());
			// In edit mode the coordinates come from the stored point, not from the intent extras.
			lat = point.getLat();
			lng = point.getLng();
			pointType = point.getType();
			typeText.setText(MyPoint.maps.get(pointType));
			// Hidden photo controls cannot be tapped, so a point edited from here has no way to be
			// marked for upload by tap.
			photoIcon.setVisibility(View.GONE);
			photoHint.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) confirmView.getLayoutParams();
			if (params != null)
				params.leftMargin = 0;
		}
		typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
		typeSelectLayout = (RelativeLayout) findViewById(R.id.rl_typeselect);
		typeSelectLayout.setOnClickListener(new ShowPickerListener( this));
		
		photoIcon.setOnClickListener(new ToggleSelectListener( this));
		Point mapPoint = new Point(lng, lat);
		// Point takes x = lng and y = lat, so these fields hold map coordinates. They are
		// projected from WKID 102100 (Web Mercator) to 4326 (WGS 84 degrees), giving latitude = Y
		// and longitude = X.
		Point mapPoint2 = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(102100),
				SpatialReference.create(4326));
		
		 Location location = new Location(LocationManager.GPS_PROVIDER);
		 latitude = mapPoint2.getY();
		 longitude = mapPoint2.getX();
		 location.setLatitude(latitude);
		 location.setLongitude(longitude);
		 // The mileage lookup gets both the unprojected map point and a Location built from the
		 // projected degrees.
		 MileageQuery.findNearestMileage(mContext, mapPoint, locationHandler,location);
	}
	
	/**
	 * As a field initializer this runs during construction, so the handler exists before initViews
	 * passes it to the mileage query.
	 */
	Handler locationHandler = new MileageHandler(this);
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cancel) {
			finish();
			return;
		}
		// The switch has only a default branch, so every click other than cancel runs the checks
		// below whatever type holds.
		switch (type) {
		default:
			String title = titleEdit.getText().toString();
			String content = contentEdit.getText().toString();
			
			if (TextUtils.isEmpty(title)){
				showToast("请输入标题!");
			}else if (TextUtils.isEmpty(content)){
				showToast("请输入介绍!");
			}else {
				boolean result;
				MyPoint p = new MyPoint(title, content, lat, lng);
				p.setType(pointType);
				// The last else below belongs to this outer if. An unselected photo icon saves
				// locally by type, and a type other than 1 or 2 counts as a failed save. A
				// selected icon uploads instead and returns at once.
				if (!photoIcon.isSelected())
					if (type == 1) {
						result = PointStore.insert(mContext, p);

					} else if (type == 2) {
						// Type 2 takes the id to update from the point passed as "obj".
						p.set_id(point.get_id());
						result = PointStore.update(mContext, p);
					} else {
						result = false;
					}
				else {
					showProgress("添加标注中...");
					AddBZEvent.addBZ(mContext, client, p, imageUrl, latitude, longitude);
					return;
				}
				if (result) {
					showToast("提交成功");
					finish();
				} else {
					showToast("提交失败,请检查SD卡是否存在");
				}
			}
			
			
			break;
		}
	}
	
	/**
	 * Success sets result code 200 before finishing. Failure shows event.res when present,
	 * otherwise ErrorToast reports event.error; the form stays open either way.
	 */
	public void onEvent(AddBZEvent event){
		finishProgress();
		if (event.success){
			showToast("提交成功");
			this.setResult(200, new Intent(mContext, MapActivity.class));
			finish();
		}else {
			String string =event.res;
			if (string != null)
				showToast(string);
			else {
				ErrorToast.showError(event.error, true, mContext);
			}
		}
	}
	
	
}
