/*
 * Shows a three-tab ranking screen. onCreate binds views with ButterKnife, sets up the top bar and
 * builds RankFragments with arguments 0, 1 and 2 plus matching titles. It then connects a
 * TabPagerAdapter, the ViewPager and the SmartTabLayout. onDestroy unbinds the views.
 */
package com.bellatia.wish.ui.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.common.TabPagerAdapter;
import com.bellatia.wish.widgets.TopBarSearchTheme;
import com.bellatia.wish.widgets.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity {

    @Bind(R.id.rank_top_bar)
    TopBarSearchTheme mTopBar;
    @Bind(R.id.tab_layout)
    SmartTabLayout mTabLayout;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    List<Fragment> fragments;
    List<String> titles;
    TabPagerAdapter pagerAdapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RankActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before binding or building pages when the activity is already finishing after
        // super.onCreate.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);
        initViews();
        // fragments and titles are paired by index, so page 0 (RankFragment 0) shows 热门推荐, page 1
        // 近期最热 and page 2 近期最活跃; adding a page needs an entry in both lists at the same position.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        RankFragment fragment1 = RankFragment.newInstance(0);
        fragments.add(fragment1);
        RankFragment fragment2 = RankFragment.newInstance(1);
        fragments.add(fragment2);
        RankFragment fragment3 = RankFragment.newInstance(2);
        fragments.add(fragment3);
        titles.add("热门推荐");
        titles.add("近期最热");
        titles.add("近期最活跃");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // The custom tab layout is set, and the pager given its adapter, before setViewPager links
        // the tabs to the pager.
        mTabLayout.setCustomTabView(R.layout.custom_tab_layout_ff66_7b7b, R.id.custom_text_1);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void initViews() {
        mTopBar.updateHeight();
        mTopBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.titleText.setText("排行榜");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
