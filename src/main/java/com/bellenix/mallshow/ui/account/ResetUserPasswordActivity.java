/*
 * The last step of the password reset flow. The user enters a new password, which is checked
 * locally for length and then sent to the "resetUserPassword" endpoint together with the phone
 * number and verification code passed in from the verification step. After a successful reply it
 * shows a toast. A one-shot timer task then clears cookies and the UserSession login state and
 * closes the screen, so the user has to log in again.
 */
package com.bellenix.mallshow.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ResetUserPasswordActivity extends BaseActivity {
	private UserSession manager = UserSession.getInstance();
	private String cellphone, verificationCode;
	/**
	 * Daemon timer used only by restartToLogin; onDestroy cancels it.
	 */
	private Timer timer = new Timer(true);
	private EditText passwordEditText;
	private Button resetButton;

	private void bindViews() {
		passwordEditText = (EditText) findViewById(R.id.edit_text_newpassword);
		resetButton = (Button) findViewById(R.id.reset_button);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = passwordEditText.getText().toString();
				// An empty password is rejected first. Otherwise the length must be 5 to 12
				// characters inclusive, so "abcd" (4) and a 13-character value both fail, while
				// "abcde" passes.
				if (TextUtils.isEmpty(password)) {
					DialogHelper.showDialog(ResetUserPasswordActivity.this, null, null, 
							TextUtil.getFormattedString(ResetUserPasswordActivity.this, R.string.PROPERTY_EMPTY_TIP, 
							new Object[]{"密码"}), null);
				} else if (password.length() < 5
						|| password.length() > 12) {
					DialogHelper.showDialog(ResetUserPasswordActivity.this, null, null,
							TextUtil.getFormattedString(ResetUserPasswordActivity.this, R.string.PROPERTY_LENGTH_ERROR_TIP, 
							new Object[]{"密码", 5, 12}), null);
				} else {
					Map<String, Object> parameters = new HashMap<String, Object>();
					parameters.put("cellphone", cellphone);
					parameters.put("verificationCode", verificationCode);
					parameters.put("newPassword", password);
					ApiClient.request(ResetUserPasswordActivity.this, true, "resetUserPassword", 
							true, parameters, 
							new ApiClient.ApiCallback() {
								@Override
								public void successfullyCallback(ResponseObject data) {
									// Success requires code 2000 and the success flag; other
									// server replies lead to no visible action.
									if (data.getCode() == 2000 && data.getIsSuccessful()) {
										restartToLogin();
									}
								}
								@Override
								public void errorCallback(String message) {
									DialogHelper.showDialog(ResetUserPasswordActivity.this, null, "提示",
											message, null);
								}
					});
				}
			}
		});
	}
	
	/**
	 * The delay is 800 ms and the 1,000,000 ms period never comes into play, because the task
	 * cancels the timer on its first run. Logged-in flag, user and token are all reset before
	 * finish(), and the loading indicator is hidden.
	 */
	private void restartToLogin() {
		DialogHelper.showToast(this, true, "密码重置成功, 请重新登录!");
		timer.cancel();
		timer = new Timer(true);
		// Clear the session after a short delay so the message can be seen
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						timer.cancel();
						ApiClient.clearCookies(ResetUserPasswordActivity.this);
						UserSession.getInstance().setLoggedIn(false);
						UserSession.getInstance().setUser(null);
						UserSession.getInstance().setToken(null);
						DialogHelper.hideLoading();
						finish();
					}
				});
			}
		}, 800, 1000 * 1000);
	}

	@Override
	protected void readExtras(Bundle savedInstanceState) {
		// Saved state takes precedence over intent extras. The verification code arrives under the
		// key "code", the key the verification step writes, and is saved back under the same key.
		Bundle bundle = getIntent().getExtras();
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("cellphone")) {
				cellphone = savedInstanceState.getString("cellphone");
			}
			if (savedInstanceState.containsKey("code")) {
				verificationCode = savedInstanceState.getString("code");
			}
		} else if (bundle != null) {
			if (bundle.containsKey("cellphone")) {
				cellphone = bundle.getString("cellphone");
			}
			if (bundle.containsKey("code")) {
				verificationCode = bundle.getString("code");
			}
		}
	}

	@Override
	protected String getTitleText() {
		return "输入新密码(3/3)";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards RESULT_OK to this activity's caller only for request code 1012.
		if (requestCode == 1012
				&& resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_user_password);
		bindViews();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstance) {
		// Keeps the phone number and code across recreation so the reset request can still be
		// sent.
		savedInstance.putString("cellphone", cellphone);
		savedInstance.putString("code", verificationCode);
		super.onSaveInstanceState(savedInstance);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
		
}
