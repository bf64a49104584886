/*
 * Shows word-art categories as swipeable tabs. onCreate starts a request for the category list. On
 * a non-empty reply, setupPager builds one WordArtListFragment and one title per category, hands
 * both lists to a TabPagerAdapter and links the pager to the tab strip. The root view is inflated
 * once and kept, so a later onCreateView returns that same view rather than building a new one.
 */
package com.bellatia.wish.ui.wordart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.Category;
import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.common.TabPagerAdapter;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class WordArtFragment extends BaseFragment {
    public static String TAG = WordArtFragment.class.getSimpleName();
    private View rootView;

    @Bind(R.id.pagerStrip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.words_viewpager)
    ViewPager mViewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * fragments and titles stay index-aligned: entry i of each comes from entry i of categories.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();

    public static WordArtFragment newInstance() {
        Bundle args = new Bundle();
        WordArtFragment fragment = new WordArtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadCategories() {
        this.post(new Runnable() {
            @Override
            public void run() {
                WordArtFragment.this.showLoadingDialog();
            }
        });

        // The loading dialog is posted before the request. An error hides it and shows the
        // returned message as a tip.
        ApiClient.sendRequest(hostContext, false, "wish/wordArt/categories", true, null, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String ack) {
                WordArtFragment.this.hideLoadingDialog();
                WordArtFragment.this.showTip(ack, false);
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                WordArtFragment.this.hideLoadingDialog();
                List<Category> response = JsonUtils.fromJson(responseObject.getData(), new TypeReference<List<Category>>() {
                });

                // A null or empty list leaves categories and the pager untouched, so no tabs are
                // shown.
                if (response != null && !response.isEmpty()) {
                    categories = response;
                    if (mViewPager != null) {
                        setupPager();
                    }
                }
            }
        });

    }

    /**
     * Rebuilds both lists from scratch on each call, so calling it again replaces the pages
     * instead of adding to them. It uses mViewPager and the tab strip, so it relies on
     * onCreateView having bound them.
     */
    private void setupPager() {
        fragments.clear();
        titles.clear();
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            WordArtListFragment wordArtListFragment = WordArtListFragment.newInstance(category);
            fragments.add(wordArtListFragment);
            titles.add(category.getName());
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        // The limit equals the page count, so every category page stays alive. With 5 categories
        // the limit is 5, and no page is torn down while swiping.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(pagerAdapter);
        mPagerSlidingTabStrip.setRadius(25);
        mPagerSlidingTabStrip.setScrollOffsetCenter(true);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCategories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still sit in its previous container. Android lets a view have only one
        // parent, so it is detached before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_words, container, false);
        }
        ButterKnife.bind(this, rootView);
        if (!categories.isEmpty() && mViewPager.getAdapter() == null) {
            setupPager();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
