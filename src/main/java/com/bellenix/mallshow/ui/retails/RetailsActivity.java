/*
 * Hosts one RetailListFragment whose kind follows the ListType given in the launch extras, and
 * builds the screen title from that type. For search launches it also reads the keyword and area
 * strings sent by RetailSearchActivity and an optional Mall. The strings shape the title, and the
 * Mall is passed only to the search fragment.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Intent;
import android.os.Bundle;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.retail.domain.Mall;
import com.bellatia.wish.R;

public class RetailsActivity extends BaseActivity {

    String tag = getClass().getSimpleName();

    /**
     * Holds "mall", "city" or "all" when launched from RetailSearchActivity's links, and is null
     * when the extra is absent.
     */
    private String area;
    private String areaName;
    private String queryString;

    private Mall mall;

    public enum ListType {
        RETAILS_ALL, RETAILS_SEARCH, RETAILS_FOLLOW,RETAILS_COUPON,RETAILS_USECOUPON,RETAILS_MEMBER
    };

    /**
     * Stays RETAILS_ALL when no type extra is given.
     */
    private ListType listType = ListType.RETAILS_ALL;

    @Override
    protected void readExtras(Bundle arguments) {

        Intent intent = getIntent();

        // hasExtra is checked first so a missing extra keeps the default type.
        if (hasExtra(ExtraKey.RETAILS_ACTIVITY_TYPE)) {
            listType = (ListType) getExtra(ExtraKey.RETAILS_ACTIVITY_TYPE);
        }

        // 如果是搜索结果，则需要获取搜索关键字和区域范围
        area = intent.getStringExtra("area");
        areaName = intent.getStringExtra("areaName");
        queryString = intent.getStringExtra("queryString");

        mall = (Mall) getExtra(ExtraKey.MALL);
    }

    @Override
    protected String getTitleText() {
        // Default title, kept for RETAILS_ALL and for a search whose area or areaName is missing
        // or empty.
        String title = "商户列表";
        if (listType == ListType.RETAILS_USECOUPON) {
            title = getString(R.string.retail_list_usecoupon_title);
        }else if (listType == ListType.RETAILS_FOLLOW) {
            title = getString(R.string.retail_list_follow_title);
        } else if (listType == ListType.RETAILS_SEARCH) {
            // Example: area "city" with areaName "" keeps the default title; area "all" gives the
            // all-merchants title; any other area, such as "mall" with a name, puts that areaName
            // into the title.
            if (area != null && !area.isEmpty() && areaName != null && !areaName.isEmpty()) {
                title = "在所有商户中搜索“" + queryString + "”";
                if (!area.equalsIgnoreCase("all")) {
                    title = "在“" + areaName + "”搜索“" + queryString + "”";
                }
            }
        }else if(listType ==ListType.RETAILS_COUPON){
            title = getString(R.string.retail_list_member_title);
        }else if(listType ==ListType.RETAILS_MEMBER){
            title = getString(R.string.retail_list_coupon_title);
        }
        return title;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retails);
        // Only the search branch hands the Mall to the fragment; every other branch passes just a
        // fragment list type.
        if (listType == ListType.RETAILS_SEARCH) {
            RetailListFragment newFragment = RetailListFragment.newInstance(mall, RetailListFragment.ListType.RETAILS_LIST_SEARCH);
            // replace with the shared TAG keeps a single list fragment in the container, and
            // commitAllowingStateLoss commits even after the activity's state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, newFragment, RetailListFragment.TAG)
                    .commitAllowingStateLoss();
        } else if (listType == ListType.RETAILS_FOLLOW) {
            RetailListFragment newFragment = RetailListFragment.newInstance(RetailListFragment.ListType.RETAILS_LIST_FOLLOW);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, newFragment, RetailListFragment.TAG)
                    .commitAllowingStateLoss();
        } else if (listType == ListType.RETAILS_COUPON) {
            RetailListFragment newFragment = RetailListFragment.newInstance(RetailListFragment.ListType.RETAILS_LIST_COUPON);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, newFragment, RetailListFragment.TAG)
                    .commitAllowingStateLoss();
        }else if (listType == ListType.RETAILS_USECOUPON) {
            RetailListFragment newFragment = RetailListFragment.newInstance(RetailListFragment.ListType.RETAILS_LIST_USECOUPON);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, newFragment, RetailListFragment.TAG)
                    .commitAllowingStateLoss();
        }else if(listType ==ListType.RETAILS_MEMBER){
            RetailListFragment newFragment = RetailListFragment.newInstance(RetailListFragment.ListType.RETAILS_LIST_MEMBER);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, newFragment, RetailListFragment.TAG)
                    .commitAllowingStateLoss();
        }
        else {
            // Create new fragment and transaction
            RetailListFragment newFragment = new RetailListFragment();
            // RETAILS_ALL and any type not matched above get a fragment built with the no-argument
            // constructor, given no list type.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, newFragment, RetailListFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }
}
