/*
 * Hosts a FeedDetailFragment built from a feed, a feed type and a user, under a top bar with a
 * back button and a share button. start packs those three values into the intent, and initView
 * copies them into fields. onCreate sets the layout, wires the top bar and creates the fragment
 * from the fields, so the fields must hold their values before newInstance runs. The right top-bar
 * button forwards to the fragment's share.
 */
package com.bellatia.wish.ui.wish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.widgets.TopBarStyle;
import com.bellatia.wish.widgets.TopBarUserWishes;

public class WishActivity extends BaseActivity {

    public static final String TAG = WishesActivity.class.getSimpleName();

    private WishFeedFragment.FeedType wishType = WishFeedFragment.FeedType.MY;
    private User user;
    private Feed feed;

    private TopBarUserWishes topBar;


    private FeedDetailFragment wishFragment;

    /**
     * Each value goes in as a Serializable extra under its ExtraKey name, the same keys initView
     * checks. A null user or feed is still written under its key.
     */
    public static void start(Activity activity, WishFeedFragment.FeedType type, Feed feed, User user) {
        Intent i = new Intent();
        i.setClass(activity, WishActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(ExtraKey.USER.getName(), user);
        b.putSerializable(ExtraKey.WISH_TYPE.getName(), type);
        b.putSerializable(ExtraKey.FEED.getName(), feed);
        i.putExtras(b);
        activity.startActivity(i);
    }

    private void initTopBar() {
        topBar.updateHeight();

        topBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        topBar.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopBarAction();
            }
        });

        // The first matching branch wins. USER with a user puts that user's name in the title.
        // USER with a null user fails every check and falls through to the generic title at the
        // end.
        if (wishType == WishFeedFragment.FeedType.USER && user != null) {
            topBar.setTitle("【" + user.getName() + "】的微愿");
        } else if (wishType == WishFeedFragment.FeedType.MY) {
            topBar.setTitle("我的微愿");
        } else if (wishType == WishFeedFragment.FeedType.VOTED) {
            topBar.setTitle("我投过的微愿");
        } else if (wishType == WishFeedFragment.FeedType.FOLLOW) {
            topBar.setTitle("收藏的微愿");
        } else {
            topBar.setTitle("微愿");
        }
    }

    private void onTopBarAction() {
        // wishFragment is null only if onCreate returned early or has not yet created it. In that
        // case the tap does nothing.
        if (wishFragment != null) {
            wishFragment.share();
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each field keeps its default when its extra is absent: wishType stays MY, and user and
        // feed stay null. These defaults then flow into the title and the fragment.
        if (hasExtra(ExtraKey.WISH_TYPE)) {
            this.wishType = (WishFeedFragment.FeedType) getExtra(ExtraKey.WISH_TYPE);
        }
        if (hasExtra(ExtraKey.USER)) {
            this.user = (User) getExtra(ExtraKey.USER);
        }
        if (hasExtra(ExtraKey.FEED)) {
            this.feed = (Feed) getExtra(ExtraKey.FEED);
        }
    }

    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.create(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after the base onCreate, no layout or fragment is
        // set up, and topBar and wishFragment stay null.
        if (isFinishing()) {
            return;
        }
        Log.d(TAG, "onCreate" + savedInstanceState);
        setContentView(R.layout.activity_wishes);

        topBar = (TopBarUserWishes) findViewById(R.id.user_wishes_top_bar);
        initTopBar();

        wishFragment = FeedDetailFragment.newInstance(feed, wishType, user, false);

        // replace swaps out whatever is in fragment_container. commitAllowingStateLoss does not
        // throw when state has already been saved, at the cost that the change may not be
        // restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, wishFragment, FeedDetailFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the type and user are written, under the same keys that start uses.
        outState.putSerializable(ExtraKey.WISH_TYPE.getName(), wishType);
        outState.putSerializable(ExtraKey.USER.getName(), user);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
    }


}
