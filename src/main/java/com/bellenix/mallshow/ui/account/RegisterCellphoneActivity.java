/*
 * First step of registration, or of a password reset when resetPassword is set: takes an 11-digit
 * cellphone number, requests a verification code, then opens Register2Activity with that number
 * and a code type. resetPassword comes from saved state or the intent, picks codeType 2 instead of
 * 1, and pre-fills the number from the session. In mock mode the request is skipped. As in
 * RegisterActivity, a timer moves on shortly after a success toast, and each exit path cancels it.
 */
package com.bellenix.mallshow.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.AppConfig;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarCommon;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterCellphoneActivity extends BaseActivity implements
		View.OnClickListener {
	private String tag = getClass().getSimpleName();

	private UserSession session = UserSession.getInstance();

	/**
	 * Daemon timer; replaced in onCodeRequested because a cancelled Timer cannot schedule again.
	 */
	private Timer timer = new Timer(true);
	/**
	 * Set in readExtras and set again from the intent extra in getTitleText.
	 */
	private boolean resetPassword;

	private EditText cellphoneEditText;

	private Button nextButton;

	private TextView showLoginTextView;

	private void initViews() {
		this.cellphoneEditText = ((EditText) findViewById(R.id.cellphone_edit_text));
		this.nextButton = ((Button) findViewById(R.id.next_button));
		this.nextButton.setOnClickListener(this);
		this.showLoginTextView = ((TextView) findViewById(R.id.show_login_text_view));
		this.showLoginTextView.setOnClickListener(this);
		// Pre-fills only for a reset with a known number, and puts the caret after its last digit.
		if ((this.resetPassword) && (this.session.getCellphone() != null)) {
			Log.d(this.tag, "cellphone: " + this.session.getCellphone());
			this.cellphoneEditText.setText(this.session.getCellphone());
			Selection.setSelection(this.cellphoneEditText.getEditableText(),
					this.session.getCellphone().length());
		}
	}

	private void onCodeRequested() {
		DialogHelper.showToast(this, true, "请求验证码成功");
		// moves on to the next step shortly after the success message
		this.timer.cancel();
		this.timer = new Timer(true);
		this.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				RegisterCellphoneActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Cancelling on the first run makes the repeating schedule fire only once.
						RegisterCellphoneActivity.this.timer.cancel();
						RegisterCellphoneActivity.this.goToRegister2();
					}
				});
			}
		}, 800L, 1000000L);
	}

	/**
	 * Checks run in order: empty, length exactly 11, then digits only via TextUtil.isDecimal; the
	 * first failure shows its dialog and returns false.
	 */
	private boolean validateCellphone() {
		boolean bool = false;
		String phone = this.cellphoneEditText.getText().toString();
		if (TextUtils.isEmpty(phone))
		{ 
			DialogHelper.showDialog(this, null, null, TextUtil
					.getFormattedString(this, R.string.PROPERTY_EMPTY_TIP,
							new Object[] { "手机号" }), null);
		} 
		else if (phone.length() != 11)
		{ 
			DialogHelper.showDialog(
					this,
					null,
					null,
					TextUtil.getFormattedString(this, R.string.PROPERTY_LENGTH_ERROR_2_TIP,
							new Object[] { "手机号", Integer.valueOf(11) }), null);
		}
		else if ((!TextUtil.isDecimal(phone)))
		{
			DialogHelper.showDialog(
					this,
					null,
					null,
					TextUtil.getFormattedString(this,
							R.string.PROPERTY_NOT_DECIMAL_ERROR_TIP,
							new Object[] { "手机号", Integer.valueOf(11) }), null);
		}
	else
		bool = true;

		return bool;
	}

	/**
	 * The resetPassword extra is added only when true, so for plain registration the next screen
	 * finds it absent; codeType uses the same 2/1 mapping as the request.
	 */
	private void goToRegister2() {
		this.timer.cancel();
		Intent intent = new Intent();
		if (this.resetPassword) {
			intent.putExtra("resetPassword", this.resetPassword);
		}
		intent.setClass(this, Register2Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cellphone", this.cellphoneEditText.getText()
				.toString());
		if (this.resetPassword) {
			bundle.putInt("codeType", 2);
		} else {
			bundle.putInt("codeType", 1);
		}

		intent.putExtras(bundle);
		startActivityForResult(intent, 1013);
		// Finishing right after the start removes this step from the back stack.
		finish();
	}

	private void goToLogin() {
		this.timer.cancel();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, 1011);
		finish();
	}

	@Override
	protected void readExtras(Bundle savedInstanceState) {
		Bundle intentBundle = getIntent().getExtras();
		// Saved state takes precedence; the intent is used only on a fresh start and only if it
		// has the key.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("resetPassword")) {
				this.resetPassword = savedInstanceState.getBoolean(
						"resetPassword", false);
			}
		} else if ((intentBundle != null)
				&& (intentBundle.containsKey("resetPassword"))) {
			this.resetPassword = intentBundle.getBoolean("resetPassword", false);
		}
	}

	@Override
	protected String getTitleText() {
		// Reads the intent directly with default false, so the field follows the intent even
		// before readExtras sets it.
		this.resetPassword = getIntent().getBooleanExtra("resetPassword",
				false);
		return this.resetPassword ? getString(R.string.register_cellphone_title_text)
				: getString(R.string.register_cellphone_title_text);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1012 with RESULT_OK passes OK on to this screen's caller and closes
		// it.
		if ((requestCode == 1012) && (resultCode == Activity.RESULT_OK)) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	public void onClick(View v) {
		if (v == this.nextButton) {
			if (validateCellphone()) {
				// test mode: skip the verification code request
				if (AppConfig.mockEnabled) {
					onCodeRequested();
				} else {
					Map<String, Object> parameters = new HashMap<String, Object>();
					parameters.put("cellphone", this.cellphoneEditText
							.getText().toString());
					if (this.resetPassword) {
						parameters.put("codeType", Integer.valueOf(2));
					} else {
						parameters.put("codeType", Integer.valueOf(1));
					}
					
					ApiClient.request(this, true, "verificationCode", true,
							parameters, new ApiClient.ApiCallback() {
								@Override
								public void successfullyCallback(ResponseObject responseObject) {
									// Success needs both code 2000 and the isSuccessful flag;
									// otherwise the server's message is shown and the screen
									// stays.
									if ((responseObject.getCode().intValue() == 2000)
											&& (responseObject
													.getIsSuccessful())) {
										RegisterCellphoneActivity.this
												.onCodeRequested();
									} else {
										DialogHelper
												.showDialog(RegisterCellphoneActivity.this,
														null, "提示",
														responseObject
																.getMessage(),
														null);
									}
								}

								@Override
								public void errorCallback(String message) {
									DialogHelper.showDialog(
											RegisterCellphoneActivity.this,
											null, "提示", message, null);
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
		setContentView(R.layout.activity_register_cellphone);
		// topBarCommon is assigned here, before initViews.
		this.topBarCommon = ((TopBarCommon) findViewById(R.id.common_top_bar));
		initViews();
	}

	public void onSaveInstanceState(Bundle outState) {
		// Saved so readExtras can restore the mode after recreation.
		outState.putBoolean("resetPassword", this.resetPassword);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Stops a pending move to the next step from running after destroy.
		this.timer.cancel();
		super.onDestroy();
	}

}
