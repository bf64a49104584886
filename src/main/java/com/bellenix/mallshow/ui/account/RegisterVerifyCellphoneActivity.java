/*
 * Drives the phone verification step of registration or password reset. It runs a countdown on the
 * resend button and checks the typed six-digit code with the server, or only locally when
 * AppConfig.mockEnabled is set. On success it forwards the phone number and code to
 * RegisterActivity, or to ResetUserPasswordActivity when resetPassword is set. One java.util.Timer
 * field is shared by the countdown and by the delayed hand-off after success. Each use cancels it
 * and makes a new one, because a cancelled Timer cannot take new tasks. onDestroy cancels it as
 * well.
 */
package com.bellenix.mallshow.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.AppConfig;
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

public class RegisterVerifyCellphoneActivity extends BaseActivity implements View.OnClickListener {
	private UserSession manager = UserSession.getInstance();
	private EditText codeEditText;
	private Button resendButton, nextButton;
	private TextView loginTextView;
	private String cellphone;
	private int codeType;
	private boolean resetPassword;
	/**
	 * Daemon timer; it is replaced, never reused, after each cancel.
	 */
	private Timer countdownTimer = new Timer(true);
	/**
	 * countdown is the number of seconds left before a resend is allowed, and onClick treats any
	 * value above zero as still waiting.
	 */
	private int countdown, retryCounter = -1;

	/**
	 * With seconds = 60, the first tick runs after 1 ms and shows 60. Each later tick, one second
	 * apart, shows the next lower number down to 1. The 61st tick, about 60 s after the start,
	 * finds 0, turns the button back to the active colours and cancels the timer. A value of 0 or
	 * less only stores the count and schedules nothing.
	 */
	private void startCountdown(int seconds) {
		this.countdown = seconds;
		if (seconds > 0) {
			resendButton.setBackgroundColor(getResources().getColor(
					android.R.color.darker_gray));
			resendButton.setTextColor(getResources().getColor(
					R.color.tab_unselect_text_color));
			countdownTimer.cancel();
			countdownTimer = new Timer(true);
			countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's background thread, so the view updates are
					// posted to the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (countdown <= 0) {
								resendButton.setClickable(true);
								resendButton.setText(TextUtil.getFormattedString(
										RegisterVerifyCellphoneActivity.this,
										R.string.RESEND_BUTTON_TITLE, null));
								resendButton.setBackgroundColor(getResources().getColor(
										R.color.action_bar_bg_color));
								resendButton.setTextColor(getResources().getColor(
										android.R.color.white));
								countdownTimer.cancel();
							} else {
								resendButton.setText(TextUtil
										.getFormattedString(
												RegisterVerifyCellphoneActivity.this,
												R.string.RESEND_WAIT_BUTTON_TITLE,
												new Object[] { countdown }));
								resendButton.setBackgroundColor(getResources()
										.getColor(android.R.color.darker_gray));
								resendButton.setTextColor(getResources().getColor(
										R.color.tab_unselect_text_color));
								countdown--;
							}
						}
					});					
				}
			}, 1, 1000);
		}
	}

	private void bindViews() {
		codeEditText = (EditText) findViewById(R.id.verification_code_edit_text);
		resendButton = (Button) findViewById(R.id.resend_button);
		resendButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);
		loginTextView = (TextView) findViewById(R.id.show_login_text_view);
		loginTextView.setOnClickListener(this);
	}

	/**
	 * Cancels the countdown first so no tick touches this activity's views after finish().
	 */
	private void goToLogin() {
		countdownTimer.cancel();
		Intent newIntent = new Intent();
		newIntent.setClass(RegisterVerifyCellphoneActivity.this, LoginActivity.class);
		startActivityForResult(newIntent, 1011);
		finish();
	}

	/**
	 * A code passes only if it is non-empty, exactly six characters long and accepted by
	 * TextUtil.isDecimal; each failure shows its own dialog.
	 */
	private boolean validateCode() {
		boolean passed = false;
		String code = codeEditText.getText().toString();
		if (TextUtils.isEmpty(code)) {
			DialogHelper.showDialog(RegisterVerifyCellphoneActivity.this, null, null, 
					TextUtil.getFormattedString(this, R.string.PROPERTY_EMPTY_TIP, 
					new Object[]{"验证码"}), null);
		} else if (code.length() != 6) {
			DialogHelper.showDialog(RegisterVerifyCellphoneActivity.this, null, null,
					TextUtil.getFormattedString(this, R.string.PROPERTY_LENGTH_ERROR_2_TIP, 
					new Object[]{"验证码", 6}), null);
		} else if (!TextUtil.isDecimal(code)) {
			DialogHelper.showDialog(RegisterVerifyCellphoneActivity.this, null, null,
					TextUtil.getFormattedString(this, R.string.PROPERTY_NOT_DECIMAL_ERROR_TIP, 
					new Object[]{"验证码"}), null);
		} else {
			passed = true;
		}
		return passed;
	}

	/**
	 * The 1,000,000 ms period is never reached, because the task cancels the timer on its first
	 * run, 800 ms after the toast.
	 */
	private void showVerifySuccess() {
		DialogHelper.showToast(this, true, "手机验证成功");
		countdownTimer.cancel();
		countdownTimer = new Timer(true);
		// Move on after a short delay so the message can be seen
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						countdownTimer.cancel();
						navigateNext();
					}
				});
			}
		}, 800, 1000 * 1000);
	}

	/**
	 * Both branches pass the same cellphone and typed code extras and differ only in the target
	 * activity and request code. finish() removes this step from the back stack.
	 */
	private void navigateNext() {
		countdownTimer.cancel();
		if (resetPassword) {
			Intent newIntent = new Intent();
			newIntent.setClass(RegisterVerifyCellphoneActivity.this,
					ResetUserPasswordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("cellphone", cellphone);
			bundle.putString("code", codeEditText.getText().toString());
			newIntent.putExtras(bundle);
			startActivityForResult(newIntent, 1017);
			finish();
		} else {
			Intent newIntent = new Intent();
			newIntent.setClass(RegisterVerifyCellphoneActivity.this,
					RegisterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("cellphone", cellphone);
			bundle.putString("code", codeEditText.getText().toString());
			newIntent.putExtras(bundle);
			startActivityForResult(newIntent, 1014);
			finish();
		}
	}
	
	/**
	 * Saved state, when present, wins over the intent extras. A key missing from the chosen bundle
	 * leaves its field at the Java default: codeType 0, resetPassword false, cellphone null.
	 */
	@Override
	protected void readExtras(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("cellphone")) {
				cellphone = savedInstanceState.getString("cellphone");
			}
			if (savedInstanceState.containsKey("codeType")) {
				codeType = savedInstanceState.getInt("codeType", 1);
			}
			if (savedInstanceState.containsKey("resetPassword")) {
				resetPassword = savedInstanceState.getBoolean("resetPassword", false);
			}
		} else if (bundle != null) {
			if (bundle.containsKey("cellphone")) {
				cellphone = bundle.getString("cellphone");
			}
			if (bundle.containsKey("codeType")) {
				codeType = bundle.getInt("codeType", 1);
			}
			if (bundle.containsKey("resetPassword")) {
				resetPassword = bundle.getBoolean("resetPassword", false);
			}
		}
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.verify_cellphone_title_text);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from RegisterActivity (request 1014) is passed up to this activity's
		// caller.
		if (requestCode == 1014
				&& resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Resend is refused with a wait toast while the countdown is still running. When
		// mockEnabled is set it succeeds without a network call. Otherwise it asks the
		// "verificationCode" endpoint to send a new code for the same phone and codeType.
		if (v == resendButton) {
			if (countdown > 0) {
				DialogHelper.showToast(RegisterVerifyCellphoneActivity.this, false, TextUtil.getFormattedString(RegisterVerifyCellphoneActivity.this, R.string.RESEND_WAIT_TIP, new Object[]{countdown}));
			} else if (AppConfig.mockEnabled) {
				DialogHelper.showToast(RegisterVerifyCellphoneActivity.this, true, "重新发送验证码成功");
				startCountdown(AppConfig.COUNTDOWN_SECONDS);
			} else {
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("cellphone", cellphone);
				parameters.put("codeType", codeType);
				ApiClient.request(RegisterVerifyCellphoneActivity.this, true, "verificationCode", 
						true, parameters, 
						new ApiClient.ApiCallback() {
							@Override
							public void successfullyCallback(ResponseObject data) {
								// A response counts as success only when the code is 2000 and the
								// success flag is set; any other response shows the server message
								// in a dialog.
								if (data.getCode() == 2000 && data.getIsSuccessful()) {
									DialogHelper.showToast(RegisterVerifyCellphoneActivity.this, true, "重新发送验证码成功");
									startCountdown(AppConfig.COUNTDOWN_SECONDS);
								} else {
									DialogHelper.showDialog(RegisterVerifyCellphoneActivity.this, null, "提示",
											data.getMessage(), null);
								}
							}
							@Override
							public void errorCallback(String message) {
								DialogHelper.showDialog(RegisterVerifyCellphoneActivity.this, null, "提示",
										message, null);
							}
				});
			}
		} else if (v == nextButton) {
			// Nothing is sent unless validateCode passes, and its dialogs explain each rejection.
			if (validateCode()) {
				if (AppConfig.mockEnabled) {
					showVerifySuccess();
				} else {
					Map<String, Object> parameters = new HashMap<String, Object>();
					String code = codeEditText.getText().toString();
					parameters.put("cellphone", cellphone);
					parameters.put("code", code);
					parameters.put("codeType", codeType);
					// The "verifyCellphone" call sends the phone, the typed code and codeType. On
					// success it goes to showVerifySuccess, which leads on to navigateNext.
					ApiClient.request(RegisterVerifyCellphoneActivity.this, true, "verifyCellphone", 
							true, parameters, 
							new ApiClient.ApiCallback() {
								@Override
								public void successfullyCallback(ResponseObject data) {
									if (data.getCode() == 2000 && data.getIsSuccessful()) {
										showVerifySuccess();
									} else {
										DialogHelper.showDialog(RegisterVerifyCellphoneActivity.this, null, "提示",
												data.getMessage(), null);
									}
								}
								@Override
								public void errorCallback(String message) {
									DialogHelper.showDialog(RegisterVerifyCellphoneActivity.this, null, "提示",
											message, null);
								}
					});
				}
			}
		} else if (v == loginTextView) {
			goToLogin();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_verify_cellphone);
		bindViews();
		// The countdown starts as soon as the screen is shown, so resend is blocked for
		// AppConfig.COUNTDOWN_SECONDS from the start.
		startCountdown(AppConfig.COUNTDOWN_SECONDS);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstance) {
		// Uses the same keys that readExtras looks for in saved state.
		savedInstance.putString("cellphone", cellphone);
		savedInstance.putInt("codeType", codeType);
		savedInstance.putBoolean("resetPassword", resetPassword);
		super.onSaveInstanceState(savedInstance);
	}

	@Override
	protected void onDestroy() {
		// Stops any pending countdown or hand-off task so it cannot post work to a destroyed
		// activity.
		countdownTimer.cancel();
		super.onDestroy();
	}
		
}
