/*
 * Collects a nickname, password, sex and birthday to finish registration for the cellphone number
 * and code handed over when the screen is launched. readExtras fills cellphone, code and
 * returnToPageType from saved state or else the launching intent, and onSaveInstanceState writes
 * the same keys back. Pressing register runs validateInput, then either stores a locally built
 * User when AppConfig.mockEnabled is set or sends a "register" request. Both paths end in
 * onRegisterSuccess, which starts push registration and finishes with RESULT_OK after a short
 * delay. The single timer field drives that delay, and each exit path cancels it.
 */
package com.bellenix.mallshow.ui.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.AppConfig;
import com.bellenix.mallshow.push.service.PushRegistrar;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Log tag taken from the runtime class name.
	 */
	private String tag = getClass().getSimpleName();

	private UserSession session = UserSession.getInstance();

	/**
	 * Daemon timer, so a pending task does not keep the process alive; once cancelled, a Timer
	 * cannot schedule again, which is why onRegisterSuccess replaces it.
	 */
	private Timer timer = new Timer(true);
	/**
	 * Stays -1 when neither saved state nor extras carry the key; here it is only read in and
	 * saved out.
	 */
	private int returnToPageType = -1;
	private String cellphone;
	private String code;

	private EditText nameEditText;
	private EditText passwordEditText;
	/**
	 * Package-private so SexPickerListener can write the confirmed choice into it.
	 */
	TextView sexEditText;
	private TextView birthdayEditText;

	private Button registerButton;

	private TextView showLoginTextView;

	private void initViews() {
		this.nameEditText = ((EditText) findViewById(R.id.name_edit_text));
		this.passwordEditText = ((EditText) findViewById(R.id.password_edit_text));
		this.sexEditText = (TextView) findViewById(R.id.sex_edit_text);
		this.birthdayEditText = ((TextView) findViewById(R.id.birthday_edit_text));
		// TYPE_NULL keeps the soft keyboard from opening, so these two fields are filled only
		// through their pickers.
		sexEditText.setInputType(InputType.TYPE_NULL);
		birthdayEditText.setInputType(InputType.TYPE_NULL);
		sexEditText.setOnClickListener(new SexPickerListener(this));
		birthdayEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("birthdayEditText");
				// The dialog opens on 1 January 1990; DatePickerDialog months are zero-based, so 0
				// is January.
				DatePickerDialog datePicker = new DatePickerDialog(RegisterActivity.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int mothnOfYear,
							int dayOfMonth) {
						// formats the date as yyyy-MM-dd
						String temp=year+"";
						 
						// The month arrives zero-based, hence +1, and values below 10 get a
						// leading zero; year 1990, month 2, day 5 becomes "1990-03-05".
						if(mothnOfYear+1>9)
						{ 
							temp+="-"+(mothnOfYear+1);
						}
						else
						{
						temp+="-0"+(mothnOfYear+1);
						}
						if(dayOfMonth>9)
						{ 
							temp+="-"+(dayOfMonth);
						}
						else
						{
						 temp+="-0"+(dayOfMonth);
						}
						birthdayEditText.setText(temp);
					}
				}, 1990, 0, 1);
				datePicker.setTitle("选择生日");
				datePicker.show();

			}
		});
		
		this.registerButton = ((Button) findViewById(R.id.register_button));
		this.registerButton.setOnClickListener(this);
		this.showLoginTextView = ((TextView) findViewById(R.id.show_login_text_view));
		this.showLoginTextView.setOnClickListener(this);
	}

	/**
	 * Used only on the mock path; the later setName wins, so the stored name is the nickname, and
	 * the uid is a fixed value.
	 */
	private User buildUser() {
		User user = new User();
		user.setCellphone(this.cellphone);
		user.setName(this.cellphone);
		user.setUid(Long.valueOf(111111L));
		user.setName(this.nameEditText.getText().toString());
		return user;
	}

	/**
	 * Marks the session as coming from registration before opening login, and finishes so this
	 * screen leaves the back stack.
	 */
	private void goToLogin() {
		this.timer.cancel();
		this.session.setFromRegister(true);
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Push registration starts before the toast; the screen closes only once the delayed task
	 * fires.
	 */
	private void onRegisterSuccess() {
		PushRegistrar localPushRegistrar = new PushRegistrar(this);
		localPushRegistrar.register();
		DialogHelper.showToast(this, true, "注册成功");
		this.timer.cancel();
		// closes the screen shortly after the success message
		this.timer = new Timer(true);
		this.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				RegisterActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Cancelling on the first run makes the repeating schedule fire only once.
						RegisterActivity.this.timer.cancel();
						RegisterActivity.this.finishWithResult();
					}
				});
			}
		}, 800L, 1000000L);
	}

	/**
	 * Checks stop at the first failure and show one dialog for it: the nickname must be 1 to 10
	 * chars, then the password 5 to 12 chars, both ends inclusive; a 4-char password fails, a
	 * 12-char one passes.
	 */
	private boolean validateInput() {
		boolean bool = false;

		String name = this.nameEditText.getText().toString();
		boolean pass;
		if (TextUtils.isEmpty(name)) {
			pass = false;
			DialogHelper.showDialog(this, null, null, TextUtil.getFormattedString(this,
					R.string.PROPERTY_EMPTY_TIP, new Object[] { "昵称" }), null);
		} else {
			if (name.length() > 10) {
				pass = false;
				DialogHelper.showDialog(
						this,
						null,
						null,
						TextUtil.getFormattedString(this, R.string.PROPERTY_LENGTH_ERROR_TIP,
								new Object[] { "昵称", Integer.valueOf(1),
										Integer.valueOf(10) }), null);
			} else {
				pass = true;
			}
		}
		if (pass) {
			String password = this.passwordEditText.getText().toString();
			if (TextUtils.isEmpty(password)) {
				bool = false;
				DialogHelper.showDialog(this, null, null,
						TextUtil.getFormattedString(this, R.string.PROPERTY_EMPTY_TIP,
								new Object[] { "密码" }), null);
			} else {
				// String.length counts UTF-16 chars, so the limits are in chars, not bytes.
				if ((password.length() < 5) || (password.length() > 12)) {
					bool = false;
					DialogHelper.showDialog(this, null, null, TextUtil.getFormattedString(this, R.string.PROPERTY_LENGTH_ERROR_TIP, new Object[] { "密码", Integer.valueOf(5), Integer.valueOf(12) }), null);
				} else {
					bool = true;
				}
			}
		} else {
			// pass is false here, so the password is not checked and no second dialog appears.
			bool = pass;
		}
		return bool;
	}

	/**
	 * Reports RESULT_OK to the caller; the timer is cancelled so no delayed task runs afterwards.
	 */
	private void finishWithResult() {
		this.timer.cancel();
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void readExtras(Bundle savedInstanceState) {
		Bundle intentBundle = getIntent().getExtras();
		// Saved state takes precedence; intent extras are read only on a fresh start, and absent
		// keys leave the field defaults.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("cellphone")) {
				this.cellphone = savedInstanceState.getString("cellphone");
			}
			if (savedInstanceState.containsKey("code")) {
				this.code = savedInstanceState.getString("code");
			}
			if (savedInstanceState.containsKey("returnToPageType")) {
				this.returnToPageType = savedInstanceState.getInt("returnToPageType");
			}
		} else if (intentBundle != null) {
			if (intentBundle.containsKey("cellphone")) {
				this.cellphone = intentBundle.getString("cellphone");
			}
			if (intentBundle.containsKey("code")) {
				this.code = intentBundle.getString("code");
			}
			if (intentBundle.containsKey("returnToPageType")) {
				this.returnToPageType = intentBundle.getInt("returnToPageType");
			}
		}
	}

	@Override
	protected String getTitleText() {

		return getString(R.string.register_title_text);
	}

	public void onClick(View v) {

		if (v == this.registerButton) {
			if (validateInput()) {
				// "input_method" is Context.INPUT_METHOD_SERVICE, and flag 2 is HIDE_NOT_ALWAYS.
				InputMethodManager manager = (InputMethodManager) getSystemService("input_method");
				if (manager.isActive()) {
					manager.hideSoftInputFromWindow(v.getWindowToken(), 2);
				}
				// test mode: keep the user locally instead of calling the server
				if (AppConfig.mockEnabled) {
					ApiClient.saveUser(buildUser(), this);
					onRegisterSuccess();
				} else {
					Map<String, Object> parameters = new HashMap<String, Object>();
					parameters.put("cellphone", this.cellphone);
					parameters.put("code", this.code);
					parameters.put("name", this.nameEditText.getText()
							.toString());
					parameters.put("password", this.passwordEditText.getText()
							.toString());
					// Sex is sent as 1 when the field shows the first picker item and 0 otherwise,
					// including when nothing was picked.
					parameters.put("sex", "男".equals(this.sexEditText.getText()
							.toString()) ? Integer.valueOf(1)
							: Integer.valueOf(0));
					// Either the "yyyy-MM-dd" text from the date picker or empty if no date was
					// chosen.
					parameters.put("birthday", this.birthdayEditText.getText()
							.toString());
					
					ApiClient.request(this, true, "register", true, parameters,
							new ApiClient.ApiCallback() {
								@Override
								public void successfullyCallback(ResponseObject responseObject) {
									// The logged-in flag is set before the token check; the token
									// is stored only when the response carries one.
									UserSession.getInstance().setLoggedIn(true);
									Log.d(RegisterActivity.this.tag, "token received: "
											+ (responseObject.getToken() != null));
									if (responseObject.getToken() != null) {
										UserSession.getInstance().setToken(responseObject.getToken());
									}
									RegisterActivity.this.onRegisterSuccess();
								}

								@Override
								public void errorCallback(String message) {
									// Failures show the message in a dialog and leave the screen
									// open for another try.
									DialogHelper.showDialog(RegisterActivity.this, null,
											"提示", message, null);
								}
							});
				}
			}
		} else if (v == this.showLoginTextView) {
			goToLogin();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Must follow setContentView, because findViewById needs the inflated layout.
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Stops any pending delayed finish from running after the activity is destroyed.
		this.timer.cancel();
		super.onDestroy();
	}

	/**
	 * Uses the same keys that readExtras looks for in saved state.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("cellphone", this.cellphone);
		outState.putString("code", this.code);
		outState.putInt("returnToPageType", this.returnToPageType);

		super.onSaveInstanceState(outState);
	}

}
