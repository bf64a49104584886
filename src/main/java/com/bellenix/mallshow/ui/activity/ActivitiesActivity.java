/*
 * Lists promotional activities for either a brand or a retail store in a single fragment
 * container. initData reads the Brand and Retail objects from the extras. getTitleText reads two
 * boolean flags and a display name from the intent; it builds the title and also sets the flags
 * that onCreate uses to choose the fragment type.
 */
package com.bellenix.mallshow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Retail;
import com.bellatia.wish.R;

public class ActivitiesActivity extends BaseActivity {
    private boolean isShowBrand;
    private boolean isShowRetail;
    private Brand brand;
    private Retail retail;

    String className = this.getClass().getSimpleName();

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (hasExtra(ExtraKey.BRAND)) {
            brand = (Brand) getExtra(ExtraKey.BRAND);
        }
        if (hasExtra(ExtraKey.RETAIL)) {
            retail = (Retail) getExtra(ExtraKey.RETAIL);
        }
    }

    @Override
    protected String getTitleText() {
        Intent intent = getIntent();
        // Both flags default to false, so an intent without them gets the plain title and no
        // fragment.
        isShowBrand = intent.getBooleanExtra("isShowBrandActivities", false);
        isShowRetail = intent.getBooleanExtra("isShowRetailActivities", false);
        String titleText = "活动";
        // The brand flag wins when both flags are set. For example, brandName "X" gives the title
        // "【X】 活动", while an empty brandName keeps the plain title.
        if (isShowBrand) {
            String brandName = intent.getStringExtra("brandName");
            if (!TextUtils.isEmpty(brandName)) {
                titleText = "【" + brandName + "】" + " 活动";
            }
        } else if (isShowRetail) {
            titleText = "【" + intent.getStringExtra("retailName") + "】" + " 活动";
        }

        return titleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);
        getTitleText(); // the base asks for the title only after onCreate: the flags are set here

        if (isShowBrand) {
            // brand is null here if no BRAND extra was passed, and the fragment receives it as it
            // is.
            ActivityListFragment fragment = ActivityListFragment.newInstance(brand, ActivityListFragment.ActivityListType.ACTIVITIES_LIST_BRAND);
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // though the change can then be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, ActivityListFragment.TAG).commitAllowingStateLoss();
        } else if (isShowRetail) {
            ActivityListFragment fragment = ActivityListFragment.newInstance(retail, ActivityListFragment.ActivityListType.ACTIVITIES_LIST_RETAIL);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, ActivityListFragment.TAG).commitAllowingStateLoss();
        }
    }
}
