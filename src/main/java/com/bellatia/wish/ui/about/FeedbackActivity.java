/*
 * Hosts the feedback screen: onCreate opens the soft keyboard and sets the feedback layout, while
 * onResume and onPause bracket each visible period with page-start and page-end analytics calls
 * tagged as the suggestion page.
 */
package com.bellatia.wish.ui.about;

import android.os.Bundle;
import android.view.WindowManager;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.R;

public class FeedbackActivity extends BaseActivity {
	
	String className = this.getClass().getSimpleName();

	@Override
	protected String getTitleText() {
		return "意见反馈";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window and layout setup are skipped when the activity is already finishing once the base
		// onCreate returns.
		if (!isFinishing()) {
			// Asks for the keyboard to be visible on entry so the user can type feedback at once.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			setContentView(R.layout.activity_feedback);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the onPageStart call in onResume, so every resume is closed by one end call.
		Analytics.onPageEnd(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SUGGESTION);
	}
}
