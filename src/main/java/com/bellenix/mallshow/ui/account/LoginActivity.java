/*
 * Shows a login form prefilled with a stored cellphone, checks the cellphone and password, and
 * then logs in by one of two routes: in mock mode it saves a locally built user, and otherwise it
 * posts both fields to the "login" endpoint through ApiClient. A reply with code 2000 and
 * isSuccessful true marks the session logged in and stores the token if there is one. It then
 * posts a LoginEvent and calls scheduleFinish, which registers for push, shows a toast and
 * finishes with RESULT_OK after 800 ms. The register and reset-password links both open
 * RegisterCellphoneActivity and close this screen; the reset link also sets the resetPassword
 * extra to true. One timer field is shared by scheduleFinish, finishWithResult and onDestroy.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Accepts one or more ASCII letters, digits or underscores, so "138abc_" passes while "138-0"
	 * and the empty string fail. The pattern is compiled again on every call.
	 */
	public static boolean isAlphanumeric(String s) {
		Pattern p = Pattern.compile("^[a-zA-Z0-9_]+$");
		return p.matcher(s).matches();
	}

	private String logTag = getClass().getSimpleName();

	private EditText cellphoneEditText;
	private EditText passwordEditText;
	private Button loginButton;
	private TextView registerTextView;
	private TextView resetPasswordTextView;
	private UserSession userPrefs = UserSession.getInstance();

	/**
	 * A daemon timer, so it does not keep the process alive. scheduleFinish cancels it and builds
	 * a new one, because a cancelled Timer cannot schedule new tasks.
	 */
	private Timer timer = new Timer(true);

	/**
	 * Uses the session cellphone first and falls back to the last used cellphone only when that is
	 * non-empty; either way the cursor moves to the end of the text. Every field is looked up by
	 * id, so this must run after setContentView.
	 */
	private void initViews() {
		cellphoneEditText = (EditText) this
				.findViewById(R.id.cellphone_edit_text);
		if (userPrefs.getCellphone() != null) {
			cellphoneEditText.setText(userPrefs.getCellphone());
			Selection.setSelection(cellphoneEditText.getEditableText(),
					userPrefs.getCellphone().length());
		} else {
			if (!TextUtils.isEmpty(userPrefs.getLastCellphone())) {
				cellphoneEditText.setText(userPrefs.getLastCellphone());
				Selection.setSelection(cellphoneEditText.getEditableText(),
						userPrefs.getLastCellphone().length());
			}

		}
		cellphoneEditText.addTextChangedListener(new CellphoneTextWatcher(
				cellphoneEditText));
		passwordEditText = (EditText) this
				.findViewById(R.id.password_edit_text);
		loginButton = (Button) this.findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		registerTextView = (TextView) this
				.findViewById(R.id.show_register_text_view);
		registerTextView.setOnClickListener(this);
		resetPasswordTextView = (TextView) this
				.findViewById(R.id.show_resetpassword_text_view);
		resetPasswordTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this,
						RegisterCellphoneActivity.class);
				// Makes RegisterCellphoneActivity run the reset-password flow instead of
				// registration.
				intent.putExtra("resetPassword", true);

				LoginActivity.this.startActivity(intent);
				LoginActivity.this.finish();

			}
		});

	}

	/**
	 * Builds the mock-mode user with the fixed uid 1000 and the typed cellphone. Its name ends up
	 * as the cellphone plus "test", because the second setName overwrites the first.
	 */
	private User buildUser() {
		String cellphone = cellphoneEditText.getText().toString();
		User user = new User();
		user.setUid(1000L);
		user.setName(cellphone);
		user.setEmail("test@test.com");
		user.setCellphone(cellphone);
		user.setName(cellphone + "test");
		return user;
	}

	/**
	 * Reads the watched field's full current text on each change, not only the changed slice
	 * passed in.
	 */
	class CellphoneTextWatcher implements TextWatcher {
		private EditText editText;

		public CellphoneTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (editText != null && editText.getText() != null) {
				String text = editText.getText().toString();
				if (!TextUtils.isEmpty(text) && !isAlphanumeric(text)) {
				}
			}
		}

	}

	private void goToRegister() {
		Intent intent = new Intent();
		intent.setClass(this, RegisterCellphoneActivity.class);
		this.startActivityForResult(intent, 1012);
		this.finish();
	}

	/**
	 * Registers for push and shows the success toast, then runs finishWithResult 800 ms later so
	 * the toast is seen first. The task moves to the UI thread because Timer runs on its own
	 * thread. It cancels the timer on its first run, so the 1000000 ms period never triggers a
	 * second run.
	 */
	private void scheduleFinish() {
		PushRegistrar pushRegistrar = new PushRegistrar(this);

		pushRegistrar.register();

		DialogHelper.showToast(this, true, "登录成功");
		timer.cancel();
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						timer.cancel();
						finishWithResult();
					}
				});
			}
		}, 800, 1000000);

	}

	/**
	 * A cellphone that fails the alphanumeric check returns false and shows a dialog. The
	 * password must be 5 to 12 characters inclusive; 4 or 13 characters are rejected with a length
	 * dialog.
	 */
	private boolean validateInput() {
		// An empty cellphone fails this check because isAlphanumeric needs at least one character,
		// and the password is checked only after the cellphone passes.
		boolean ret = isAlphanumeric(cellphoneEditText.getText().toString());
		if (!ret) {
			DialogHelper.showDialog(this, null, null, "请输入正确的手机号", null);
		} else {
			String password = passwordEditText.getText().toString();
			if (password == null || password.length() == 0) {
				ret = false;
				DialogHelper
						.showDialog(
								this,
								null,
								null,
								TextUtil.getFormattedString(this,
										R.string.PROPERTY_EMPTY_TIP, "密码"),
								null);
			} else if (password.length() < 5 || password.length() > 12) {
				ret = false;
				DialogHelper
						.showDialog(
								this,
								null,
								null,
								TextUtil.getFormattedString(this,
										R.string.PROPERTY_LENGTH_ERROR_TIP,
										"密码", 5, 12), null);
			}
		}
		return ret;
	}

	/**
	 * Cancels the timer again so no pending run can fire after finish, then reports RESULT_OK to
	 * the caller.
	 */
	private void finishWithResult() {
		timer.cancel();
		setResult(RESULT_OK);
		this.finish();
	}

	/**
	 * No extras are read, so this screen takes nothing from its intent.
	 */
	@Override
	protected void readExtras(Bundle savedInstanceState) {

	}

	@Override
	protected String getTitleText() {
		return getString(R.string.login_title_text);
	}

	@Override
	public void onClick(View view) {
		if (view == loginButton) {
			boolean valid = validateInput();
			if (valid) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Hides the keyboard before any request, dialog or toast.
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				// Mock mode logs in a local test user without contacting the server
				if (AppConfig.mockEnabled) {
					// The mock branch sends nothing and follows the same delayed finish as a real
					// login, but it neither posts a LoginEvent nor sets the logged-in flag itself.
					User user = buildUser();
					ApiClient.saveUser(user, this);
					scheduleFinish();
				} else {

					Map<String, Object> args = new HashMap<String, Object>();
					args.put("cellphone", cellphoneEditText.getText()
							.toString());
					args.put("password", passwordEditText.getText().toString());
					ApiClient.request(this, true, "login", true, args,
							new ApiClient.ApiCallback() {

								@Override
								public void errorCallback(String message) {
									DialogHelper.showDialog(LoginActivity.this,
											null, "提示", message, null);
								}

								@Override
								public void successfullyCallback(ResponseObject response) {
									// Only code 2000 with isSuccessful true counts; any other
									// successful-transport reply does nothing and shows no dialog.
									if (response.getCode() == 2000
											&& (boolean) (response
													.getIsSuccessful())) {
										UserSession.getInstance()
												.setLoggedIn(true);
										Log.d(logTag,
												"token present: "
														+ (response.getToken() != null));
										if (response.getToken() != null)
											UserSession.getInstance()
													.setToken(
															response.getToken());

										scheduleFinish();

										// The event is posted before the delayed finish fires,
										// while this screen is still open.
										EventBus.getDefault().post(
												new LoginEvent(LoginEvent.EventType.LOGIN));
									}
								}
							});
				}
			}
		} else if (view == registerTextView) {
			goToRegister();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		// Clears the remembered flag every time the screen is created.
		userPrefs.setRemembered(false);
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending delayed finish so it cannot run against a destroyed activity.
		timer.cancel();
		super.onDestroy();
	}

}
