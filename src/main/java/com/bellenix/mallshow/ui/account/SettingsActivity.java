/*
 * Hosts a SettingsFragment in the fragment container. It reports page start and end for the
 * settings page to DataStatistics as the activity resumes and pauses.
 */
package com.bellenix.mallshow.ui.account;

import android.os.Bundle;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.mallshow.analytics.DataStatistics;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellatia.wish.R;

public class SettingsActivity extends BaseActivity {
	String tag = getClass().getSimpleName();

	@Override
	protected void onInitData(Bundle savedInstanceState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			setContentView(R.layout.activity_settings);
			// A new fragment is made on each create. replace with the fixed tag keeps one instance
			// in the container.
			SettingsFragment fragment = new SettingsFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, fragment, SettingsFragment.FRAGMENT_TAG)
					.commitAllowingStateLoss();
		}
	}

	@Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visible period is closed when the activity
        // leaves the foreground.
        DataStatistics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SETTING);
    }

}
