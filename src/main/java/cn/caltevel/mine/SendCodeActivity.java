/*
 * Serves as the first step of either registration or password reset, depending on the "register"
 * boolean extra, which selects the layout, title and next screen. The phone number must be 11
 * characters long, and on the register path the agreement box must be checked, before
 * requestVerifyCode is called. When the base class reports the code sent through onCodeSent, this
 * screen opens RegisterActivity1 (request 10) or ForgetPasswordActivity (request 11) for a result.
 * When either one returns 200, it opens LoginActivity with the phone number and finishes.
 */
package cn.caltevel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.caltevel.R;

public class SendCodeActivity extends BaseCodeActivity implements View.OnClickListener {

	EditText phoneEdit;
	ImageView phoneClearIcon;
	TextView nextButton;
	TextView forgetHintText;
	CheckBox agreementCheckBox;
	TextView agreementLink;

	boolean isRegister = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		register = true;
		super.onCreate(savedInstanceState);
		// Defaults to the field's false value, so an intent without the extra opens the
		// forgot-password form.
		isRegister = getIntent().getBooleanExtra("register", isRegister);
		if (isRegister) {
			setContentView(R.layout.activity_register);
		} else {
			// The reset form shares the login layout, and its flipper is advanced to the second
			// form.
			setContentView(R.layout.activity_login);
			((ViewFlipper) findViewById(R.id.login_forms)).showNext();
		}
		initViews();
	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (isRegister) {
			tv_title.setText("填写手机号码");
			agreementCheckBox = (CheckBox) findViewById(R.id.register_agreement_check);
			agreementLink = (TextView) findViewById(R.id.register_agreement_hint);
			agreementLink.setOnClickListener(new PactClickListener(this));
		} else {
			tv_title.setText("忘记密码");
			forgetHintText = (TextView) findViewById(R.id.Reg_text);
			SpannableStringBuilder builder = new SpannableStringBuilder(forgetHintText.getText().toString());
			// Colors two ranges of the existing hint text, 0 to 27 and 27 to 40, so the text must
			// be at least 40 characters long or setSpan throws.
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue)), 0, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_red)), 27, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			forgetHintText.setText(builder);
		}

		phoneClearIcon = (ImageView) findViewById(R.id.reg_phone_icon);
		phoneEdit = (EditText) findViewById(R.id.LoginUserName);
		setSpannedHint(phoneEdit, "请输入您的手机号");
		bindClearButton(phoneEdit, phoneClearIcon);

		nextButton = (TextView) findViewById(R.id.RegNext);
		updateSubmitEnabled(nextButton, phoneEdit);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results of 200 from request codes 10 or 11, the two screens opened in onCodeSent,
		// lead on to login.
		if (resultCode == 200 && (requestCode == 10 || requestCode == 11)) {
			Intent loginIntent = new Intent(mContext, LoginActivity.class);
			if (data != null && data.hasExtra("phoneNum")) {
				loginIntent.putExtra("phoneNum", data.getStringExtra("phoneNum"));
			}
			// CLEAR_TOP removes the activities above an existing LoginActivity instance, then this
			// screen finishes too.
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginIntent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCodeSent() {
		Intent intent = new Intent();
		// Despite its name, this value is passed as the request code (10 or 11) and matched in
		// onActivityResult.
		int resultCode = 0;
		if (isRegister) {
			intent.setClass(mContext, RegisterActivity1.class);
			resultCode = 10;
		} else {
			intent.setClass(mContext, ForgetPasswordActivity.class);
			resultCode = 11;
		}
		// The raw phone text is forwarded; it is the same text that passed the 11-character check.
		intent.putExtra("phoneNum", phoneEdit.getText().toString());
		startActivityForResult(intent, resultCode);
	}

	@Override
	public void onFieldReady(EditText v) {
		updateSubmitEnabled(nextButton, phoneEdit);
	}

	@Override
	public void onClick(View v) {
		if (v == nextButton) {
			// On the reset path agreementCheckBox is never looked up, so the isRegister test must
			// come first.
			if (isRegister && !agreementCheckBox.isChecked()) {
				showToast("您没有同意恒济引航服务协议");
			} else if (phoneEdit.getText().toString().length() != 11) {
				showToast("请输入正确的手机号码");
			} else {
				requestVerifyCode(phoneEdit.getText().toString(), isRegister);
			}
		}
	}
}
