/*
 * Hosts SettingsFragment in fragment_container and reports the settings page to Analytics while
 * the page is in front.
 */
package com.bellatia.wish.ui.settings;

import android.os.Bundle;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;

public class SettingsActivity extends BaseActivity{
    String tag = this.getClass().getSimpleName();
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after super.onCreate, no layout or fragment is set
        // up.
        if(isFinishing())   {
            return;
        }
        setContentView(R.layout.activity_settings);
        SettingsFragment fragment = new SettingsFragment();
        // replace swaps out any fragment already in the container, and commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, SettingsFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with pageStart in onResume to bracket the time the page is in front.
        Analytics.pageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.pageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SETTING);
    }
}
