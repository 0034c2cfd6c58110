/*
 * Shows a titled list of strings in a dialog and hands the tapped one to an
 * AbstractPickerCallback. onCreate inflates the layout and binds the title, the cancel button and
 * a StringArrayAdapter over items. On a tap, ListPickerItemClickListener reads the package-private
 * callback, adapter and title fields, reports the choice and dismisses. Use showSized instead of
 * show so the window also gets its size.
 */
package cn.caltevel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.StringArrayAdapter;
import cn.caltevel.utils.DensityUtils;

public class ListPickerDialog extends Dialog implements View.OnClickListener{

	Context context;
	
	/**
	 * 列表项
	 */
	String[] items;
	
	/**
	 * 列表
	 */
	ListView listView;
	
	/**
	 * 标题
	 */
	String title;
	
	/**
	 * 标题
	 */
	TextView titleView;
	
	/**
	 * 取消按钮
	 */
	TextView cancelButton;
	
	/**
	 * 适配器
	 */
	StringArrayAdapter adapter;
	
	/**
	 * 回调
	 */
	AbstractPickerCallback callback;
	
	public ListPickerDialog(Context context,int theme, String[] items, String title,AbstractPickerCallback callback) {
		super(context, theme);
		this.context = context;
		this.items = items;
		this.title = title;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listpicker_layout);
		initViews();
	}
	
	public  void showSized(Activity activity) {
		// A null or finishing activity skips showing the dialog altogether.
		if (activity != null && !activity.isFinishing()) {
			// show() runs first so the dialog is created and on screen before its window
			// attributes are changed.
			show();
			// Width is always the screen width minus the pixel value of 40 dp.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// 设置对话框的大小
			params.width  = BaseActivity.screenX - DensityUtils.dpToPx(getContext(), 40);
			//超过10项时固定高度
			if(items.length>10){
				// Lists of more than 10 items get a fixed height of screen height minus 60 dp;
				// shorter lists keep the height the layout gives them.
				params.height = BaseActivity.ScreenY - DensityUtils.dpToPx(getContext(), 60);
			}
			getWindow().setAttributes(params);
		}
	}
	
	private void initViews() {
		cancelButton = (TextView) findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(this);
		// Taps outside do not close it; the cancel button or a chosen item does.
		this.setCanceledOnTouchOutside(false);
		titleView = (TextView) findViewById(R.id.textTitle);
		titleView.setText(title);
		listView = (ListView) findViewById(R.id.listListPicker);
		adapter = new StringArrayAdapter(getContext(),items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListPickerItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		if(v == cancelButton){
			this.dismiss();
		}
	}

}
