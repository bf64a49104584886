/*
 * Shows one theme category. start packs the category index, its name and a label id into the
 * intent, and onCreate reads them back. It then titles the top bar with the name and adds an
 * ExploreLabelFragment built from the same three values. The top-left area and the back key finish
 * the activity, and the top-right area opens search.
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

public class ExploreThemeCategoryActivity extends BaseActivity {
    TopBarSearchTheme topBar;
    String category = null;
    int categoryIndex = 0;
    long labelId = 0;

    /**
     * The extra keys here must match the ones onCreate reads; a null category is stored as is.
     */
    public static void start(Activity activity, int categoryIndex, String category, long labelId) {

        Intent intent = new Intent(activity, ExploreThemeCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("categoryIndex", categoryIndex);
        bundle.putString("category", category);
        bundle.putLong("labelId", labelId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips layout and extra reading when the activity is already finishing after
        // super.onCreate.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_explore_theme);
        topBar = (TopBarSearchTheme) findViewById(R.id.top_bar);
        Bundle bundle = getIntent().getExtras();
        category = bundle.getString("category");
        // A missing index or label id falls back to 0; category has no fallback and stays null if
        // absent.
        categoryIndex = bundle.getInt("categoryIndex", 0);
        labelId = bundle.getLong("labelId", 0);
        // Runs after the extras are read, since initViews sets the title from category.
        initViews();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, ExploreLabelFragment.newInstance(categoryIndex, category, labelId))
                .commitAllowingStateLoss();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initViews() {
        topBar.updateHeight();
        topBar.titleText.setText(category);
        // Calls finish() directly; onBackPressed below does the same, so both exits match.
        topBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchUserAndLabelActivity.start(ExploreThemeCategoryActivity.this);
                Analytics.trackEvent(ExploreThemeCategoryActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SEARCH);
            }
        });
    }

    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.create(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
