/*
 * Shows label lists in swipeable tabs under a custom top bar. launch starts it with an initial tab
 * index and optionally a type. onCreate reads both extras, sets up the top bar and fills the pager
 * with a category page unless the type is 1, followed by participation and follow lists, and the
 * top bar's tab strip follows the pager. Analytics is told the page starts in onResume and ends in
 * onPause.
 */
package com.bellatia.wish.ui.label;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.common.TabPagerAdapter;
import com.bellatia.wish.widgets.TopBarLabelsKinds;
import com.bellatia.wish.widgets.TopBarStyle;

import java.util.ArrayList;
import java.util.List;

public class LabelsKindsActivity extends BaseActivity {

    @Bind(R.id.labels_kinds_top_bar)
    TopBarLabelsKinds mTopBar;

    @Bind(R.id.labels_kinds_viewpager)
    ViewPager mViewPager;

    /**
     * These are parallel lists: entry i of fragments is the page at index i, and entry i of titles
     * is its tab title.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int initialTab;
    /**
     * Only the value 1 changes anything, dropping the category tab; the default 0 keeps all three
     * tabs.
     */
    private int labelType;

    public static void launch(Activity activity, int item) {
        Intent intent = new Intent();
        intent.setClass(activity, LabelsKindsActivity.class);
        intent.putExtra("item", item);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, int item, int type){
        Intent intent = new Intent();
        intent.setClass(activity, LabelsKindsActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {

    }

    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.create(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after super.onCreate, no views are set up.
        if (!isFinishing()) {
            setContentView(R.layout.activity_labels_kinds);
            ButterKnife.bind(this);

            if (getExtra("item") != null) {
                // The extra is unboxed from an Object, so it must have been stored as an int, as
                // both launch methods do.
                initialTab = (int) getExtra("item");
            }
            if (getExtra("type") != null){
                labelType = (int) getExtra("type");
            }

            setupTopBar();
            setupViewPager();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MORE_TOPIC);
    }

    private void setupTopBar() {
        mTopBar.updateHeight();
        mTopBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupViewPager() {
        fragments.clear();
        titles.clear();

        // type 1 hides the category tab
        if (labelType != 1) {
            CategoryLabelsFragment categoryFragment = CategoryLabelsFragment.newInstance();
            fragments.add(categoryFragment);
            titles.add("分类");
        }

        // Tab indexes shift with the type. For launch(activity, 1) with no type, the pages are
        // category, participate and follow, and item 1 opens participate. With type 1 the pages
        // are participate and follow, and item 1 opens follow.
        LabelListFragment participationFragment = LabelListFragment.setPullMode(LabelListFragment.LabelsType.PARTICIPATE);
        fragments.add(participationFragment);
        titles.add("参与");

        LabelListFragment followFragment = LabelListFragment.setPullMode(LabelListFragment.LabelsType.FOLLOW);
        fragments.add(followFragment);
        titles.add("订阅");

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit equal to the page count keeps every tab's fragment alive while swiping instead
        // of rebuilding it.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(initialTab, false);
        mTopBar.pagerStrip.setViewPager(mViewPager);
        mTopBar.pagerStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }
        });

    }
}
