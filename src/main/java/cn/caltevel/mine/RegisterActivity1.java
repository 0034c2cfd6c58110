/*
 * Collects the SMS code, nickname, password and an optional avatar for the phone number passed in
 * the "phoneNum" extra, then submits them through RegEvent.regUser. The reply comes back on
 * onEvent(RegEvent). Picking an avatar runs in steps through onActivityResult: request codes 1
 * (camera file) and 2 (gallery) each start a crop, and code 3 delivers the cropped bitmap into
 * avatarBitmap, which is sent with the registration. On success the screen returns result 200 with
 * the phone number and finishes; SendCodeActivity reacts to that result.
 */
package cn.caltevel.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.business.RegEvent;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.FileNameUtil;
import cn.caltevel.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class RegisterActivity1 extends BaseCodeActivity implements View.OnClickListener {

	EditText smsCodeEdit;
	EditText nickNameEdit;
	EditText passwordEdit;

	ImageView smsCodeIcon;
	ImageView nickNameIcon;
	ImageView passwordIcon;
	TextView registerButton;
	TextView resendButton;
	CircleImageView avatarImage;
	File photoFile;
	Bitmap avatarBitmap;

	String phoneNum;
	LinearLayout rootLayout;
	ScrollView scrollView;

	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class already sees the flag while its own onCreate
		// runs.
		register = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registgeradd);

		phoneNum = getIntent().getStringExtra("phoneNum");
		initViews();
	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设置用户信息");

		smsCodeEdit = (EditText) findViewById(R.id.RegSmsCode);
		nickNameEdit = (EditText) findViewById(R.id.RegNickName);
		passwordEdit = (EditText) findViewById(R.id.RegPassword);
		setSpannedHint(smsCodeEdit, "四位短信验证码");
		setSpannedHint(nickNameEdit, "请输入用户名");
		setSpannedHint(passwordEdit, "6-20位字母、数字和符号");

		smsCodeIcon = (ImageView) findViewById(R.id.register_smscode_icon);
		nickNameIcon = (ImageView) findViewById(R.id.register_nickname_icon);
		passwordIcon = (ImageView) findViewById(R.id.register_password_icon);
		bindClearButton(smsCodeEdit, smsCodeIcon);
		bindClearButton(nickNameEdit, nickNameIcon);
		bindClearButton(passwordEdit, passwordIcon);

		registerButton = (TextView) findViewById(R.id.RegRegister);
		registerButton.setOnClickListener(this);
		updateSubmitEnabled(registerButton, smsCodeEdit, nickNameEdit, passwordEdit);

		avatarImage = (CircleImageView) findViewById(R.id.register_avatar);
		avatarImage.setOnClickListener(this);

		resendButton = (TextView) findViewById(R.id.RegSmsResend);
		resendButton.setOnClickListener(this);
		// The previous screen opened this one only after a code was sent, so the resend countdown
		// starts at once.
		startCountdown(resendButton);

		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		scrollView = (ScrollView) findViewById(R.id.base_context2);
	}

	@Override
	public void onFieldReady(EditText v) {
		// Re-evaluates whether the register button is enabled, using all three fields together.
		updateSubmitEnabled(registerButton, smsCodeEdit, nickNameEdit, passwordEdit);
	}

	@Override
	public void onClick(View v) {
		if (v == avatarImage) {
			showAvatarDialog();

		} else if (v == resendButton) {
			requestVerifyCode(phoneNum, true);
		} else if (v == registerButton) {

			String passWord = passwordEdit.getText().toString();
			String smsCode = smsCodeEdit.getText().toString();
			String nickName = nickNameEdit.getText().toString();

			// Checks run in a fixed order and only the first failure is shown: the code must be
			// exactly 4 characters, the nickname must not be blank after trim, and the password
			// must be 6 to 20 characters long inclusive, so "abc12" (5 characters) is rejected.
			if (smsCode.length() != 4) {
				showToast("请输入4位验证码!");
			} else {
				if (nickName.trim().equals("")) {
					showToast("请输入昵称!");
				} else if (passWord.length() < 6 || passWord.length() > 20) {
					showToast("密码为6-20位!");
				} else {
					// avatarBitmap is still null here if no avatar was cropped, and it is passed
					// as null in that case.
					regUser(phoneNum, smsCode, nickName, passWord, avatarBitmap);
				}
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void regUser(String username, String smsCode, String nickName, String password, Bitmap value) {
		pd.show();
		pd.setMessage("正在注册中...");
		RegEvent.regUser(client, this, username, smsCode, nickName, password, value);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 照相
			if (photoFile != null && photoFile.exists()) {
				// The camera result is read from photoFile rather than from the intent, so nothing
				// is cropped if that file is missing.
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
					// The crop result carries the bitmap under the "data" extra; it is kept for
					// regUser and also shown in the avatar view.
					avatarBitmap = extras.getParcelable("data");
					avatarImage.setImageBitmap(avatarBitmap);
				}
			}

			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void showAvatarDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(mContext.getResources().getStringArray(R.array.photo), new PhotoPickerListener(this));
		builder.create().show();
	}

	@Override
	public void onCodeSent() {
		// Called when a resend succeeds, which restarts the countdown on the resend button.
		startCountdown(resendButton);
	}

	public void onEvent(RegEvent event) {
		// Closes the progress dialog that regUser opened, whatever the outcome.
		if (pd != null) pd.dismiss();
		if (event.success) {
			showToast("注册成功");
			Intent intent = new Intent(mContext, SendCodeActivity.class);
			intent.putExtra("phoneNum", phoneNum);
			// Result code 200 is the value SendCodeActivity.onActivityResult waits for before it
			// goes on to login.
			setResult(200, intent);
			finish();
		} else {
			// A server message in res is preferred; only when it is null is the generic error
			// toast built from event.error.
			String msg = event.res;
			if (msg != null) {
				showToast(msg);
			} else {
				ErrorToast.showError(event.error, true, mContext);
			}
		}
	}

}
