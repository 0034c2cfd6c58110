/*
 * Resets the password for the phone number passed in the "phoneNum" extra. The user enters an SMS
 * code and the new password twice, the input is checked on the device, and ForgetpasswordEvent
 * sends it to the server. The reply arrives in onEvent(ForgetpasswordEvent), which returns the
 * phone number to the caller with result code 200 and closes the screen. A resend tap asks for a
 * new code, and onCodeSent restarts the countdown on the send button.
 */
package cn.caltevel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.business.ForgetpasswordEvent;
import cn.caltevel.utils.ErrorToast;

public class ForgetPasswordActivity extends BaseCodeActivity implements
		OnClickListener {
	TextView submitButton;
	TextView titleView;
	TextView tipView;
	TextView sendCodeButton;
	EditText passwordEdit;
	EditText codeEdit;
	EditText confirmEdit;
	ImageView codeClearIcon;
	ImageView passwordClearIcon;
	ImageView confirmClearIcon;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		register = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		phone = getIntent().getStringExtra("phoneNum");
		initViews();
	}

	private void initViews() {
		submitButton = (TextView) findViewById(R.id.confirm);
		titleView = (TextView) findViewById(R.id.tv_title);
		tipView = (TextView) findViewById(R.id.code_tip);
		sendCodeButton = (TextView) findViewById(R.id.sendCodeButton);
		passwordEdit = (EditText) findViewById(R.id.forget_password_edit);
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		confirmEdit = (EditText) findViewById(R.id.confirmEdit);
		codeClearIcon = (ImageView) findViewById(R.id.code_clear_in);
		passwordClearIcon = (ImageView) findViewById(R.id.forget_password_clear_in);
		confirmClearIcon = (ImageView) findViewById(R.id.confirm_clear_in);
		// The countdown starts as soon as the screen opens; onCodeSent makes the same call after
		// each resend.
		startCountdown(sendCodeButton);
		titleView.setText("忘记密码");
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		bindClearButton(passwordEdit, passwordClearIcon);
		bindClearButton(codeEdit, codeClearIcon);
		bindClearButton(confirmEdit, confirmClearIcon);
		setSpannedHint(codeEdit, "四位短信验证码");
		setSpannedHint(confirmEdit, "请再次确认密码");
		// The hint asks for 6 to 20 characters, but onClick only checks the lower bound of 6.
		setSpannedHint(passwordEdit, "6-20位字母、数字和符号");
		// Masks the middle of the number, so the extra must hold at least 11 characters. For
		// example, 13812345678 shows as 1381****678, keeping indexes 0-3 and 8-10.
		tipView.setText("已向手机" + phone.substring(0, 4) + "****"
				+ phone.substring(8, 11) + "发送验证码，请输入：");
	}

	@Override
	public void onFieldReady(EditText editText) {
		// Recomputes whether the submit button is enabled from all three input fields whenever the
		// base class reports a field.
		updateSubmitEnabled(submitButton, codeEdit, confirmEdit, passwordEdit);
	}

	@Override
	public void onCodeSent() {
		startCountdown(sendCodeButton);
	}

	@Override
	public void onClick(View v) {
		if (v == sendCodeButton) {
			// Asks for a fresh SMS code for the same number; onCodeSent restarts the countdown,
			// not this line.
			requestVerifyCode(phone, false);
		} else if (v.getId() == submitButton.getId()) {
			String code = codeEdit.getText().toString();
			String pwd = passwordEdit.getText().toString();
			String cpwd = confirmEdit.getText().toString();
			// Checks run in order and stop at the first failure: the code must be exactly 4
			// characters, the password at least 6, and the confirmation identical. Only then is
			// the request sent.
			if (code.length() != 4) {
				showToast("请输入正确的验证码！");
			} else if (pwd.length() < 6) {
				showToast("请输入正确的密码！");
			} else if (!pwd.equals(cpwd)) {
				showToast("确认密码与密码不一致！");
			} else if (code.length() == 4 && pwd.length() >= 6
					&& pwd.equals(cpwd)) {
				submitNewPassword(phone, code, pwd);
			}
		}
	}

	public void submitNewPassword(final String usercode, final String phonecode,
			final String newpwd) {
		// The progress dialog stays up until onEvent dismisses it when the server reply arrives.
		pd.show();
		pd.setMessage("正在修改中...");
		ForgetpasswordEvent.forgetpassword(client, mContext, usercode,
				phonecode, newpwd);
	}

	public void onEvent(ForgetpasswordEvent event) {
		if (pd != null) {
			pd.dismiss();
		}
		// On success the result carries result code 200 and the phoneNum extra, the pair that
		// LoginActivity.onActivityResult reads to refill its phone field.
		if (event.success) {
			showToast("修改成功");
			Intent intent = new Intent(mContext, SendCodeActivity.class);
			intent.putExtra("phoneNum", phone);
			setResult(200, intent);
			finish();
		} else {
			// A message supplied by the server is shown first; without one, ErrorToast reports the
			// underlying error.
			String res = event.res;
			if (res != null) {
				showToast(res);
			} else {
				ErrorToast.showError(event.error, true, mContext);
			}
		}
	}
}
