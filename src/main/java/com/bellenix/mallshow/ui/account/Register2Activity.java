/*
 * Runs the second step of registration or password reset. It takes a verification code, a password
 * and, for registration only, a nickname, and submits them along with the cellphone and codeType
 * taken from the intent extras or from saved state. isResetPassword, filled by readExtras,
 * switches the hint, button text and title, and chooses between the "resetUserPassword" and
 * "register/2" endpoints; it also decides whether the name is shown and sent. A per-second
 * countdown, started in onCreate and again after each successful resend, locks the resend button.
 * One timer field drives both the countdown and the delayed finish after success, so starting
 * either one cancels the other, and after a reset, finishFlow also clears the stored session and
 * prompts for login.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.AppConfig;
import com.bellenix.mallshow.events.LoginEvent;
import com.bellenix.mallshow.push.service.PushRegistrar;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Register2Activity extends BaseActivity implements
		View.OnClickListener {

	private String cellphone;
	private Button resendButton;
	private Button nextButton;
	private EditText verificationCodeEditText;
	private EditText passwordEditText;
	private EditText nameEditText;
	private TextView loginTextView;
	private UserSession userPrefs = UserSession.getInstance();
	/**
	 * Sent unchanged with the resend and submit requests. It stays 0 when neither source carries
	 * it, because getInt's default of 1 is reached only after containsKey is already true.
	 */
	private int codeType;
	/**
	 * Seconds left before a resend is allowed; onClick treats any value above 0 as locked. It is
	 * set at once in startCountdown, so taps are blocked before the first tick.
	 */
	private int countdownSeconds;
	private Timer timer = new Timer(true);
	private int stateFlag = -1;
	private boolean isResetPassword;

	/**
	 * Does nothing when seconds is 0 or less. Otherwise the first tick runs after 1 ms and then
	 * every second on the UI thread, and each tick shows the count before decrementing. With 60,
	 * the label runs from 60 down to 1, and the tick after that restores the resend title and
	 * colours and cancels the timer. The old timer is replaced because a cancelled Timer cannot
	 * schedule again.
	 */
	private void startCountdown(int seconds) {
		countdownSeconds = seconds;
		if (seconds > 0) {
			resendButton.setBackgroundColor(getResources().getColor(
					android.R.color.darker_gray));
			resendButton.setTextColor(getResources().getColor(
					R.color.tab_unselect_text_color));
			timer.cancel();
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							if (countdownSeconds <= 0) {
								resendButton.setClickable(true);
								resendButton
										.setText(TextUtil
												.getFormattedString(
														Register2Activity.this,
														R.string.RESEND_BUTTON_TITLE,
														(Object[]) null));
								resendButton.setBackgroundColor(getResources()
										.getColor(R.color.action_bar_bg_color));
								resendButton.setTextColor(getResources()
										.getColor(android.R.color.white));
								timer.cancel();
							} else {
								resendButton
										.setText(TextUtil
												.getFormattedString(
														Register2Activity.this,
														R.string.RESEND_WAIT_BUTTON_TITLE,
														countdownSeconds));
								resendButton.setBackgroundColor(getResources()
										.getColor(android.R.color.darker_gray));
								resendButton.setTextColor(getResources()
										.getColor(
												R.color.tab_unselect_text_color));
								countdownSeconds--;
							}
						}
					});
				}
			}, 1, 1000);
		}
	}

	private void initViews() {
		verificationCodeEditText = (EditText) this
				.findViewById(R.id.verification_code_edit_text);
		passwordEditText = (EditText) this
				.findViewById(R.id.edit_text_password);
		// Reset mode reuses this layout: it shows a new-password hint and the reset button text
		// and hides the nickname field; initViews reads isResetPassword, so the flag must be set
		// before onCreate calls it.
		if (isResetPassword)
			passwordEditText.setHint("设置新密码");
		resendButton = (Button) this.findViewById(R.id.resend_button);
		resendButton.setOnClickListener(this);
		nextButton = (Button) this.findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);
		if (isResetPassword)
			nextButton.setText(R.string.resetpassword_text);
		loginTextView = (TextView) this.findViewById(R.id.show_login_text_view);
		loginTextView.setOnClickListener(this);
		nameEditText = (EditText) this.findViewById(R.id.edit_text_name);
		nameEditText.setOnClickListener(this);
		if (isResetPassword)
			nameEditText.setVisibility(View.GONE);
	}

	/**
	 * Cancels the countdown so the timer stops updating the button once this screen is gone.
	 */
	private void goToLogin() {
		timer.cancel();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		this.startActivityForResult(intent, 1011);
		this.finish();
	}

	/**
	 * Stops at the first failing check, each with its own dialog: empty, then a length other than
	 * exactly 6, then TextUtil.isDecimal. For example, "12a456" passes the length check and fails
	 * the last one.
	 */
	private boolean validateCode() {
		String code = verificationCodeEditText.getText().toString();
		if (TextUtils.isEmpty(code)) {
			DialogHelper
					.showDialog(
							this,
							null,
							null,
							TextUtil.getFormattedString(this,
									R.string.PROPERTY_EMPTY_TIP, "验证码"), null);
			return false;
		} else {
			if (code.length() != 6) {
				DialogHelper
						.showDialog(
								this,
								null,
								null,
								TextUtil.getFormattedString(this,
										R.string.PROPERTY_LENGTH_ERROR_2_TIP,
										"验证码", 6), null);
				return false;
			} else {
				if (!TextUtil.isDecimal(code)) {
					DialogHelper
							.showDialog(
									this,
									null,
									null,
									TextUtil.getFormattedString(this,
											R.string.PROPERTY_NOT_DECIMAL_ERROR_TIP,
											"验证码"), null);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Uses the same 5 to 12 character rule as the login screen, measured on the untrimmed text.
	 */
	private boolean validatePassword() {
		String password = passwordEditText.getText().toString();

		if (TextUtils.isEmpty(password)) {
			DialogHelper
					.showDialog(
							this,
							null,
							null,
							TextUtil.getFormattedString(this,
									R.string.PROPERTY_EMPTY_TIP, "密码"), null);
			return false;
		} else {
			if (password.length() < 5 || password.length() > 12) {
				DialogHelper.showDialog(this, null, null, TextUtil
						.getFormattedString(this, R.string.PROPERTY_LENGTH_ERROR_TIP,
								"密码", 5, 12), null);
				return false;
			}
		}
		return true;
	}

	/**
	 * Emptiness is checked on the raw text but length on the trimmed text, so "  ab  " is not
	 * empty yet fails with length 2; the trimmed name is also what gets sent.
	 */
	private boolean validateName() {
		String name = nameEditText.getText().toString();

		if (TextUtils.isEmpty(name)) {
			DialogHelper
					.showDialog(
							this,
							null,
							null,
							TextUtil.getFormattedString(this,
									R.string.PROPERTY_EMPTY_TIP, "昵称"), null);
			return false;
		} else {
			name = name.trim();
			if (name.length() < 3 || name.length() > 12) {
				DialogHelper.showDialog(this, null, null, TextUtil
						.getFormattedString(this, R.string.PROPERTY_LENGTH_ERROR_TIP,
								"昵称", 3, 12), null);
				return false;
			}
		}
		return true;
	}

	/**
	 * Registers for push, shows the toast for the current mode, and finishes 800 ms later through
	 * the shared timer. Replacing the timer ends any running countdown, so the resend button stops
	 * updating.
	 */
	private void onRegisterSuccess() {
		PushRegistrar pushRegistrar = new PushRegistrar(this);

		pushRegistrar.register();
		if (isResetPassword)
			DialogHelper.showToast(this, true, "重置成功");
		else
			DialogHelper.showToast(this, true, "注册成功");
		timer.cancel();
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						timer.cancel();
						finishFlow();
					}
				});
			}
		}, 800, 1000000);

	}

	private void finishFlow() {
		timer.cancel();
		// After a password reset the old session is dropped
		if (isResetPassword) {
			// The reset flow ends logged out with a login prompt; registration finishes with the
			// session left as it is.
			ApiClient.clearSession(this);
			UserSession.getInstance().setLoggedIn(false);
			UserSession.getInstance().setUser((User) null);
			UserSession.getInstance().setToken(null);
			DialogHelper.showLoginPrompt(this);
		}
		this.finish();
	}

	@Override
	protected void readExtras(Bundle savedInstanceState) {
		// Saved state takes precedence over the intent extras, so a recreated activity keeps what
		// onSaveInstanceState wrote. In either source, a missing key or an empty cellphone leaves
		// that field unchanged.
		Bundle bundle = this.getIntent().getExtras();
		if (savedInstanceState != null) {
			String cellphoneTmp = savedInstanceState
					.getString("cellphone");
			if (!TextUtils.isEmpty(cellphoneTmp))
				this.cellphone = cellphoneTmp;
			if (savedInstanceState.containsKey("codeType"))
				this.codeType = savedInstanceState.getInt("codeType", 1);
			if (savedInstanceState.containsKey("resetPassword"))
				this.isResetPassword = savedInstanceState.getBoolean(
						"resetPassword", false);
		} else if (bundle != null) {
			String cellphoneTmp = bundle.getString("cellphone");
			if (!TextUtils.isEmpty(cellphoneTmp))
				this.cellphone = cellphoneTmp;
			if (bundle.containsKey("codeType"))
				this.codeType = bundle.getInt("codeType", 1);
			if (bundle.containsKey("resetPassword"))
				this.isResetPassword = bundle.getBoolean("resetPassword",
						false);
		}

	}

	@Override
	protected String getTitleText() {
		if (isResetPassword)
			return "输入密码(2/2)";
		else
			return "注册(2/2)";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1014 with RESULT_OK is passed on: this screen then reports RESULT_OK
		// to its own caller and closes.
		if (requestCode == 1014
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			this.finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == resendButton) {
			// While the countdown runs, a tap only shows a toast with the seconds left.
			if (countdownSeconds > 0) {
				DialogHelper.showToast(this, false, TextUtil.getFormattedString(this, R.string.RESEND_WAIT_TIP, countdownSeconds));
			} else {
				// Mock mode skips the request and simply restarts the countdown.
				if (AppConfig.mockEnabled) {
					DialogHelper.showToast(this, true, "重新发送验证码成功");
					startCountdown(AppConfig.COUNTDOWN_SECONDS);
				} else {
					Map<String, Object> args = new HashMap<String, Object>();
					args.put("cellphone", cellphone);
					args.put("codeType", codeType);
					ApiClient.request(this, true, "verificationCode", true,
							args, new ApiClient.ApiCallback() {

								@Override
								public void errorCallback(String message) {
									DialogHelper.showDialog(
											Register2Activity.this, null, "提示",
											message, null);
								}

								@Override
								public void successfullyCallback(ResponseObject response) {
									if (response.getCode() == 2000
											&& (boolean) (response
													.getIsSuccessful())) {
										DialogHelper.showToast(Register2Activity.this, true, "重新发送验证码成功");
										startCountdown(AppConfig.COUNTDOWN_SECONDS);
									} else {
										DialogHelper.showDialog(
												Register2Activity.this, null,
												"提示", response.getMessage(),
												null);
									}
								}
							});
				}
			}
		} else if (view == nextButton) {
			// The checks run in order and stop at the first failure, so at most one dialog
			// appears; the name is checked only when registering.
			boolean valid = true;
			if (valid)
				valid = validateCode();
			if (valid)
				valid = validatePassword();
			if (valid && !isResetPassword)
				valid = validateName();
			if (valid) {
				if (AppConfig.mockEnabled) {
					onRegisterSuccess();
				} else {
					Map<String, Object> args = new HashMap<String, Object>();
					String code = verificationCodeEditText.getText().toString();
					args.put("cellphone", cellphone);
					args.put("code", code);
					args.put("password", passwordEditText.getText().toString());
					if (!isResetPassword)
						args.put("name", nameEditText.getText().toString()
								.trim());
					args.put("codeType", codeType);
					// For a reset, the code and password are sent a second time under
					// verificationCode and newPassword, alongside the cellphone, code, password
					// and codeType entries already added.
					String path = "register/2";
					if (isResetPassword) {
						path = "resetUserPassword";
						args.put("verificationCode", code);
						args.put("newPassword", passwordEditText.getText()
								.toString());
					}
					ApiClient.request(this, true, path, true, args,
							new ApiClient.ApiCallback() {

								@Override
								public void errorCallback(String message) {
									DialogHelper.showDialog(
											Register2Activity.this, null, "提示",
											message, null);
								}

								@Override
								public void successfullyCallback(ResponseObject response) {
									if (response.getCode() == 2000
											&& (boolean) (response
													.getIsSuccessful())) {

										// A real request posts a LOGIN event after success in both
										// modes, whereas the mock branch calls onRegisterSuccess
										// without posting it.
										onRegisterSuccess();
										EventBus.getDefault().post(
												new LoginEvent(LoginEvent.EventType.LOGIN));
									} else {
										DialogHelper.showDialog(
												Register2Activity.this, null,
												"提示", response.getMessage(),
												null);
									}
								}
							});
				}
			}
		} else if (view == loginTextView) {
			goToLogin();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_2);
		initViews();
		// The countdown starts on creation, so resending is locked for AppConfig.COUNTDOWN_SECONDS
		// as soon as the screen opens.
		startCountdown(AppConfig.COUNTDOWN_SECONDS);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the three values that readExtras restores. The remaining seconds are not saved, so
		// a recreated screen restarts the countdown from the full value in onCreate.
		outState.putString("cellphone", cellphone);
		outState.putInt("codeType", codeType);
		outState.putBoolean("resetPassword", isResetPassword);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown or the pending delayed finish so neither touches a destroyed
		// activity.
		timer.cancel();
		super.onDestroy();
	}

}
