/*
 * Collects feedback text and a contact string, optionally with a gallery image and a camera photo,
 * and submits the two text fields. Gallery results arrive with request code 1 and camera results
 * with 2. Each result decodes its file into its button as a thumbnail and keeps the path in a
 * public static field. Submitting first checks that the text is not blank and that isPhoneNum
 * accepts the contact, then shows progress and sends.
 */
package cn.caltevel.setting;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;

import java.io.File;

// 意见反馈
public class SettingAdviceActivity extends BaseActivity implements
		View.OnClickListener {
	TextView titleText;
	EditText contentEdit, contactEdit;
	ImageView backButton, rightIcon, cameraButton, galleryButton;

	/**
	 * Static, so the chosen file paths outlive this instance and can be read without a reference
	 * to it.
	 */
	public static String photoPath,pickedImagePath;
	/**
	 * Camera output location; it is set when the camera is launched and read back in
	 * onActivityResult.
	 */
	private Uri photoUri;

	TextView submitText;
	/**
	 * Request code for the gallery pick; the camera uses 2, and the two must differ so
	 * onActivityResult can tell the results apart.
	 */
	private static int PICK_REQUEST_CODE = 1;
	/**
	 * Set in onCreate and used as the context for the validation toasts.
	 */
	public static SettingAdviceActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_advice_layout);
		instance = this;
		initViews();
		backButton.setOnClickListener(this);
		submitText.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相册选择图片结果
		if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				// Asks the media provider for the file path column of the picked item.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver()
						.query(uri, proj, null, null, null);
				String path = null;
				if (cursor != null) {
					try {
						int column = cursor.getColumnIndex(proj[0]);
						// A missing column or an empty cursor leaves path null, and the pick is
						// then ignored.
						if (column >= 0 && cursor.moveToFirst()) {
							path = cursor.getString(column);
						}
					} finally {
						cursor.close();
					}
				}
				if (path == null) {
					return;
				}
				pickedImagePath = path;
				Bitmap bitmap = BitmapFactory.decodeFile(pickedImagePath);
				galleryButton.setImageBitmap(bitmap);
				// Clearing the background leaves the thumbnail as the only image on the button.
				galleryButton.setBackgroundDrawable(null);
			}
		}
		// 相机拍摄结果
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// photoUri was set when the camera was launched, and the camera wrote its picture to
			// that file. If the activity was recreated meanwhile it is rebuilt from the same path.
			if (photoUri == null) {
				photoUri = Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(), "photo.jpg"));
			}
			photoPath = photoUri.getPath();
			Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
			cameraButton.setImageBitmap(bitmap);
			cameraButton.setBackgroundDrawable(null);
		}

	}

	public void initViews() {
		contentEdit = (EditText) findViewById(R.id.setting_advice_content_edit);
		contactEdit = (EditText) findViewById(R.id.setting_advice_contact_edit);
		cameraButton = (ImageView) findViewById(R.id.setting_advice_photo_button);
		galleryButton = (ImageView) findViewById(R.id.setting_advice_gallery_button);
		backButton = (ImageView) findViewById(R.id.title_back_imageview);
		rightIcon = (ImageView) findViewById(R.id.title_right_imageview);
		titleText = (TextView) findViewById(R.id.title_text);
		submitText = (TextView) findViewById(R.id.setting_advice_submit_text);

		titleText.setText("意见反馈");
		rightIcon.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back_imageview) {
			finish();
		}

		// 照片
		else if (v.getId() == R.id.setting_advice_gallery_button) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_REQUEST_CODE);
		}

		// 相机
		else if (v.getId() == R.id.setting_advice_photo_button) {
			File file = new File(Environment.getExternalStorageDirectory(),
					"photo.jpg");
			// Kept so that onActivityResult can find the file the camera was asked to write.
			photoUri = Uri.fromFile(file);
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 2);
		}

		// 提交
		else if (v.getId() == R.id.setting_advice_submit_text) {
			String content = contentEdit.getText().toString();
			String contact = contactEdit.getText().toString();
			// Blank or whitespace-only text, or a contact that isPhoneNum rejects, stops here with
			// a toast before any progress is shown.
			if (content.trim().equals("")) {
				showToast(instance, "请输入您的意见！");
				return;
			} else if (!isPhoneNum(contact)) {
				showToast(instance, "请输入正确的联系方式！");
				return;
			}

			// 组织参数发送请求
			showProgress("正在提交中...");
			submitAdvice(content, contact);
		}
	}

	// 提交意见反馈
	private void submitAdvice(String content, String contact) {
		// The fields go out under the keys "content" and "lxfs", and AdviceResponseHandler
		// receives the reply.
		com.a.a.a.j params = new com.a.a.a.j();
		params.a("content", content);
		params.a("lxfs", contact);
		client.c(mContext, "http://admin.server.example:8081/AppRestService/rest/SaveYijian", params,
				new AdviceResponseHandler(this));
	}

}
