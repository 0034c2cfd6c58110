/*
 * Compose screen for posting to the group type passed in the "type" extra, with text, emoji, up to
 * a set of picked images and an optional location. Images come back from the picker through
 * onActivityResult, and submit sends an AddDynamicEvent request whose result arrives in onEvent.
 * On success it returns the type id and name with result code 200 and closes. The chosen images,
 * location text and location toggle survive instance-state restore.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.adapter.EmojiInputListener;
import cn.caltevel.adapter.PublishImageAdapter;
import cn.caltevel.business.AddDynamicEvent;
import cn.caltevel.entity.GroupType;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.MileageQuery;
import cn.caltevel.view.EmojiView;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishActivity extends EmojiToggleActivity implements View.OnClickListener,EmojiInputListener {
	
	TextView submitButton;
	
	EditText contentEdit;
	
	LinearLayout locationLayout;
	
	ImageView locationIcon;
	
	TextView locationText;
	
	GridView imageGrid;
	
	ImageView imageButton;
	
	PublishImageAdapter imageAdapter;
	
	ArrayList<String> selectedImages;
	
	/**
	 * Request code for the image picker, checked again in onActivityResult.
	 */
	public static int imageRequestCode=10;
	
	GroupType groupType;
	
	ImageView emojiButton;
	
	RelativeLayout rootLayout;
	
	ScrollView scrollView;
	
	EmojiView emojiView;
	
	/**
	 * Receives the nearest-mileage lookup started in onCreate.
	 */
	Handler handler=new PublishHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is in place while the base class's onCreate runs.
		register=true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		Intent intent=getIntent();
		// The extra must be present, because initViews calls groupType.getAction() without a null
		// check.
		groupType=(GroupType) intent.getSerializableExtra("type");
		// Must run before initViews, because the image adapter is built with itemWidth.
		computeItemWidthWithPadding(60);
		// The nearest mileage is looked up only when both location and point are known; the result
		// comes back through handler.
		if(BaseApplication.location!=null){
			if(BaseApplication.point!=null){
				MileageQuery.findNearestMileage(mContext, BaseApplication.point, handler, BaseApplication.location);
			}
		}
		initViews();
	}
	
	private void initViews(){
		tv_title=(TextView) findViewById(R.id.tv_title);
		submitButton=(TextView) findViewById(R.id.btn_send);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(this);
		imageButton=(ImageView) findViewById(R.id.iv_select_photo);
		imageButton.setOnClickListener(this);
		contentEdit=(EditText) findViewById(R.id.et_publish);
		// Each of the three known actions sets the title, and the job and recruitment actions also
		// set the hint; any other action leaves the layout defaults.
		if(groupType.getAction().equals("group.circle")){
			tv_title.setText("发布动态");
		}else if(groupType.getAction().equals("group.jobs")){
			tv_title.setText("发布求职");
			contentEdit.setHint("个人信息");
		}else if(groupType.getAction().equals("group.recruitment")){
			tv_title.setText("发布招聘");
			contentEdit.setHint("招聘要求");
		}
		contentEdit.setOnClickListener(new PublishClickListener(this));
		imageGrid=(GridView) findViewById(R.id.gv_publish_images);
		imageAdapter=new PublishImageAdapter(mContext, itemWidth,imageButton);
		imageGrid.setAdapter(imageAdapter);
		locationLayout=(LinearLayout) findViewById(R.id.layout_location);
		locationIcon=(ImageView) findViewById(R.id.iv_location);
		locationText=(TextView) findViewById(R.id.tv_location);
		locationLayout.setOnClickListener(this);
		// Location starts switched on, so its text is sent unless the user taps the row to turn it
		// off.
		locationLayout.setSelected(true);
		rootLayout=(RelativeLayout) findViewById(R.id.publish_root);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
		scrollView=(ScrollView) findViewById(R.id.scrollView);
		emojiView=(EmojiView) findViewById(R.id.emoji_view);
		emojiView.setListener(this);
		emojiButton=(ImageView) findViewById(R.id.iv_emoji);
		emojiButton.setOnClickListener(this);
	}
	
	@Override
	public void close(View view) {
		hideSoftInput();
		// The keyboard is hidden first, and the finish is delayed 100 ms after that.
		new Handler().postDelayed(new FinishRunnable(this), 100);
	}

	@Override
	public void onClick(View v) {
		if(v==imageButton){
			Intent intent=new Intent("cn.caltevel.upload.image");
			// The current paths are passed so the picker opens with them already selected.
			intent.putExtra("selectList", (Serializable)imageAdapter.getPaths());
			startActivityForResult(intent, imageRequestCode);
		}else if(v==submitButton){
			String content=contentEdit.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				showToast("请输入内容");
			}else{
				showProgress("提交中...");
				// Location text is sent only while the row is selected; selectedImages stays null
				// if no images were ever picked.
				String location=locationLayout.isSelected()?locationText.getText().toString():null;
				AddDynamicEvent.addDynamic(mContext, client, location, content, null, selectedImages, groupType.getTypeId(), null, null);
			}
		}else if(v==locationLayout){
			boolean isChecked=locationLayout.isSelected();
			isChecked=!isChecked;
			locationLayout.setSelected(isChecked);
		}else if(v==emojiButton){
			toggleEmojiPanel(!emojiView.isShown(), true, emojiView, emojiButton, contentEdit);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 200 is taken, which the picker sets on submit; the list replaces the
		// earlier selection rather than adding to it.
		if(requestCode==imageRequestCode&&resultCode==200){
			selectedImages=data.getStringArrayListExtra("selectList");
			imageAdapter.setImagePaths(selectedImages);
			imageAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onEvent(AddDynamicEvent event){
		finishProgress();
		if(event.success){
			this.showToast("提交成功");
			Intent intent=new Intent();
			intent.putExtra("type", groupType.getTypeId());
			intent.putExtra("typename", groupType.getTypeName());
			setResult(200, intent);
			finish();
		}else{
			String res=event.res;
			if(res!=null){
				showToast(res);
			}else{
				ErrorToast.showError(event.error, true, mContext);
			}
		}
	}
	
	@Override
	public void onEmojiInput(boolean delete, SpannableString spannableString) {
		if(delete){
			// Deletion is sent as a real DEL key press, so the text field removes text just as the
			// backspace key would.
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL);
			contentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
		}else if(spannableString != null){
			// Emoji spans are inserted at the cursor, not added at the end.
			int cursor = contentEdit.getSelectionStart();
			Editable content = contentEdit.getText();
			content.insert(cursor, spannableString);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The soft keyboard is kept hidden each time the screen comes back.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Keys here must match those written in onSaveInstanceState.
		selectedImages=savedInstanceState.getStringArrayList("selectList");
		imageAdapter.setImagePaths(selectedImages);
		imageAdapter.notifyDataSetChanged();
		String location=savedInstanceState.getString("location");
		locationText.setText(location);
		boolean isChecked=savedInstanceState.getBoolean("selected");
		locationLayout.setSelected(isChecked);
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putStringArrayList("selectList", selectedImages);
		outState.putString("location", locationText.getText().toString());
		outState.putBoolean("selected", locationLayout.isSelected());
		super.onSaveInstanceState(outState);
	}
	
}
