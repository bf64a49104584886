/*
 * Hosts the top level of the theme list. onCreate inflates the explore-theme layout, sets up the
 * search-style top bar and adds an ExploreLabelFragment for category index 0 under the name 全部
 * with label id 0. Both the back key and the top-left area finish the activity, and the top-right
 * area opens user and label search.
 */
package com.bellatia.wish.ui.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.search.SearchUserAndLabelActivity;
import com.bellatia.wish.widgets.TopBarSearchTheme;
import com.bellatia.wish.widgets.TopBarStyle;

public class ExploreThemeActivity extends BaseActivity {
    TopBarSearchTheme topBar;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ExploreThemeActivity.class);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_theme);
        topBar = (TopBarSearchTheme) findViewById(R.id.top_bar);
        initViews();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, ExploreLabelFragment.newInstance(0, "全部", 0))
                .commitAllowingStateLoss();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initViews() {
        topBar.updateHeight();
        topBar.titleText.setText("主题");
        topBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts search first, then records the SHOW_SEARCH analytics event for this screen.
        topBar.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchUserAndLabelActivity.start(ExploreThemeActivity.this);
                Analytics.trackEvent(ExploreThemeActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SEARCH);
            }
        });
    }

    /**
     * Overrides the base class hook with TopBarStyle.create(true), as ExploreThemeCategoryActivity
     * does.
     */
    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.create(true);
    }

    /**
     * Calls finish() without super, so the back key and the top-left listener, which calls
     * onBackPressed, end the same way.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
