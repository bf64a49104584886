/*
 * Edits the account user name and returns it to the caller. The current value comes from the
 * "userName" extra and is shown in the field. Save checks for 5 to 15 characters and runs the
 * isValidUserName pattern. If both pass, it finishes with RESULT_OK and the value under
 * "userName"; otherwise it shows a dialog with the rule. Back asks before discarding a changed,
 * non-empty value. A text watcher checks the pattern on each edit.
 */
package com.bellenix.mallshow.ui.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;

import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.mallshow.statistics.DataStatistics;
import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.widgets.TopBarEditText;
import com.bellatia.wish.R;

import java.util.regex.Pattern;

public class EditUserNameActivity extends BaseActivity {

	public String className = this.getClass().getSimpleName();
	private String originalText;
	private TopBarEditText topBar;
	private EditText editText;
	
	/**
	 * The pattern needs a lowercase letter first, then one or more lowercase letters, digits or
	 * underscores, so "a_1" matches and "1ab", "Ab" and "a" do not; the pattern is compiled on
	 * each call.
	 */
	public static boolean isValidUserName(String username) {
		String regex = "^[a-z][a-z0-9_]+$";
		return Pattern.compile(regex).matcher(username).matches();
	}
	
	private void initTopBar() {
		topBar.initButtons();
		OnClickListener backListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		topBar.backButton.setOnClickListener(backListener);

		OnClickListener saveListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is logged on every save tap, whether or not the value is accepted.
				DataStatistics.onEvent(EditUserNameActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_USER_NAME);
				if (isUserNameValid()) {
					String userName = editText.getText().toString();
					Intent saveUserNameData = new Intent();
					saveUserNameData.putExtra("userName", userName);
					setResult(Activity.RESULT_OK, saveUserNameData);
					finish();
				}
				else {
					DialogUtils.showDialog(EditUserNameActivity.this, null, "提示", "请正确输入昵称(5-15个字符, 小写字母, 数字和下划线)", "确定");
				}
			}
		};
		topBar.saveButton.setOnClickListener(saveListener);
	}

	/**
	 * Length is checked first, then the pattern: "user_1" passes, "user" fails on length, and
	 * "User_1" fails the pattern.
	 */
	private boolean isUserNameValid() {
		String text = editText.getText().toString();
		if (TextUtils.isEmpty(text) || text.length() < 5 || text.length() > 15)
			return false;
		else {
			return isValidUserName(editText.getText().toString());
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// onCreate reads originalText just after super.onCreate, so this must have run by then.
		originalText = (String) getIntent("userName");
	}
	
	@Override
	public void onBackPressed() {
		String text = editText.getText().toString();
		// An empty field or an unchanged name exits directly; otherwise the discard dialog
		// decides.
		if (!TextUtils.isEmpty(text) && !text.equals(originalText)) {
			DialogUtils.showDialog(this, new DialogUtils.DialogCallback() {
				@Override
				public void onConfirm(DialogInterface dialog) {
					// Goes straight to the superclass so confirming does not prompt again.
					EditUserNameActivity.super.onBackPressed();
				}
				
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			}, "提示", "亲, 确定放弃改动吗?", "确认", "取消");
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!isFinishing()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			setContentView(R.layout.activity_edit_user_name);

			// This layout reuses the edit_name_top_bar and edit_name ids.
			topBar = (TopBarEditText) findViewById(R.id.edit_name_top_bar);
			initTopBar();
			
			editText = (EditText) findViewById(R.id.edit_name);
			if (!TextUtils.isEmpty(originalText)) {
				editText.setText(originalText);
				editText.setSelection(originalText.length());
			}
			// The watcher is added after the initial setText, so filling in the original value
			// does not trigger it.
			editText.addTextChangedListener(new UserNameWatcher(editText));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		DataStatistics.onPageEnd(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_PROFILE_EDIT_USER_NAME);
	}
		
	/**
	 * Keeps the field it watches and, on every change, tests the field's whole current text
	 * against isValidUserName rather than the CharSequence it is given.
	 */
	class UserNameWatcher implements TextWatcher {
		private EditText editText;
		
		public UserNameWatcher(EditText editText) {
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
			// Guards against a missing field or text before reading it; empty text is not checked
			// against the pattern.
			if (editText != null && editText.getText() != null) {
				String value = editText.getText().toString();
				if (!TextUtils.isEmpty(value) && !isValidUserName(value)) {
					// invalid input is not reported while typing
				}
			}
		}
	}
}
