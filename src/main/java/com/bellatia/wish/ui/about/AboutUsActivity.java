package com.bellatia.wish.ui.about;

import android.os.Bundle;
import android.widget.TextView;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.LocalizedStrings;

/**
 * About-us screen: the localized contact tip under a fixed title; visits are reported as the
 * about-us page.
 */
public class AboutUsActivity extends BaseActivity {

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
			setContentView(R.layout.activity_about_us);
			TextView tipText = (TextView) findViewById(R.id.about_us_text_contact);
			tipText.setText(LocalizedStrings.getText("CONTACT_US_TIP"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with trackPageStart in onResume so each visible stretch is counted once.
		Analytics.trackPageEnd(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_ABOUT_US);
	}
}
