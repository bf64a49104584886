package com.bellatia.wish.ui.about;

import android.os.Bundle;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.R;

/**
 * Screen that shows the contact layout under a fixed title and reports page start and end to
 * Analytics as the about-us page.
 */
public class AboutUsActivity extends BaseActivity {	
	
	String className = this.getClass().getSimpleName();

	@Override
	protected String getTitleText() {
		return "说明";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is only set while the activity is not already finishing after the base class
		// setup.
		if (!isFinishing()) {
			setContentView(R.layout.activity_contact);
		}
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so each visible stretch is counted once.
		Analytics.onPageEnd(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_ABOUT_US);
	}
}
