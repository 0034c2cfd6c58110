/*
 * Shows the User passed in the "user" extra and lets each field be edited. refreshUserInfo fills
 * each row's value and marks its hint view as filled. Tapping a row opens the avatar picker, the
 * sex chooser or an InputDialog keyed by PropertyKey, and SavePropertyClickListener handles saving
 * the input. Server results arrive as UpdateInfoEvent, and onEvent copies event.value into the
 * matching TextView. The avatar flow runs through onActivityResult: codes 1 and 2 start a crop,
 * and code 3 shows the cropped bitmap and uploads it with PropertyKey.PHOTO.
 */
package cn.caltevel.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.BaseApplication;
import cn.caltevel.InfoDialog;
import cn.caltevel.InputDialog;
import cn.caltevel.R;
import cn.caltevel.business.UpdateInfoEvent;
import cn.caltevel.entity.User;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.FileNameUtil;
import cn.caltevel.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 个人资料
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	TextView logoutButton;
	/**
	 * The global-layout listener for the screen is attached to this view.
	 */
	TextView layoutTarget;

	TextView sexHintText;
	TextView ageHintText;
	TextView dutyHintText;
	TextView yearHintText;
	TextView companyHintText;
	TextView contactHintText;
	TextView mmsiHintText;
	TextView imoHintText;

	User user;
	File photoFile;
	Bitmap photoBitmap;

	CircleImageView avatarImage;
	LinearLayout avatarLayout;
	TextView avatarHintText;
	TextView nickNameText;
	TextView phoneText;
	RelativeLayout sexRow;
	TextView sexText;
	RelativeLayout ageRow;
	TextView ageText;
	RelativeLayout dutyRow;
	TextView dutyText;
	RelativeLayout yearRow;
	TextView yearText;
	RelativeLayout companyRow;
	TextView companyText;
	RelativeLayout contactRow;
	TextView contactText;
	RelativeLayout remarkRow;
	TextView remarkText;
	RelativeLayout mmsiRow;
	TextView mmsiText;
	TextView titleHintText;
	RelativeLayout imoRow;
	TextView imoText;
	TextView unusedText;

	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Fixed choices offered by showSexDialog, in this order.
	 */
	String[] sexOptions = new String[] { "男", "女" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		register = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);

		// May be null, in which case refreshUserInfo leaves every row at its layout default.
		user = (User) getIntent().getSerializableExtra("user");

		initViews();
	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("个人资料");

		avatarImage = (CircleImageView) findViewById(R.id.myinfo_portrait_stater);

		avatarLayout = (LinearLayout) findViewById(R.id.myinfo_ll_portrait);
		avatarLayout.setOnClickListener(this);
		avatarHintText = (TextView) findViewById(R.id.info_portrait_hint);

		nickNameText = (TextView) findViewById(R.id.myinfo_nickname);
		phoneText = (TextView) findViewById(R.id.myinfo_username_value);

		sexRow = (RelativeLayout) findViewById(R.id.myinfo_ll_sex);
		sexRow.setOnClickListener(this);
		sexText = (TextView) findViewById(R.id.myinfo_sex_text);

		ageRow = (RelativeLayout) findViewById(R.id.myinfo_ll_age);
		ageRow.setOnClickListener(this);
		ageText = (TextView) findViewById(R.id.myinfo_age_text);

		dutyRow = (RelativeLayout) findViewById(R.id.myinfo_ll_duty);
		dutyRow.setOnClickListener(this);
		dutyText = (TextView) findViewById(R.id.myinfo_duty_text);

		yearRow = (RelativeLayout) findViewById(R.id.myinfo_ll_year);
		yearRow.setOnClickListener(this);
		yearText = (TextView) findViewById(R.id.myinfo_year_text);

		companyRow = (RelativeLayout) findViewById(R.id.myinfo_ll_company);
		companyRow.setOnClickListener(this);
		companyText = (TextView) findViewById(R.id.myinfo_company_text);

		contactRow = (RelativeLayout) findViewById(R.id.myinfo_ll_contact);
		contactRow.setOnClickListener(this);
		contactText = (TextView) findViewById(R.id.myinfo_contact_text);

		remarkRow = (RelativeLayout)findViewById(R.id.myinfo_ll_remark);
		remarkRow.setOnClickListener(this);
		remarkText = (TextView) findViewById(R.id.myinfo_remark_text);

		mmsiRow = (RelativeLayout)findViewById(R.id.myinfo_ll_mmsi);
		mmsiRow.setOnClickListener(this);
		mmsiText = (TextView) findViewById(R.id.myinfo_mmis_text);

		imoRow = (RelativeLayout) findViewById(R.id.myinfo_ll_imo);
		imoRow.setOnClickListener(this);
		imoText = (TextView) findViewById(R.id.myinfo_imo_text);

		unusedText = (TextView) findViewById(R.id.myinfo_unused_text);

		logoutButton = (TextView) findViewById(R.id.myinfo_logout);
		logoutButton.setOnClickListener(this);

		sexHintText = (TextView) findViewById(R.id.myinfo_sex_value);
		ageHintText = (TextView) findViewById(R.id.myinfo_age_value);
		dutyHintText = (TextView) findViewById(R.id.myinfo_duty_value);
		yearHintText = (TextView) findViewById(R.id.myinfo_year_value);
		companyHintText = (TextView) findViewById(R.id.myinfo_company_value);
		contactHintText = (TextView) findViewById(R.id.myinfo_contact_value);
		mmsiHintText = (TextView) findViewById(R.id.myinfo_mmsi_value);
		imoHintText = (TextView) findViewById(R.id.myinfo_imo_value);
		titleHintText = (TextView) findViewById(R.id.myinfo_title_value);

		layoutTarget = (TextView) findViewById(R.id.myinfo_layout);
		// refreshUserInfo is called at the end, after every row and hint view has been looked up.
		layoutTarget.getViewTreeObserver().addOnGlobalLayoutListener(new UserInfoLayoutListener(this));

		refreshUserInfo();

	}

	public void refreshUserInfo() {
		if (user != null) {
			String url = null;
			if (!TextUtils.isEmpty(user.getHeadimg())) {
				// The stored head image is a relative path, so it is prefixed with a fixed server
				// base before loading.
				url = "http://admin.example:8081" + user.getHeadimg();
				imageLoader.displayImage(url, avatarImage, BaseApplication.imageOptions);
				avatarHintText.setText(getString(R.string.info_filled));
			}

			String nickName = user.getNickName();
			if (!TextUtils.isEmpty(nickName)) {
				nickNameText.setText(nickName);
			}

			String phoneNum = user.getPhone();
			if (!TextUtils.isEmpty(phoneNum)) {
				phoneText.setText(phoneNum);
			}

			int age = user.getAge();
			// -1 marks an unset age or work-years value; any other number, including 0, is
			// displayed and counted as filled.
			if (age != -1) {
				ageText.setText(age + "");
				ageHintText.setText(getString(R.string.info_filled));
			}

			String sex = user.getSex();
			setTextIfNotEmpty(sexText, sexHintText, sex);

			String duty = user.getOffice();
			setTextIfNotEmpty(dutyText, dutyHintText, duty);

			int year = user.getWorkyears();
			if (year != -1) {
				yearText.setText(year + "");
				yearHintText.setText(getString(R.string.info_filled));
			}

			String company = user.getCompany();
			setTextIfNotEmpty(companyText, companyHintText, company);

			String contact = user.getContact();
			setTextIfNotEmpty(contactText, contactHintText, contact);

			String mmsi = user.getMmsi();
			setTextIfNotEmpty(mmsiText, mmsiHintText, mmsi);

			String imo = user.getImo();
			setTextIfNotEmpty(imoText, imoHintText, imo);

		}

	}

	public void setTextIfNotEmpty(TextView textView, TextView hintView, String hintValue) {
		if (hintValue != null) {
			// Strips every whitespace character, not only at the ends, so "  " becomes empty and
			// leaves the row unchanged, while "a b" is shown as "ab".
			hintValue = hintValue.replaceAll("\\s*", "");
		}
		// A null value passes straight to TextUtils.isEmpty, which treats it as empty, so nothing
		// is written.
		if (!TextUtils.isEmpty(hintValue)) {
			textView.setText(hintValue);
			hintView.setText(getString(R.string.info_filled));
		}

	}

	@Override
	public void onClick(View v) {
		if (v == avatarLayout) {
			showAvatarDialog();
		} else if (v == sexRow) {
			showSexDialog();
		} else if (v == ageRow) {
			// Each editor starts with the text currently displayed in its row, which may still be
			// the layout default if the field was never filled.
			showEditDialog(PropertyKey.AGE, ageText.getText().toString());
		} else if (v == dutyRow) {
			showEditDialog(PropertyKey.DUTY, dutyText.getText().toString());
		} else if (v == yearRow) {
			showEditDialog(PropertyKey.YEAR, yearText.getText().toString());
		} else if (v == companyRow) {
			showEditDialog(PropertyKey.COMPANY, companyText.getText().toString());
		} else if (v == contactRow) {
			showEditDialog(PropertyKey.CONTACT, contactText.getText().toString());
		} else if (v == remarkRow) {
			// the remark row opens no editor
		} else if (v == mmsiRow) {
			showEditDialog(PropertyKey.MMSI, mmsiText.getText().toString());
		} else if (v == imoRow) {
			showEditDialog(PropertyKey.IMO, imoText.getText().toString());
		} else if (v == logoutButton) {
			final InfoDialog dialog = new InfoDialog(this, R.style.mystyle);
			dialog.showFullWidth(this);
			dialog.setMessage("确定要退出当前用户吗？");
			// The dialog is only shown and given a confirm listener here; LogoutClickListener
			// receives the dialog so it can act on it.
			dialog.setPositiveListener(new LogoutClickListener(this,dialog));
		}
	}

	public void onEvent(UpdateInfoEvent event) {
		if (event.success) {
			TextView info = null;
			// PHOTO leaves info null, so the generic "modified" toast and text update are skipped
			// for avatar uploads.
			switch (event.type) {
			case PHOTO:
				showToast("头像上传成功");
				// Clears the image loader's memory cache so a later load does not reuse the old
				// avatar bitmap for the same URL.
				imageLoader.getMemoryCache().clear();
				break;
			case SEX:
				info = sexText;
				break;
			case AGE:
				info = ageText;
				break;
			case YEAR:
				info = yearText;
				break;
			case COMPANY:
				info = companyText;
				break;
			case DUTY:
				info = dutyText;
				break;
			case CONTACT:
				info = contactText;
				break;
			case MMSI:
				info = mmsiText;
				break;
			case IMO:
				info = imoText;
				break;
			default:
				break;
			}
			if (info != null) {
				showToast("修改成功");
				// The value comes from the event rather than from the dialog, so the row reflects
				// what was sent with the update.
				info.setText(event.value);
			}
		} else {
			showUpdateError(event);
		}
	}

	public void showUpdateError(UpdateInfoEvent event) {
		// A server message in res is preferred; the generic error toast from event.error is the
		// fallback.
		String msg = event.res;
		if (msg != null) {
			showToast(msg);
		} else {
			ErrorToast.showError(event.error, true, mContext);
		}
	}

	public void showAvatarDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(mContext.getResources().getStringArray(R.array.photo), new PhotoPickClickListener(this));
		builder.create().show();
	}

	public void showSexDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(sexOptions, new SexSelectListener(this));
		builder.create().show();
	}

	public void showEditDialog(PropertyKey key, String content) {
		final InputDialog dialog = new InputDialog(mContext, R.style.mystyle);
		dialog.showFullWidth(this);
		dialog.configureInput(key, content);
		dialog.setPositiveListener(new SavePropertyClickListener(this,dialog,key));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 照相
			if (photoFile != null && photoFile.exists()) {
				// The camera result is read from photoFile, not from the intent; if that file is
				// missing, no crop starts.
				FileNameUtil.cropImage(Uri.fromFile(photoFile), 150, this);
			}
			break;
		case 2:
			if (data != null) {
				FileNameUtil.cropImage(data.getData(), 150, this);
			}
			break;
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The cropped bitmap arrives under the "data" extra; it is shown immediately
					// and uploaded, and the server's confirmation comes later as a PHOTO
					// UpdateInfoEvent.
					this.photoBitmap = extras.getParcelable("data");
					if (photoBitmap != null) {
						avatarImage.setImageBitmap(photoBitmap);
						UpdateInfoEvent.uploadPhoto(photoBitmap, client, mContext, PropertyKey.PHOTO);
					}
				}
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
