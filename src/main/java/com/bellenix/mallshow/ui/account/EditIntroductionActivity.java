/*
 * Edits the profile introduction and returns it to the caller. initData reads the current text
 * from the "introduction" extra, and onCreate puts it in the field with the cursor at the end.
 * Save accepts 1 to 100 characters and finishes with RESULT_OK and the new text under
 * "introduction"; otherwise a dialog states the allowed range. Back asks before discarding a
 * changed, non-empty text.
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

public class EditIntroductionActivity extends BaseActivity {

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
				// Sends the top-bar back button through onBackPressed so it gets the same discard
				// check as the system back key.
				onBackPressed();
			}
		};
		topBar.backButton.setOnClickListener(backListener);

		OnClickListener saveListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataStatistics.onEvent(EditIntroductionActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_PROFILE_EDIT_INTRODUCTION);
				if (isIntroductionValid()) {
					String introduction = editText.getText().toString();
					Intent saveIntroductionData = new Intent();
					saveIntroductionData.putExtra("introduction", introduction);
					setResult(Activity.RESULT_OK, saveIntroductionData);
					finish();
				}
				else {
					DialogUtils.showDialog(EditIntroductionActivity.this, null, "提示", "请正确输入说明(1-100字)", "确定");
				}
			}
		};
		topBar.saveButton.setOnClickListener(saveListener);
	}

	/**
	 * Length counts Java chars: "a" and a 100-char text pass, while "" and a 101-char text fail.
	 */
	private boolean isIntroductionValid() {
		String text = editText.getText().toString();
		if (TextUtils.isEmpty(text) || text.length() > 100)
			return false;
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// onCreate reads originalText right after super.onCreate, so this must already have run by
		// then.
		originalText = (String) getIntent("introduction");
	}
	
	@Override
	public void onBackPressed() {
		String text = editText.getText().toString();
		// An empty field or unchanged text exits at once without a result; for example, original
		// "hi" edited to "hi!" prompts, but clearing it to "" does not.
		if (!TextUtils.isEmpty(text) && !text.equals(originalText)) {
			DialogUtils.showDialog(this, new DialogUtils.DialogCallback() {
				@Override
				public void onConfirm(DialogInterface dialog) {
					// Calls the superclass version directly so that confirming does not run this
					// check again.
					EditIntroductionActivity.super.onBackPressed();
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

		// When already finishing, the views are not built and topBar and editText stay null.
		if (!isFinishing()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			setContentView(R.layout.activity_edit_introduction);

			topBar = (TopBarEditText) findViewById(R.id.edit_introduction_top_bar);
			initTopBar();
			
			editText = (EditText) findViewById(R.id.edit_introduction);
			// A null or empty original leaves the field blank; setSelection places the cursor
			// after the last character.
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
		DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_PROFILE_EDIT_INTRODUCTION);
	}
}
