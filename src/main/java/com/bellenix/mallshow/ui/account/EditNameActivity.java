/*
 * Edits the profile nickname and returns it to the caller. initData reads the current value from
 * the "name" extra, and onCreate puts it in the field with the cursor at the end. Save accepts 3
 * to 12 characters and finishes with RESULT_OK and the new value under "name"; otherwise a dialog
 * gives the rule. Back asks before discarding a changed, non-empty name.
 */
package com.bellenix.mallshow.ui.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class EditNameActivity extends BaseActivity {

	public String className = this.getClass().getSimpleName();
	private String originalText;
	private TopBarEditText topBar;
	private EditText editText;
	
	private void initTopBar() {
		// The buttons are initialised before the listeners below are attached to them.
		topBar.initButtons();
		OnClickListener backListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the top-bar back button through onBackPressed so it shares the discard
				// prompt.
				onBackPressed();
			}
		};
		topBar.backButton.setOnClickListener(backListener);

		OnClickListener saveListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataStatistics.onEvent(EditNameActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_NAME);
				if (isNameValid()) {
					String name = editText.getText().toString();
					Intent saveNameData = new Intent();
					saveNameData.putExtra("name", name);
					setResult(Activity.RESULT_OK, saveNameData);
					finish();
				}
				else {
					DialogUtils.showDialog(EditNameActivity.this, null, "提示", "请正确输入昵称(3-12个字符)", "确定");
				}
			}
		};
		topBar.saveButton.setOnClickListener(saveListener);
	}

	/**
	 * Accepts 3 to 12 chars inclusive: "ab" fails, "abc" and a 12-char name pass, and a 13-char
	 * name fails.
	 */
	private boolean isNameValid() {
		String text = editText.getText().toString();
		if (TextUtils.isEmpty(text) || text.length() < 3 || text.length() > 12)
			return false;
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// onCreate uses originalText just after super.onCreate, so the value must be set by then.
		originalText = (String) getIntent("name");
	}
	
	@Override
	public void onBackPressed() {
		String text = editText.getText().toString();
		// Leaving with an empty field or an unchanged name skips the prompt; cancelling the dialog
		// keeps the screen open.
		if (!TextUtils.isEmpty(text) && !text.equals(originalText)) {
			DialogUtils.showDialog(this, new DialogUtils.DialogCallback() {
				@Override
				public void onConfirm(DialogInterface dialog) {
					// Goes straight to the superclass so confirming leaves without asking again.
					EditNameActivity.super.onBackPressed();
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

		// When already finishing, no views are bound and topBar and editText stay null.
		if (!isFinishing()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			setContentView(R.layout.activity_edit_name);

			topBar = (TopBarEditText) findViewById(R.id.edit_name_top_bar);
			initTopBar();
			
			editText = (EditText) findViewById(R.id.edit_name);
			// A null or empty original leaves the field blank; otherwise the cursor is placed at
			// the end of the text.
			if (!TextUtils.isEmpty(originalText)) {
				editText.setText(originalText);
				editText.setSelection(originalText.length());
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onPageStart call in onResume for this page type.
		DataStatistics.onPageEnd(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_PROFILE_EDIT_NAME);
	}
}
