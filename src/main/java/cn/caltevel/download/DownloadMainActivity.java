/*
 * Shows the list of offline charts. On create it requests the list, passing the locally stored
 * versions for types 1, 2 and 3. The reply arrives in onEvent(DownListEvent), which appends the
 * entries, works out each one's status from the stored and downloaded versions, and refreshes the
 * adapter. startDown streams one file into the ienc folder on external storage and reports every
 * outcome only as a "download" broadcast carrying url, lydm, position and status, which the
 * registered DownloadReceiver consumes. The list footer toggles the adapter's manage mode.
 */
package cn.caltevel.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.DownloadAdapter;
import cn.caltevel.business.DownListEvent;
import cn.caltevel.business.MapScopeEvent;
import cn.caltevel.db.MapInfoDao;
import cn.caltevel.entity.DownloadList;
import cn.caltevel.entity.MapScope;
import cn.caltevel.log.ErrorCodeException;
import cn.caltevel.log.HttpDownloader;
import cn.caltevel.log.http.RequestHandle;
import cn.caltevel.log.http.ResponseInfo;
import cn.caltevel.log.http.callback.FileCallback;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.MapFileUtils;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线航道图
 */
public class DownloadMainActivity extends BaseActivity implements ReloadListener {
	TipView tip;
	DownloadAdapter downadapter;
	ListView list_download_list;
	RequestHandle handler;
	View listfootview;
	TextView text_gl, tv_title;
	DownloadReceiver receive;
	List<MapScope> scope = new ArrayList<MapScope>();
	List<DownloadList> downlist = new ArrayList<DownloadList>();
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		register = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_main);
		intView();
		receive = new DownloadReceiver(this);
		IntentFilter filter = new IntentFilter("download");
		// From API 33 a receiver registered at runtime must state whether other apps can reach it;
		// this one takes only broadcasts from inside the app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receive, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receive, filter);
		}
	}

	public void intView() {
		tip = (TipView) findViewById(R.id.tip);
		tv_title = (TextView) findViewById(R.id.tv_title);
		list_download_list = (ListView) findViewById(R.id.list_download_list);
		tv_title.setText("离线航道图");

		listfootview = View.inflate(this,
				R.layout.activity_download_listfoot, null);
		text_gl = (TextView) listfootview.findViewById(R.id.text_gl);
		list_download_list.addFooterView(listfootview);
		tip.showLoading();
		tip.setRetry(DownloadMainActivity.this);
		// getListData only starts the request, so downlist is still empty when the adapter is
		// bound below and is filled later in onEvent.
		getListData();
		downadapter = new DownloadAdapter(this, DownloadMainActivity.this,
				downlist);
		list_download_list.setAdapter(downadapter);
		listfootview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the adapter's downloading flag and switches the footer label
				// between 管理 and 取消管理, then redraws every row so each one can switch mode.
				if (downadapter.downloading) {
					downadapter.downloading = false;
					text_gl.setBackgroundResource(R.drawable.yd_tabbar_button_bg_hg);
					text_gl.setText("管理");
				} else {
					downadapter.downloading = true;
					text_gl.setBackgroundResource(R.drawable.title_btn_bg);
					text_gl.setText("取消管理");
				}
				downadapter.notifyDataSetChanged();
			}
		});
	}

	public void getListData() {
		String vcM = MapInfoDao.getInstance(mContext).getVersion("1");
		String vcR = MapInfoDao.getInstance(mContext).getVersion("2");
		String vcS = MapInfoDao.getInstance(mContext).getVersion("3");
		DownListEvent.getDownList(mContext, client, vcM, vcR, vcS);
	}

	/**
	 * Results are appended to downlist rather than replacing it. On error the tip switches to its
	 * network-error view and the error is also shown.
	 */
	public void onEvent(DownListEvent event) {
		if (event.error == null) {
			if (tip != null) {
				tip.clearTip();
			}
			List<DownloadList> data = event.data;
			if (data != null) {
				downlist.addAll(data);
			}
			getDownlistStatue(downlist);
			downadapter.notifyDataSetChanged();
		}else{
			tip.showNetworkError();
			new TipView(mContext)
			.showError(event.error, true);
		}
	}

	public void getScopeData(String vcM, String vcR) {
		MapScopeEvent.getMapscope(mContext, client, vcM, vcR);
	}

	public void onEvent(MapScopeEvent event) {
		if (event.error == null) {
			List<MapScope> data = event.data;
			if (data != null) {
				scope.addAll(data);
			}
			// Saving runs on its own thread and receives the whole accumulated scope list, not
			// just this event's data.
			new Thread(
					new SaveScopesRunnable(this,scope))
					.start();
		} else {
			ErrorToast.showError(event.error, true, mContext);
		}
	}

	/**
	 *设置 下载状态 0 :未下载; 2:已下载; 3:待更新; 5:已更新;
	 */
	public void getDownlistStatue(List<DownloadList> list) {
		// For each entry, vc is the stored version and vcdown the downloaded version for its type.
		// When vc is "0": vcdown "0" gives status 0; vcdown equal to the server version gives 2;
		// any other vcdown gives 0 and also deletes that type's folder under ienc and its download
		// record. When vc is not "0": a match with the server version gives 5, otherwise 3.
		// Statuses are written to downlist by index i, so list is expected to be downlist itself.
		for (int i = 0; i < list.size(); i++) {
			String type = list.get(i).getType();
			String urlversion = list.get(i).getVersion();
			String vc = MapInfoDao.getInstance(mContext).getVersion(type);
			String vcdown = MapInfoDao.getInstance(mContext).getDownVersion(type);
			if (vc.equals("0")) {
				if (vcdown.equals("0")) {
					downlist.get(i).setDownstatue(0);
				} else if (vcdown.equals(urlversion)) {
					downlist.get(i).setDownstatue(2);
				} else {
					downlist.get(i).setDownstatue(0);
					String fileName = MapInfoDao.getInstance(mContext).getFileName(type);
					MapFileUtils.deleteDirectory(MapFileUtils.getSdCardPath() + "/ienc/" + fileName);
					MapInfoDao.getInstance(mContext).deleteDownloadMap(type);
				}
			} else {
				if (vc.equals(urlversion)) {
					downlist.get(i).setDownstatue(5);
				} else {
					downlist.get(i).setDownstatue(3);
				}
			}
		}
	}

	/**
	 * 开始下载
	 */
	public void startDown(DownloadList D, final int position) {
		HttpDownloader hd = new HttpDownloader();
		final String url = D.getUrl();
		final String lydm = D.getType();
		final String baseDir = MapFileUtils.getSdCardPath() + "/ienc/";
		final String target = baseDir + D.getFilename();
		// The target must resolve strictly inside baseDir. A null file name, or one that leaves
		// the folder such as ../x, is reported as a failed download (status -1) and no request is
		// made.
		if (D.getFilename() == null || !isInsideFolder(baseDir, target)) {
			Intent intent = new Intent("download");
			intent.putExtra("url", url);
			intent.putExtra("lydm", lydm);
			intent.putExtra("position", position);
			intent.putExtra("status", -1);
			if (mContext != null) {
				mContext.sendBroadcast(intent);
			}
			return;
		}
		// Only the latest handle is kept, so stopDown cancels this download and none started
		// earlier.
		handler = hd.download(
				D.getUrl(),
				target,
				true, false, new FileCallback<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Intent intent = new Intent("download");
						intent.putExtra("url", url);
						intent.putExtra("position", position);
						intent.putExtra("lydm", lydm);
						intent.putExtra("status", 100);
						if (mContext != null) {
							mContext.sendBroadcast(intent);
						}
					}

					@Override
					public void onFailure(ErrorCodeException error,
										  String msg) {
						Intent intent = new Intent("download");
						intent.putExtra("url", url);
						intent.putExtra("lydm", lydm);
						intent.putExtra("position", position);
						intent.putExtra("status", -1);
						if (mContext != null) {
							// Failures are also reported to analytics, with the class name and the
							// failure message.
							MobclickAgent.reportError(
									mContext,
									DownloadMainActivity.class.getName()
											+ "下载失败:" + msg);
							mContext.sendBroadcast(intent);
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						Intent intent = new Intent("download");
						intent.putExtra("url", url);
						intent.putExtra("lydm", lydm);
						intent.putExtra("position", position);
						// Progress is scaled to 0–360: 50 of 200 bytes gives 0.25 × 360 = 90.
						intent.putExtra("value", (current / (float) total * 360));
						intent.putExtra("status", 200);
						if (mContext != null) {
							mContext.sendBroadcast(intent);
						}
						super.onLoading(total, current, isUploading);
					}
				});
	}

	public void stopDown() {
		if (handler != null) {
			handler.cancel();
		}
	}

	/**
	 * Both paths are made canonical, which resolves .. and links, and the file must start with the
	 * base plus a separator. With base /sd/ienc: /sd/ienc/f passes, /sd/ienc2/f fails, and the
	 * folder itself fails. Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String filePath = new File(path).getCanonicalPath();
			return filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void reLoad() {
		getListData();
	}

	@Override
	protected void onDestroy() {
		// Undoes the receiver registration made in onCreate before the latest download is
		// cancelled and the downloading preference is cleared.
		if (receive != null) {
			unregisterReceiver(receive);
		}
		stopDown();
		PreferenceUtils.setDowning(this, false);
		super.onDestroy();
	}
}
