/*
 * A confirmation dialog for one download entry. The view with id dialog_text_ok only closes the
 * dialog. The view with id dialog_text_cancel sets that entry's status to 0 in the activity's
 * downlist and deletes the map cache for lydm on a worker thread. It then sends message 1 to
 * mHandler so the activity's adapter redraws.
 */
package cn.caltevel.download;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.utils.MapFileUtils;

public class DownloadDeletDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;
	TextView dialog_text_ok, dialog_text_cancel;

	String lydm;
	int position;
	DownloadMainActivity downactity;

	/**
	 * This constructor never sets position, so it stays at its default 0 and a dialog_text_cancel
	 * click acts on the first downlist entry; the theme argument is not passed on.
	 */
	public DownloadDeletDialog(Context context, String lydm, int theme,
			DownloadMainActivity downactity) {
		super(context);
		this.context = context;
		this.lydm = lydm;
		this.downactity = downactity;
	}

	public DownloadDeletDialog(Context context, String lydm, int position,
			DownloadMainActivity downactity, int theme) {
		super(context, theme);
		this.lydm = lydm;
		this.position = position;
		this.context = context;
		this.downactity = downactity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_detele_dialog);
		intUI();
	}

	public void intUI() {
		dialog_text_ok = (TextView) findViewById(R.id.dialog_text_ok);
		dialog_text_cancel = (TextView) findViewById(R.id.dialog_text_cancel);
		dialog_text_ok.setOnClickListener(this);
		dialog_text_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_text_ok) {
			dismiss();
		}
		if (v.getId() == R.id.dialog_text_cancel) {
			// Cache deletion runs off the main thread, but the adapter refresh goes back through
			// mHandler, because list views may only be touched on the thread that owns them.
			new Thread() {
				public void run() {
					downactity.downlist.get(position).setDownstatue(0);
					MapFileUtils.deleteMapCache(context, lydm);
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
			dismiss();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// The adapter may not exist yet, so the refresh is skipped when it is null.
				if(downactity.downadapter!=null){
					downactity.downadapter.notifyDataSetChanged();	
				}
				
			}
			super.handleMessage(msg);
		}
	};
}
