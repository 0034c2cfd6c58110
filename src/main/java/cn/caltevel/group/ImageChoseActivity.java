/*
 * Lets the user pick up to maxCount images from a three-column grid of local images, or take a new
 * photo, and returns the chosen paths. A background LocalImageLoadTask scans for images and
 * reports through ImageChoseCallback, and ImagePickerAdapter holds both the image list and the
 * selection. Submit sends the selection back with result code 200 under "selectList", and the
 * selection is kept across instance-state restore under "selected".
 */
package cn.caltevel.group;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.ImagePickerAdapter;
import cn.caltevel.utils.DensityUtils;
import cn.caltevel.utils.FileNameUtil;
import cn.caltevel.utils.TaskExecutor;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageChoseActivity extends BaseActivity implements View.OnClickListener{
	
	FileNameUtil imageCapture;
	
	TextView submitButton;
	
	GridView gridView;
	
	ImagePickerAdapter imageAdapter;
	
	int columnWidth;
	
	ArrayList<String> selectedList;
	
	private LocalImageLoadTask scanTask = null;
	
	int maxCount=9;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagechose);
		Intent intent=getIntent();
		// Paths passed in under "selectList" are preselected.
		selectedList=intent.getStringArrayListExtra("selectList");
		maxCount=intent.getIntExtra("max", maxCount);
		// Must come before initViews, because the adapter is built with columnWidth.
		computeColumnWidth();
		initViews();
		startScan();
		imageCapture=new FileNameUtil();
	}
	
	private void initViews(){
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("图片选择");
		submitButton=(TextView) findViewById(R.id.btn_send);
		submitButton.setText("提交");
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(this);
		gridView=(GridView) findViewById(R.id.gridView);
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		imageAdapter=new ImagePickerAdapter(mContext, columnWidth,maxCount);
		gridView.setAdapter(imageAdapter);
		if(selectedList!=null)
			imageAdapter.setSelected(selectedList);
		gridView.setOnItemClickListener(new ImageChoseItemClickListener(this));
	}
	
	public void openCamera() throws IOException{
		startActivityForResult(imageCapture.createCaptureIntent(mContext), 1);
	}
	
	private void computeColumnWidth(){
		int padding=DensityUtils.dip2px(mContext, 24.0F);
		// The 24dp padding is taken off before dividing by three. For example, at 1080 px wide
		// with density 3 the padding is 72 px, so each column is (1080 - 72) / 3 = 336 px.
		columnWidth=(screenX-padding)/3;
	}
	
	private void startScan(){
		
		// A new scan starts only when no earlier task is still running.
		if(scanTask==null||scanTask.getStatus()!=AsyncTask.Status.RUNNING){
			scanTask = new LocalImageLoadTask(this, new ImageChoseCallback(ImageChoseActivity.this));
			TaskExecutor.executeTask(scanTask);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==submitButton){
			List<String> selected=imageAdapter.getSelected();
			if(selected.size()==0){
				showToast("未选择图片");
			}
			else{
				Intent intent=new Intent(mContext,PublishActivity.class);
				// The selection is returned as the result of this activity with code 200, which
				// PublishActivity checks for.
				intent.putExtra("selectList", (Serializable)selected);
				setResult(200, intent);
				finish();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//图片选择器
		switch(requestCode){
			case 1:
				//拍照
				if(imageCapture.photoPath==null||!new File(imageCapture.photoPath).exists())
					return;
				imageCapture.handleCapturedPhoto(mContext);
				if(imageAdapter!=null){
					List<String> slist=imageAdapter.getSelected();
					if(slist.size()<maxCount){
						slist.add("file://"+imageCapture.photoPath);
						submitButton.performClick();
					}else{
						imageAdapter.getImagePaths().add(0, imageCapture.photoPath);
						imageAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		selectedList=savedInstanceState.getStringArrayList("selected");
		// This runs after onCreate, so imageAdapter already exists.
		imageAdapter.setSelected(selectedList);
		imageAdapter.notifyDataSetChanged();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putStringArrayList("selected", imageAdapter.getSelected());
		super.onSaveInstanceState(outState);
	}
	
}
