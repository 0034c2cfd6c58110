/*
 * Logs a user in with an 11-character phone number and a password of at least 6 characters,
 * sending them through LoginEvent and handling the reply in onEvent(LoginEvent). On success the
 * returned user is saved to preferences with the entered phone number, MapActivity opens and this
 * screen finishes. Links lead to SendCodeActivity for password recovery or, with the "register"
 * extra, for registration. A phone number that arrives by start intent, new intent or activity
 * result is written into the phone field.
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
import cn.caltevel.business.LoginEvent;
import cn.caltevel.entity.User;
import cn.caltevel.map.MapActivity;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.PreferenceUtils;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseCodeActivity implements OnClickListener {
	EditText passwordEdit;
	EditText phoneEdit;
	TextView loginButton;
	TextView titleView;
	TextView registerLink;
	TextView forgetLink;
	ImageView backIcon;
	ImageView passwordClearIcon;
	ImageView phoneClearIcon;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate so the base class sees it during its own onCreate.
		register = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phone = getIntent().getStringExtra("phoneNum");
		initViews();
	}

	public void initViews() {
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		loginButton = (TextView) findViewById(R.id.bindButton);
		titleView = (TextView) findViewById(R.id.tv_title);
		registerLink = (TextView) findViewById(R.id.registerlink);
		forgetLink = (TextView) findViewById(R.id.forgetlink);
		backIcon = (ImageView) findViewById(R.id.back);
		passwordClearIcon = (ImageView) findViewById(R.id.password_clear_in);
		phoneClearIcon = (ImageView) findViewById(R.id.phone_clear_in);
		backIcon.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetLink.setOnClickListener(this);
		registerLink.setOnClickListener(this);
		titleView.setText("用户登录");
		bindClearButton(passwordEdit, passwordClearIcon);
		bindClearButton(phoneEdit, phoneClearIcon);
		// Fills in the phone field only when the starting intent carried "phoneNum".
		if (phone != null) {
			phoneEdit.setText(phone);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by comparing view ids for the back, login and forgot-password views,
		// and by object identity for the register link.
		if (v.getId() == backIcon.getId()) {
			finish();
		} else if (v.getId() == loginButton.getId()) {
			String phone = phoneEdit.getText().toString();
			String pwd = passwordEdit.getText().toString();
			// The phone must be exactly 11 characters and the password at least 6; the first
			// failing check shows its toast and stops.
			if (phone.length() != 11) {
				showToast("请输入正确的手机号！");
			} else if (pwd.length() < 6) {
				showToast("请输入正确的密码！");
			} else {
				login(phone, pwd);
			}
		} else if (v.getId() == forgetLink.getId()) {
			// Without the "register" extra, SendCodeActivity opens for password recovery; the
			// register link below adds the extra set to true.
			startActivity(new Intent(this, SendCodeActivity.class));
		} else if (registerLink == v) {
			Intent i = new Intent(mContext, SendCodeActivity.class);
			i.putExtra("register", true);
			startActivity(i);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Runs when an existing instance is brought back with a new intent. A "phoneNum" extra
		// replaces the phone field text, and the null check on phoneEdit covers a call before
		// initViews.
		if (intent != null) {
			if (intent.hasExtra("phoneNum")) {
				String phone = intent.getStringExtra("phoneNum");
				if (phoneEdit != null) {
					phoneEdit.setText(phone);
				}
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	public void onFieldReady(EditText editText) {
		// Recomputes the login button's enabled state from the password and phone fields.
		updateSubmitEnabled(loginButton, passwordEdit, phoneEdit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			// Only result code 200 from request 10 or 11 with data is accepted;
			// ForgetPasswordActivity uses that code and the phoneNum extra when it finishes.
			if (requestCode == 10 || requestCode == 11) {
				if (data != null) {
					String phone = data.getStringExtra("phoneNum");
					phoneEdit.setText(phone);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCodeSent() {
	}

	public void login(final String phone, final String password) {
		pd.show();
		pd.setMessage("正在登录中...");
		LoginEvent.login(client, mContext, phone, password);
	}

	public void onEvent(LoginEvent event) {
		if (pd != null) {
			pd.dismiss();
		}
		if (event.success) {
			showToast("登录成功");
			User user = event.user;
			// The phone saved with the user is read from the edit field when the reply arrives,
			// not taken from the server's user object.
			user.setPhone(phoneEdit.getText().toString());
			PreferenceUtils.saveUser(mContext, user);
			Intent intent = new Intent();
			intent.setClass(this, MapActivity.class);
			startActivity(intent);
			finish();
		} else {
			String result = event.res;
			if (result != null) {
				showToast(result);
			} else {
				ErrorToast.showError(event.error, true, mContext);
			}
		}
	}
}
