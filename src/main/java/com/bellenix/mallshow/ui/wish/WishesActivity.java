/*
 * Hosts one WishesFragment under a top bar and opens it for a given WishType, optionally tied to a
 * User and a start index. Callers launch it through one of two static starters, which pack the
 * arguments into the intent's extras. readArguments pulls the wish type, user and index back out.
 * onCreate then wires the top bar and creates the fragment from those values, but only when no
 * fragment is already registered under FRAGMENT_TAG. The top bar's share and tab buttons forward
 * to that fragment, and onResume/onPause bracket the page for DataStatistics with a page type
 * chosen from the wish type.
 */
package com.bellenix.mallshow.ui.wish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.mallshow.statistics.DataStatistics;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.wish.WishesFragment.WishType;
import com.bellenix.mallshow.widgets.TopBarUserWishes;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;

import java.io.Serializable;
import java.util.List;

public class WishesActivity extends BaseActivity {

    public static final String TAG = WishesActivity.class.getSimpleName();

    /**
     * Puts only the wish type in the extras, so user stays null and index stays 0 for a screen
     * opened this way.
     */
    public static void start(Activity activity, WishType wishType) {
        Intent intent = new Intent();
        intent.setClass(activity, WishesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.WISH_TYPE.getKey(), wishType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The cast of feeds to Serializable is checked at run time, so a List implementation that is
     * not Serializable throws ClassCastException here, before the activity is started.
     */
    public static void startWithFeeds(Activity activity, WishType wishType, User user, List<Feed> feeds, int maxPageNumber, int index) {
        Intent intent = new Intent();
        intent.setClass(activity, WishesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.USER.getKey(), user);
        bundle.putSerializable(ExtraKey.WISH_TYPE.getKey(), wishType);
        bundle.putSerializable("feeds", (Serializable) feeds);
        bundle.putInt("maxPageNumber", maxPageNumber);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Used when no WISH_TYPE extra is present, which also selects the "my wishes" title in
     * initViews.
     */
    private WishType wishType = WishType.MY;
    private User user;
    /**
     * Start position handed to WishesFragment.newInstance; 0 when no "index" extra was given.
     */
    private int index = 0;

    private TopBarUserWishes topBar;
    /**
     * Either found again by tag or newly created in onCreate; initViews wires the buttons before
     * this is assigned, so the click handlers check it for null.
     */
    private WishesFragment fragment;

    /**
     * Needs topBar to be found first, which onCreate does just before calling this. The title uses
     * the user's name only for USER with a non-null user; a USER screen without a user falls
     * through to the generic title.
     */
    private void initViews() {
        topBar.initViews();
        topBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWish();
            }
        });
        // Sends the fragment back to its first page.
        topBar.tabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    fragment.selectPage(0);
                }
            }
        });
        if (wishType == WishType.USER && user != null) {
            topBar.setTitle("【" + user.getName() + "】的微愿");
        } else if (wishType == WishType.MY) {
            topBar.setTitle("我的微愿");
        } else {
            topBar.setTitle("微愿");
        }
    }

    private void shareWish() {
        if (fragment != null) {
            fragment.shareWishForShare();
        }
    }

    @Override
    protected void readArguments(Bundle extras) {
        if (hasExtra(ExtraKey.WISH_TYPE)) {
            wishType = (WishType) getExtra(ExtraKey.WISH_TYPE);
        }
        if (hasExtra(ExtraKey.USER)) {
            user = (User) getExtra(ExtraKey.USER);
        }
        if (hasExtra("index")) {
            index = (int) getExtra("index");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Leaves the layout and fragment unbuilt if the base onCreate already chose to finish the
    	// activity.
    	if(isFinishing()) return;
    	
        Log.d(TAG, "onCreate" + savedInstanceState);
        setContentView(R.layout.activity_wishes);
        topBar = (TopBarUserWishes) findViewById(R.id.user_wishes_top_bar);
        initViews();
        // After recreation the fragment manager brings back the previous fragment under
        // FRAGMENT_TAG; reusing it keeps a second fragment from being stacked in the same
        // container.
        fragment = (WishesFragment) getSupportFragmentManager().findFragmentByTag(WishesFragment.FRAGMENT_TAG);
        if (fragment == null) {
        fragment = WishesFragment.newInstance(wishType, user, index);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost that it may not be restored.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_container, fragment, WishesFragment.FRAGMENT_TAG).
                commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	 DataStatistics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// VOTED screens count as the voted-feeds page; every other wish type, including MY and
    	// USER, counts as following feeds.
    	if (wishType == WishType.VOTED) {
    		DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MY_VOTED_FEEDS);
    	}else {
    		DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FOLLOWING_FEEDS);
		}

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that readArguments checks for, so the type, user and index go into
        // the saved state.
        outState.putSerializable(ExtraKey.WISH_TYPE.getKey(), wishType);
        outState.putSerializable(ExtraKey.USER.getKey(), user);
        outState.putSerializable("index", index);
        super.onSaveInstanceState(outState);
    }
}
