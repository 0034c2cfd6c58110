/*
 * Shows the details of one vessel, picked by the "mmsi" intent extra. onCreate reads that extra
 * and initViews binds the views, shows the loading tip and leaves the three action rows disabled.
 * loadDetail then hands the MMSI and a BoatDetailCallback to client.a. showDetail turns a JSON
 * reply into the shared boat field, fills the text views and adds one row for each entry of
 * "infos". The map action passes boat to MapActivity, and the collect action hands its MMSI to
 * AddBoatEvent, whose outcome is handled in onEvent. reLoad, the tip's retry target, repeats the
 * detail request.
 */
package cn.caltevel.map;

import cn.caltevel.R;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.business.AddBoatEvent;
import cn.caltevel.entity.AisVessel;
import cn.caltevel.utils.DensityUtils;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBoatDetailActivity extends BaseActivity implements View.OnClickListener,ReloadListener {

	/**
     * 船舶编号
     */
    String mmsi;
    
    
    /**
     * 提示
     */
    TipView tipView;
    
    /**
     * 返回
     */
	ImageView backIcon;
	
	
	/**
	 * 标题
	 */
	TextView titleText;
	
	
	/**
     * 船只类型
     */
    TextView cargoTypeText;
    
    /**
     * mmsi
     */
    TextView mmsiText;
    /**
     * 船名
     */
    TextView shipNameText;
    
    List<AisVessel> boatList;
    
    /**
     * 地图
     */
    LinearLayout mapLayout;
    
    /**
     * 轨迹
     */
    LinearLayout trackLayout;
    
    /**
     * 收藏
     */
    LinearLayout collectLayout;
    
    
    /**
     * 船只信息
     */
    LinearLayout infoLayout;
    
    
    LinearLayout extraLayout;
    
    AisVessel boat;
    
    /**
     * 分隔线
     */
    View divider;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, so the flag already holds true while the base class's
		// onCreate executes.
		register=true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_boat_detail);
		// Read once here; loadDetail and loadTrack both send this value as the "MMSI" parameter.
		mmsi = getIntent().getStringExtra("mmsi");
		initViews();
		loadDetail("http://service.example:8081/AppRestService/rest2/SearchAisbymmis");
	}

	
	private void initViews() {
		tipView = (TipView) findViewById(R.id.tipView);
        
        backIcon = (ImageView) findViewById(R.id.iv_back);
        
        titleText = (TextView) findViewById(R.id.tv_title);
        cargoTypeText = (TextView) findViewById(R.id.tv_cargotype);
        mmsiText = (TextView) findViewById(R.id.tv_mmis);
        shipNameText = (TextView) findViewById(R.id.tv_shipname);
        mapLayout = (LinearLayout) findViewById(R.id.layout_1);
        trackLayout = (LinearLayout) findViewById(R.id.layout_2);
        collectLayout = (LinearLayout) findViewById(R.id.layout_3);
        infoLayout = (LinearLayout) findViewById(R.id.ll_info);
        titleText.setText("船舶详情");
        
        tipView.showLoading();
        // Retry on the tip goes to reLoad through the ReloadListener interface this activity
        // implements.
        tipView.setRetry(this);
        
        mapLayout.setOnClickListener(this);
        // The map, track and collect rows start disabled, so they do not respond to taps while the
        // detail is still loading.
        mapLayout.setEnabled(false);
        trackLayout.setOnClickListener(this);
        trackLayout.setEnabled(false);
        collectLayout.setOnClickListener(this);
        collectLayout.setEnabled(false);
        backIcon.setOnClickListener(this);
        
        divider = findViewById(R.id.body_divider);
        extraLayout = (LinearLayout) findViewById(R.id.ll_extra);
	}



	/**
	 * Filled by showDetail from the reply's "infos" array and passed to addInfoViews; it is a
	 * field, so entries from every showDetail call stay in it.
	 */
	List<String> infos = new ArrayList<String>();
	
	/**
	 * Each call builds a new client and parameter set holding only the MMSI, and the callback is
	 * given this activity.
	 */
	public void loadDetail(String url) {
		com.a.a.a.a client = new com.a.a.a.a();
		com.a.a.a.j params = new com.a.a.a.j();
		params.a("MMSI", mmsi);
        client.a(mContext, url, params, new BoatDetailCallback(this));
	}

	/**
	 * Throws JSONException if the response is not a JSON object or has no "infos" key, since
	 * getJSONArray does not return null for a missing key. The MMSI from the intent replaces
	 * whatever getAISDetail parsed. For example, a reply with "infos":["a","b"] adds two entries
	 * in that order.
	 */
	final void showDetail(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		boat = AisVessel.getAISDetail(object);
		boat.setMmsi(mmsi);
		JSONArray array = object.getJSONArray("infos");
		if (array != null && array.length() > 0){
			for (int i = 0 ; i < array.length() ; i++){
				String info = array.getString(i);
				infos.add(info);
			}
			
		}
		// The loading tip is cleared only after the reply has parsed; when parsing throws, this
		// line is never reached.
		if (tipView != null)
			tipView.clearTip();
		cargoTypeText.setText("船舶类型：" + boat.getCargotype());
		mmsiText.setText("MMSI：" + boat.getMmsi() );
        shipNameText.setText( boat.getShipname());
        addInfoViews(infos);
	}
	
	/**
     * 添加信息提示
     * @param infos
     */
    public void addInfoViews( List<String> infos){
    	if (infos == null)
    		return;
    	// Padding depends on the row's place in the list. With n = 3 the first row gets 8dp top
    	// and 4dp bottom, the middle row 4/4 and the last row 4/8, so neighbouring rows sit 8dp
    	// apart with 8dp at both ends. With n = 1 the single row gets 8/8.
    	int n = infos.size();
    	for (int i = 0 ; i < n ; i++){
    		TextView infoView = new TextView(mContext);
    		infoView.setText(infos.get(i));
    		infoView.setTextColor(getResources().getColor(R.color.black));
    		infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    		if (n > 1){
    			if (i == 0)
    				infoView.setPadding(0, DensityUtils.dpToPx(mContext , 8), 0, DensityUtils.dpToPx(mContext , 4));
    			else if (i == infos.size() - 1)
    				infoView.setPadding(0, DensityUtils.dpToPx(mContext , 4), 0, DensityUtils.dpToPx(mContext , 8));
    			else 
    				infoView.setPadding(0, DensityUtils.dpToPx(mContext , 4), 0, DensityUtils.dpToPx(mContext , 4));
    		}else {
    			infoView.setPadding(0, DensityUtils.dpToPx(mContext , 8), 0, DensityUtils.dpToPx(mContext , 8));
    		}
    		
    		// setBounds is required because setCompoundDrawables uses the bounds already set on
    		// the drawable, unlike setCompoundDrawablesWithIntrinsicBounds; without it the bullet
    		// would have empty bounds.
    		Drawable drawable= getResources().getDrawable(R.drawable.point_s);
    		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

    		infoView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.large_padding));
    		infoView.setCompoundDrawables(drawable,null ,null, null);
    		// Rows are appended after whatever infoLayout already holds; nothing is removed first.
    		infoLayout.addView(infoView);
    	}
    	
    }
	
	
	
	
	@Override
	public void onClick(View v) {
		// FLAG_ACTIVITY_CLEAR_TOP makes an existing MapActivity in the task come to the top with
		// the activities above it cleared. boat is null until showDetail has run.
		if (v.getId() == R.id.layout_1){
			Intent i=new Intent(mContext, MapActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        i.putExtra("obj", boat);
	        
	        startActivity(i);
		}else if (v.getId() == R.id.layout_2) {
			//轨迹
			pd.show();
            // The dialog pd is shown before the request starts; nothing in this class dismisses
            // it.
            pd.setMessage("正在加载轨迹");
			loadTrack("http://service.example:8081/AppRestService/rest2/SearchAisLocus");
		}else if (v.getId() == R.id.layout_3) {
			//收藏
			if (boat != null){
				// Collecting needs a loaded boat. The progress started here is finished in
				// onEvent, once AddBoatEvent reports back.
				showProgress("添加收藏中...");
				AddBoatEvent.controlShip(mContext ,client, boat.getMmsi(), "http://service.example:8081/AppRestService/rest2/addUserShip", null);
			}
			
		}else if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	
	/**
	 * Same request pattern as loadDetail, with a different endpoint and a BoatTrackCallback
	 * instead.
	 */
	public void loadTrack(String url) {
		com.a.a.a.a client = new com.a.a.a.a();
		com.a.a.a.j params = new com.a.a.a.j();
		params.a("MMSI", mmsi);
        client.a(mContext, url, params, new BoatTrackCallback(this));
	}
	
	@Override
	public void reLoad() {
		if (tipView != null){
			tipView.showLoading();
		}
		loadDetail("http://service.example:8081/AppRestService/rest2/SearchAisbymmis");
	}
	
	/**
	 * On failure, a server message in event.res is shown as a toast; only when it is null does
	 * ErrorToast describe event.error.
	 */
	public void onEvent(AddBoatEvent event){
		finishProgress();
		if (event.success){
			showToast("收藏成功");
		}else {
			String string = event.res ;
			if (string != null)
				showToast(string);
			else {
				ErrorToast.showError(event.error, true, mContext);
			}
		}
	
	}
}
