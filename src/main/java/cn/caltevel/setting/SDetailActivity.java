/*
 * Shows one sd record passed in the intent as the serializable extra "sd": its name, its mileage
 * range and two text fields, with a placeholder for either text when it is null. Tapping the
 * locate view passes the record's x and y bounds, plus a fixed code, to toMap.
 */
package cn.caltevel.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.entity.SDEntity;

public class SDetailActivity extends BaseActivity implements View.OnClickListener {
	SDEntity entity;
	TextView nameView,distanceView,locateButton,zysxView,jsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdetail);
		entity = (SDEntity) getIntent().getSerializableExtra("sd");
		initViews();
	}

	private void initViews(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("水道详情");
		
		nameView = (TextView) findViewById(R.id.tv_sd_name);
		distanceView = (TextView) findViewById(R.id.tv_sd_distance);
		
		locateButton = (TextView) findViewById(R.id.locate_sd);
		locateButton.setOnClickListener(SDetailActivity.this);
		
		zysxView = (TextView) findViewById(R.id.tv_zysx);
		jsView = (TextView) findViewById(R.id.tv_js);
		
		// With no "sd" extra, the views keep their layout text and tapping locate does nothing.
		if(null != entity){
			nameView.setText(entity.getSd_name());
			distanceView.setText("里程值:  "+entity.getStartm()+"~"+entity.getEndm());
			String sd_zysx = entity.getSd_zysx();
			if(null != sd_zysx){
				// The two leading full-width spaces indent the text like a paragraph.
				zysxView.setText("　　"+sd_zysx);
			}else{
				zysxView.setText("　　暂无");
			}
			String sd_js = entity.getSd_js();
			if(null != sd_js){
				jsView.setText("　　"+sd_js);
			}else{
				jsView.setText("　　暂无");
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		if(null != entity){
			double xmax = entity.getSd_xmax();
			double xmin = entity.getSd_xmin();
			double ymax = entity.getSd_ymax();
			double ymin = entity.getSd_ymin();
			
			// Bounds go as min/max pairs, x first, unlike the max-first order read above.
			toMap(xmin, xmax, ymin, ymax, 102100);
		}
	}

}
