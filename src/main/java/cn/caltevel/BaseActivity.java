/*
 * Base activity for the app's screens. onCreate stores the screen size in static fields and
 * creates the input method manager and loading dialog. onContentChanged binds the shared title-bar
 * and search views after each setContentView, so subclasses can use them. onResume reapplies two
 * stored preferences, keep-screen-on and a dark mask, and registers with EventBus when register is
 * true; onPause, onStop and onDestroy unregister. The rest are helpers that subclasses call:
 * toasts, dialing, input checks, network and GPS checks, the progress dialog, map launch,
 * double-press exit, keyboard control, refresh-time labels, and number or copy dialogs that share
 * the numberDialog field.
 */
package cn.caltevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.caltevel.map.MapActivity;
import cn.caltevel.utils.AppLogger;
import cn.caltevel.utils.DateUtil;
import cn.caltevel.utils.DensityUtils;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends Activity implements ItemClickListener{

	public Context mContext;
	public a client = new a();
	public LoadingDialog pd = null;
	public InputMethodManager im;
	/**
	 * Static and rewritten by every onCreate, so they hold the metrics of the most recently
	 * created activity. showSelfToast reads screenX, which is still 0 if no activity has been
	 * created yet.
	 */
	public static int screenX, ScreenY;
	
	public TextView tv_title;
	public ImageView iv_search,news_menu,iv_clear;
	public LinearLayout linearMiddle;
	public EditText et_serach;
	public RelativeLayout re_search;
	public TextView tv_search;
	
	public DisplayMetrics dm;
	
	/**
	 * A subclass must set this to true before calling super.onCreate to get EventBus registration
	 * here. Setting it later only takes effect at onResume.
	 */
	public boolean register = false;
	
	//恢复默认配置
	public void configuration(){
		// Overwrites the resources' configuration with Configuration defaults while keeping the
		// current display metrics.
		Resources resources = getResources();
	    Configuration configuration = new Configuration();
	    configuration.setToDefaults();
	    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mContext = this;
    	dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenX = dm.widthPixels;
        ScreenY = dm.heightPixels;
        AppLogger.logWarning("dpi:"+dm.densityDpi);
        im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // pd is non-null from here on; showProgress relies on that and does no null check.
        pd = new LoadingDialog(this, client);
        // onResume repeats this registration because onPause and onStop unregister the activity
        // each time it leaves the foreground.
        if (register) {
			EventBus.getDefault().register(this);
		}
    }

	
	// Runs on every setContentView, so the title bar is bound once the subclass's layout is set.
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		initBaseViews();
	}

	public void initBaseViews(){
    	// Any of these fields is null when the current layout has no view with that id, so callers
    	// must check before use.
    	iv_search = (ImageView) findViewById(R.id.iv_search);
    	tv_title = (TextView)findViewById(R.id.tv_title);
    	news_menu = (ImageView)findViewById(R.id.news_menu);
    	linearMiddle = (LinearLayout)findViewById(R.id.linearMiddle);
    	tv_search = (TextView)findViewById(R.id.tv_search);
    	re_search = (RelativeLayout)findViewById(R.id.re_search);
    	et_serach = (EditText)findViewById(R.id.et_serach);
    	iv_clear = (ImageView)findViewById(R.id.iv_clear);
    }
	
	/**
	 * Has the single-View signature that an android:onClick attribute requires; the view is
	 * ignored and the activity is finished.
	 */
	public void close(View v) {
		finish();
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	// The flag is re-evaluated on every resume, so a changed preference applies as soon as the
    	// user returns to any screen.
    	if(PreferenceUtils.getPmclz(mContext)){
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}else{
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
    	MobclickAgent.onResume(this);
    	// Runs on each resume so the mask follows a night-mode preference that was changed on
    	// another screen.
    	dayModel();
    	// The isRegistered guard avoids a second registration of the same subscriber, which
    	// EventBus rejects with an exception.
    	if (!EventBus.getDefault().isRegistered(this) && register) {
			EventBus.getDefault().register(this);
		}
    }
	
	@Override
    protected void onDestroy() {
    	if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
    	// Dismisses whichever number or copy dialog was created last, so it does not outlive the
    	// window.
    	if (numberDialog != null) {
			numberDialog.dismiss();
		}
    	super.onDestroy();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();	
    	MobclickAgent.onPause(this);
    	if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
    }
    
    @Override
    protected void onStop() {
    	if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
    	super.onStop();
    }
    
    /**
     * 设置夜晚模式
     * */
	public void dayModel(){
		try {
			ViewGroup viewGroup = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);  
			// Only the last child of the content frame is checked, so an existing mask is
			// recognised only while it stays on top. With an empty frame, getChildAt(-1) returns
			// null and a mask is added.
			View view = viewGroup.getChildAt(viewGroup.getChildCount()-1);
			if(PreferenceUtils.getYjms(mContext)){
				if(view == null || !(view instanceof MaskLayout)){
					MaskLayout mask = new MaskLayout(this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);  
					mask.setLayoutParams(params);  
					// 0x66000000 is black at alpha 0x66, about 40% opacity, so the screen
					// underneath is darkened but still visible.
					mask.setBackgroundColor(0x66000000);
					viewGroup.addView(mask);
				}
			}else{
				if(view != null && view instanceof MaskLayout){
					viewGroup.removeView(view);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing content frame, is only printed, and the screen is
			// left as it was.
			e.printStackTrace();
		}
	}
    
    public void showToast(String text){
    	Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
    
    /** Toast */
    protected void showToastLong(String text) {
		// showToastMessage receives 5 * 1000 = 5000 ms as its showTime.
		showToastMessage(text, 5 * 1000);
	}

    public void showToastMessage(String text, int showTime) {
		Toast toast = Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT);
		toast.show();

		// The timer gets showTime as its total, a 1000 ms interval and the toast that was already
		// shown above.
		ToastCountDownTimer toDownTimer = new ToastCountDownTimer(this, showTime, 1 * 1000, toast);
		toDownTimer.start();
	}
    
    public static void showSelfToast(Context context,String msg){
    	Toast toast = new Toast(context.getApplicationContext());//获取Toast实例
    	toast.setDuration(Toast.LENGTH_SHORT);//设置Toast显示时间
    	View v = View.inflate(context, R.layout.toastlayout, null);
    	TextView tv_dialog = (TextView)v.findViewById(R.id.tv_dialog);
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tv_dialog.getLayoutParams();
    	int sx;
    	// The text width is the screen width minus 40dp in pixels. For example, if 40dp converts
    	// to 120px on a 1080-pixel-wide screen, the text is 960 pixels wide.
    	sx = screenX - DensityUtils.dip2px(context, 40);
    	params.width = sx;
    	tv_dialog.setText(msg);
    	toast.setView(v);
    	toast.show();
    }
    
    public static void showToast(Context context,String text){
    	Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 拨打电话
     * */
    public void call(String number){
    	Uri uri = Uri.parse("tel:" + number);
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call, so no call permission is needed.
		Intent callphone = new Intent(android.content.Intent.ACTION_DIAL, uri);
		callphone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(callphone);
    }
	
	//手机号
	public boolean isPhoneNum(String pn) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// Accepts 11 digits: a leading 1, then a two-digit code (3 followed by any digit, or one
		// of the listed codes), then 8 more digits. For example, 13812345678 matches and
		// 12012345678 does not. The ^ and $ anchors make find act as a full match.
		p = Pattern.compile("^[1]([3][0-9]{1}|59|58|88|89|86|53|80|85|47|50|51|52|57|59|82|87|55|81|83|84|54|56|45)[0-9]{8}$");
		m = p.matcher(pn);
		b = m.find();
		return b;// 验证手机号
	}
	
	//验证汉字
	public boolean isHanZi(String s){
		Pattern p = null;
        Matcher m = null;
        boolean b = false; 
        // Every character must lie in U+4E00–U+9FA5. An empty string fails because + needs at
        // least one character.
        p = Pattern.compile("^[\u4E00-\u9FA5]+$");
        m = p.matcher(s);
        b = m.find();
        return b;
	}
	
	/**
	 * 是否为26个英文字符,区分大小写
	 * **/
	public boolean isE(String s){
		Pattern p = null;
        Matcher m = null;
        boolean b = false; 
        // Only ASCII letters pass; an empty string or any digit, space or accented letter returns
        // false.
        p = Pattern.compile("^[A-Za-z]+$");
        m = p.matcher(s);
        b = m.find();
        return b;
	}
	
	/**
	 * 判断网络连接是否已开
	 * true 已打开 false 未打开
	 */
	public boolean CheckNetworkState() {
		boolean flag = false;
		ConnectivityManager manger = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		// flag stays false when there is no active network at all.
		if(manger.getActiveNetworkInfo() != null)
			flag = manger.getActiveNetworkInfo().isAvailable();

		// When there is no network, a non-cancelable alert offers to open settings or cancel. The
		// method still returns false at once without waiting for the user's choice.
		if (!flag) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle("网络状况");
			builder.setCancelable(false);
			builder.setMessage("当前网络不可用，是否设置网络");
			builder.setPositiveButton("设置",
					new SettingsClickListener(this));
			builder.setNegativeButton("取消", new CancelClickListener(this));
			builder.create();
			builder.show();
		}
		return flag;
	}
	
    /**
     * 判断是否开启GPS
     * */
    public final boolean isOPenGPS(Context context) {
        // Checks only the GPS provider, so network-based location being enabled still gives false.
        LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            return false;
        }
        return true;
    }
    
    public final void startGps() {
        try {
            // Any exception, for example no activity handling the location-settings action, is
            // printed and ignored.
            final Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
	 * 判断某种类型的网络是否开启
	 * */
	public boolean netActive(Context context, int type) {
		// type is a ConnectivityManager type constant such as TYPE_WIFI. The loop stops at the
		// first connected network of that type; it returns false if there is none or the service
		// is unavailable.
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfos = cm.getAllNetworkInfo();
			if (netInfos != null) {
				for (int i = 0; i < netInfos.length; i++) {
					if (netInfos[i].getType() == type) {
						if (netInfos[i].isConnected()) {
							flag = true;
							break;
						}
					}
				}
			}
		}
		return flag;
	}
	
	
	/** 
     * 检查当前网络是否可用 
     */  
    public static boolean isNetworkAvailable(Context context) {  
        // Unlike CheckNetworkState, this reports quietly with no dialog and accepts a null
        // context, which makes it usable from static code.
        if (context == null) {  
            return false;  
        } else {  
            ConnectivityManager connectivity = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
  
            if (connectivity == null) {  
                return false;  
            } else {  
                NetworkInfo info = connectivity.getActiveNetworkInfo();  
                if (info != null && info.isAvailable()) {  
                    return true;  
                }  
            }  
        }  
        return false;  
    }  
    
    public void showProgress(String str){
    	// Relies on pd created in onCreate; the message is set after the dialog is shown.
    	pd.show();
    	pd.setMessage(str);
    }
    
    public void finishProgress(){
    	if(pd != null){
    		pd.dismiss();
    	}
    }
    
    /**
     * 跳去地图界面
     * */
    public void toMap(double xmin, double xmax, double ymin, double ymax, int wkid){
    	// CLEAR_TOP reuses a MapActivity already in the task and closes the activities above it
    	// instead of stacking a new one. The bounds and wkid travel as the minX, maxX, minY, maxY
    	// and wkid extras, with a VIEW marker.
    	Intent intent = new Intent(mContext,MapActivity.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.putExtra("VIEW", "VIEW");
    	intent.putExtra("minX", xmin);
    	intent.putExtra("maxX", xmax);
    	intent.putExtra("minY", ymin);
    	intent.putExtra("maxY", ymax);
    	intent.putExtra("wkid", wkid);
    	
		startActivity(intent);
    }
    
    /**
     * Time of the last exit prompt in milliseconds, or -1 before the first press; read and written
     * only by ExitApp.
     */
    long flag = -1;
    
    /**
	 * 退出程序
	 */
	public void ExitApp() {
		// Works as a double press. The first press, or one more than 2000 ms after the last, shows
		// the prompt and restarts the window; a second press within 2000 ms exits. For example,
		// presses at t=0 and t=1500 exit, while at t=0 and t=2500 the second press only prompts
		// again.
		if (flag == -1) {
			showToast("再按一次退出" + getResources().getString(R.string.app_name));
			flag = System.currentTimeMillis();
		} else if (System.currentTimeMillis() - flag > 2000) {
			showToast("再按一次退出" + getResources().getString(R.string.app_name));
			flag = System.currentTimeMillis();
		} else if (System.currentTimeMillis() - flag < 2000) {
			// The static application instance is cleared before System.exit ends the whole
			// process, not just this activity.
			cn.caltevel.BaseApplication.instance = null;
			finish();
			System.exit(0);
		}
	}
	
	
	/**
	 * 关闭软盘
	 */
	protected void hideSoftInput() {
		// The window token comes from the focused view; with nothing focused, the keyboard is left
		// as it is.
		View view = getCurrentFocus();
		if (view != null) {
			IBinder iBinder = view.getWindowToken();
			if (iBinder != null)
				im.hideSoftInputFromWindow(iBinder, 0);
		}
	}
	
	public void showSoftInput(View view){
		// Focus is requested first because the input method only shows for a focused view;
		// SHOW_IMPLICIT makes this a non-forced request.
		view.requestFocus();
        im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
	
	
	/**
	 * 第一个参数：true 设置刷新时间  false 显示刷新时间
	 * */
	public void controlRefreshTime(boolean setTime, cn.caltevel.pulltorefresh.library.PullToRefreshBase<ListView> juLibrary, String tag) {
		// Saving writes two preferences: the localized label under tag, and a yyyy-MM-dd HH:mm:ss
		// timestamp under tag + "time". Showing reads only the label, so both modes must use the
		// same tag; juLibrary is used only when setTime is false.
		if (setTime) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			PreferenceUtils.setStringPref(BaseActivity.this, tag, label);
			String longTime = DateUtil.formatTime(new Date().getTime(),"yyyy-MM-dd HH:mm:ss");
			PreferenceUtils.setStringPref(BaseActivity.this, tag + "time", longTime);
		} else {
			String label = PreferenceUtils.getStringPref(BaseActivity.this, tag);
			juLibrary.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}
	}
	
	/**
	 * 关闭刷新
	 * @param mPtrFrame
	 *            刷新控件
	 */
	public void refreshComplete(final cn.caltevel.pulltorefresh.library.PullToRefreshBase<ListView> mPtrFrame) {
		// The Handler binds to the calling thread's looper, so this must be called on a thread
		// with a looper; RefreshRunnable runs there 100 ms later.
		new Handler().postDelayed(new RefreshRunnable(this, mPtrFrame), 100);
	}

	/**
	 * Holds whichever of the click or copy dialogs was created last; onDestroy dismisses only that
	 * one.
	 */
	AlertDialog numberDialog;

	@Override
	public void click(String number) {
		// Shows the shared actionItems choices; ListItemClickListener receives the number so it
		// can act on the chosen item.
		numberDialog = new AlertDialog.Builder(BaseActivity.this)
				.setItems(actionItems,
						new ListItemClickListener(BaseActivity.this, number))
				.create();
		numberDialog.show();
	}

	public void copy(String content) {
		numberDialog = new AlertDialog.Builder(BaseActivity.this)
				.setItems(new String[] { "复制" },
						new CopyClickListener(BaseActivity.this, content)).create();
		numberDialog.show();
	}

	public void copyToClipBoard(String str) {
		// The text-only android.text.ClipboardManager is used; setText replaces the clipboard
		// contents.
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(str);
		showToast("已复制到剪贴板");
	}

}
