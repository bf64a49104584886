/*
 * Hosts a paged wish feed, or a single feed's detail view when the type is COMMENTS, under a top
 * bar with back, share and a title picked from the feed type. Static launchers pack the type,
 * filters, user and start index into intent extras, and readExtras unpacks them into fields that
 * onCreate then uses to build the fragment. For a few personal feed types, EventBus empty-state
 * events toggle between the feed fragment and an empty-state CommonFragment. A first-run finger
 * hint overlay is placed from a local broadcast that gives the wish card's position, and it is
 * dismissed for good once it is tapped.
 */
package com.bellatia.wish.ui.wish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellenix.domain.Category;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.Wish;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.EmptyStateEvent;
import com.bellatia.wish.event.FingerMaskEvent;
import com.bellatia.wish.interfaces.TopBarHaveShareEventInterface;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.common.CommonFragment;
import com.bellatia.wish.ui.wish.WishFeedFragment.FeedType;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.PrefsHelper;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarStyle;
import com.bellatia.wish.widgets.TopBarUserWishes;

import java.util.HashMap;
import java.util.Map;

public class WishesActivity extends BaseActivity implements TopBarHaveShareEventInterface {
    public static final String TAG = WishesActivity.class.getSimpleName();
    private TopBarUserWishes topBar;
    private WishFeedFragment fragment;
    private FeedDetailFragment feedDetailFragment;
    /**
     * Used when no WISH_TYPE extra is present, so a bare launch shows the MY feed.
     */
    private FeedType wishType = FeedType.MY;
    private User user;
    /**
     * Page to open first; it stays 0 unless an "index" extra was supplied.
     */
    private int index = 0;

    /**
     * Filled from the same USER extra as user, so both hold the same value; it is passed to the
     * detail fragment and logged.
     */
    private User targetUser;
    private Feed feed;
    private CommonFragment commonFragment;
    /**
     * True when the empty-state fragment should be shown in place of the feed; switchFragment
     * reads it.
     */
    private boolean showCommonFragment = false;

    private Category category;
    private Label label;
    /**
     * Uid of the chosen category or label, set in onCreate only for the EXPLORE_CATEGORY and
     * EXPLORE_LABEL types and null otherwise.
     */
    private Long exploreUid;

    private RelativeLayout fingerMask;
    private ImageView fingerPrintTip;
    private ImageView fingerTip;

    /**
     * Latches after the first usable position broadcast, so later broadcasts cannot move the hint
     * icon.
     */
    private boolean fingerPositionSet = false;

    /**
     * Sets only the feed type, so the fragment opens at index 0 with no filters.
     */
    public static void start(Activity activity, FeedType type) {
        Intent intent = new Intent();
        intent.setClass(activity, WishesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.WISH_TYPE.getName(), type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startAtIndex(Activity activity, FeedType type, int index) {
        Intent intent = new Intent();
        intent.setClass(activity, WishesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.WISH_TYPE.getName(), type);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Passes null for every filter; maxPageNumber and index travel as plain int extras.
     */
    public static void startAtPage(Activity activity, FeedType feedType, int maxPageNumber, int index) {
        startWithFilters(activity, feedType, null, null, null, maxPageNumber, index);
    }

    public static void startWithCategory(Activity activity, FeedType feedType, Category category, Label label, int maxPageNumber, int index) {
        startWithFilters(activity, feedType, category, label, null, maxPageNumber, index);
    }

    /**
     * Null filters are still written under their keys, so every launcher that comes through here
     * has the same extra layout.
     */
    public static void startWithFilters(Activity activity, FeedType feedType, Category category, Label label, User targetUser, int maxPageNumber, int index) {
        Intent intent = new Intent();
        intent.setClass(activity, WishesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.USER.getName(), targetUser);
        bundle.putSerializable(ExtraKey.WISH_TYPE.getName(), feedType);
        bundle.putSerializable(ExtraKey.CATEGORY.getName(), category);
        bundle.putSerializable(ExtraKey.LABEL.getName(), label);
        bundle.putInt("maxPageNumber", maxPageNumber);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startForUser(Activity activity, FeedType type, User user, int maxPageNumber, int index) {
        startWithFilters(activity, type, null, null, user, maxPageNumber, index);
    }

    /**
     * Goes with FeedType.COMMENTS in openFeedDetail, where onCreate shows a FeedDetailFragment for
     * this feed instead of the paged list.
     */
    public static void startForFeed(Activity activity, FeedType type, Feed feed, User targetUser) {
        Intent intent = new Intent();
        intent.setClass(activity, WishesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.USER.getName(), targetUser);
        bundle.putSerializable(ExtraKey.WISH_TYPE.getName(), type);
        bundle.putSerializable(ExtraKey.FEED.getName(), feed);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Fetches one feed by uuid and opens it in a new instance of this screen; a guest gets the
     * login dialog and no request is made.
     */
    public static void openFeedDetail(final Activity activity, String feedUuid, final boolean finishOnSuccess) {
        if (!UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(activity);
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("feedUuid", feedUuid);
        // Asks the feed/detail endpoint to leave out vote data.
        params.put("withVotes", false);
        // Only BaseActivity callers get a loading dialog; both callbacks below hide it under the
        // same check, so it never stays open.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
        ApiClient.request(activity, false, "feed/detail", true, params, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoadingDialog();
                }

                Feed feed = (Feed) JsonUtils.fromJson(responseObject.getData(), Feed.class);
                // If the data can't be parsed into a Feed, nothing opens and the calling activity
                // is not finished, even with finishOnSuccess set.
                if (feed != null) {
                    // The feed's own author goes in as the target user of the detail screen.
                    WishesActivity.startForFeed(activity, FeedType.COMMENTS, feed, feed.getUser());

                    if (finishOnSuccess) {
                        activity.finish();
                    }
                }

            }

            @Override
            public void errorCallback(String s) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoadingDialog();
                }
                // Shows the error string from ApiClient as the body of a message dialog.
                DialogHelper.showMessageDialog(activity, null, "提示", s, null);
            }
        });
    }

    @Override
    protected void readExtras(Bundle extras) {
        // Each field keeps its default unless its extra exists, so the shorter launchers leave
        // filters null and index at 0.
        if (hasExtra(ExtraKey.WISH_TYPE)) {
            wishType = (FeedType) getExtra(ExtraKey.WISH_TYPE);
        }
        if (hasExtra(ExtraKey.USER)) {
            this.user = (User) getExtra(ExtraKey.USER);
        }
        if (hasExtra("index")) {
            index = (Integer) getExtra("index");
        }
        if (hasExtra(ExtraKey.CATEGORY)) {
            this.category = (Category) getExtra(ExtraKey.CATEGORY);
        }
        if (hasExtra(ExtraKey.LABEL)) {
            this.label = (Label) getExtra(ExtraKey.LABEL);
        }
        if (hasExtra(ExtraKey.FEED)) {
            this.feed = (Feed) getExtra(ExtraKey.FEED);
        }
        if (hasExtra(ExtraKey.USER)) {
            this.targetUser = (User) getExtra(ExtraKey.USER);
        }
    }

    /**
     * At most one of the two fragments is visible after this runs. Each is first looked up by tag
     * so that a copy already in the FragmentManager, for example after the activity is recreated,
     * is shown again and not added twice.
     */
    private void switchFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (commonFragment == null) {
            commonFragment = (CommonFragment) getSupportFragmentManager().findFragmentByTag(CommonFragment.TAG);
        }
        if (showCommonFragment) {
            if (commonFragment == null) {
                commonFragment = new CommonFragment();
                // Type 4 is passed through to CommonFragment unchanged; its meaning lives in that
                // class.
                commonFragment.setType(4);
                ft.add(R.id.fragment_container, commonFragment, CommonFragment.TAG);
            } else {
                ft.show(commonFragment);
            }
            if (fragment != null) {
                ft.hide(fragment);
            }
        } else {
            if (fragment == null) {
                fragment = (WishFeedFragment) getSupportFragmentManager().findFragmentByTag(WishFeedFragment.TAG);
            }
            if (fragment == null) {
                Log.e("wishactivity", "mwishtype=" + wishType.toString() + ",muser=" + (targetUser == null) + ",exploreuid=" + exploreUid + ",mindex=" + index);
                // Needs exploreUid, so onCreate must work it out before the first call here.
                fragment = WishFeedFragment.newInstance(wishType, user, exploreUid, index);
                ft.add(R.id.fragment_container, fragment, WishFeedFragment.TAG);
            } else {
                ft.show(fragment);
            }
            if (commonFragment != null) {
                ft.hide(commonFragment);
            }
        }
        // commitAllowingStateLoss lets this run from event callbacks that can arrive after the
        // state is saved, where a plain commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    private void initTopBar() {
        topBar.init();
        topBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        topBar.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClicked();
            }
        });
        // Tapping the title scrolls the list back to page 0; the detail screen has no list, so it
        // gets no title listener.
        if (wishType != FeedType.COMMENTS) {
            topBar.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment != null) {
                        fragment.scrollToPage(0);
                    }
                }
            });
        }
        // Branches are checked in order. A USER feed with no user falls through to the generic
        // title at the end.
        if (wishType == FeedType.USER && user != null) {
            topBar.setTitle("【" + user.getName() + "】" + "的微愿");
        } else if (wishType == FeedType.MY) {
            topBar.setTitle("我的微愿");
        } else if (wishType == FeedType.VOTED) {
            topBar.setTitle("我投过的微愿");
        } else if (wishType == FeedType.FOLLOW || wishType == FeedType.MY_PAGE_COLLECTION) {
            topBar.setTitle("收藏的微愿");
        } else if (wishType == FeedType.EXPLORE_CATEGORY) {
            // Reads the category name directly, so this type expects a CATEGORY extra.
            topBar.setTitle(category.getName() + "中的微愿");
        } else if (wishType == FeedType.COMMENTS) {
            topBar.setTitle("微愿详情");
        }else {
            topBar.setTitle("微愿");
        }
    }

    /**
     * Sends share to whichever fragment this screen's type created; if that fragment has not been
     * set yet, the tap does nothing.
     */
    private void onShareClicked() {
        if (wishType != FeedType.COMMENTS) {
            if (fragment != null) {
                fragment.shareWishForShare();
            }
        } else {
            if (feedDetailFragment != null) {
                feedDetailFragment.share();
            }
        }
    }

    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.create(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup if the activity is already finishing when super.onCreate returns, so no
        // views, listeners or fragments are created.
        if (isFinishing()) {
            return;
        }
        Log.d(TAG, "onCreate" + savedInstanceState);
        setContentView(R.layout.activity_wishes);

        topBar = (TopBarUserWishes) findViewById(R.id.user_wishes_top_bar);
        fingerMask = (RelativeLayout) findViewById(R.id.finger_mask);
        fingerPrintTip = (ImageView) findViewById(R.id.finger_print_tip);
        fingerTip = (ImageView) findViewById(R.id.finger_tip);
        // Runs before the fragment exists, so the title and share listeners only look the fragment
        // up when tapped.
        initTopBar();
        // Must be balanced by the unregister in onDestroy; from here on both onEvent methods can
        // fire.
        EventBus.get().register(this);

        if (wishType == FeedType.EXPLORE_CATEGORY && category != null) {
            exploreUid = category.getUid();
        } else if (wishType == FeedType.EXPLORE_LABEL && label != null) {
            exploreUid = label.getUid();
        }

        // The detail screen uses replace and skips switchFragment, so empty-state events never
        // swap it out, because COMMENTS is not one of the types onEvent reacts to.
        if (wishType == FeedType.COMMENTS) {
            feedDetailFragment = FeedDetailFragment.newInstance(feed, wishType, targetUser);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, feedDetailFragment, FeedDetailFragment.TAG).commitAllowingStateLoss();
        } else {
            switchFragment();
        }

        // The receiver goes on the application context's LocalBroadcastManager, and onDestroy
        // unregisters it from that same instance.
        IntentFilter filter = new IntentFilter("broad_adjust_finger_position");
        LocalBroadcastManager.getInstance(Wish.getInstance().getApplicationContext())
                .registerReceiver(fingerPositionReceiver, filter);

    }

    private BroadcastReceiver fingerPositionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, and a Y of 0 is treated as no position yet, so the icon
            // waits for a real value.
            int cardCenterY = intent.getIntExtra("wishCardCentenYPosition", 0);
            int cardRightCenterX = intent.getIntExtra("wishCardRightCenterXPosition", 0);
            if (cardCenterY != 0 && !fingerPositionSet) {
                fingerPositionSet = true;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fingerPrintTip.getLayoutParams();
                // Centres the icon on the given point, with the Y moved down by the 50 dp offset
                // after dpToPx. For example, with that offset at 100 px, Y = 300 and an icon 60 px
                // tall, topMargin = 100 + 300 − 30 = 370; X = 500 with a 60 px width gives
                // leftMargin = 470.
                lp.topMargin = DialogHelper.dpToPx(50.0F) + cardCenterY - fingerPrintTip.getHeight() / 2;
                lp.leftMargin = cardRightCenterX - fingerPrintTip.getWidth() / 2;
                fingerPrintTip.setLayoutParams(lp);
                fingerPrintTip.requestLayout();
                // Logs at error level even though it is diagnostic output.
                Log.e("WishesActivity", "Y=" + cardCenterY + ",height=" + fingerPrintTip.getHeight());
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.get().unregister(this);
        LocalBroadcastManager.getInstance(Wish.getInstance().getApplicationContext()).unregisterReceiver(fingerPositionReceiver);
    }

    /**
     * Moves the finger image up by 17 dp and left by 19 dp over 500 ms, then back, without end,
     * until the mask is tapped.
     */
    public void showFingerMask() {
        TranslateAnimation animation = new TranslateAnimation(0.0F, -DialogHelper.dpToPx(19.0F), 0.0F, -DialogHelper.dpToPx(17.0F));
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        animation.setInterpolator(interpolator);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        fingerTip.setAnimation(animation);
        fingerMask.setVisibility(View.VISIBLE);

        fingerMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrefsHelper prefsHelper = new PrefsHelper();
                // Writing false here is what keeps onEvent(FingerMaskEvent) from showing the mask
                // again later.
                prefsHelper.putBoolean("first_finger_tip", false);

                fingerTip.clearAnimation();
                // The listener is cleared as the mask is hidden, so one tap posts only one
                // CANCEL_AND_START event.
                fingerMask.setOnClickListener(null);
                fingerMask.setVisibility(View.GONE);

                EventBus.get().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL_AND_START));
            }

        });

    }

    @Override
    public void onEvent(EmptyStateEvent event) {
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }
        // hasData() can return null, meaning no answer; then nothing changes. Other feed types
        // ignore the event, so explore and comment screens keep their fragment.
        if ((wishType == FeedType.USER ||
                wishType == FeedType.MY ||
                wishType == FeedType.FOLLOW ||
                wishType == FeedType.VOTED)
                && event.hasData() != null) {
            // A feed with data shows the share button and the list; an empty feed hides sharing
            // and shows the empty-state fragment.
            if (event.hasData() && UserSession.getInstance().isLoggedIn()) {
                topBar.shareButton.setVisibility(View.VISIBLE);
                showCommonFragment = false;
            } else {
                topBar.shareButton.setVisibility(View.GONE);
                showCommonFragment = true;
            }
            switchFragment();
        }
    }

    public void onEvent(FingerMaskEvent event) {
        if (event.getAction() == FingerMaskEvent.FingerMaskAction.SHOW_FINGER_MASK) {
            PrefsHelper prefsHelper = new PrefsHelper();
            // Defaults to true, so the hint shows until the mask has been tapped once and the flag
            // is stored as false.
            if (prefsHelper.getPreferences().getBoolean("first_finger_tip", true)) {
                showFingerMask();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every type other than VOTED is reported as the following-feeds page.
        if (wishType == FeedType.VOTED) {
            Analytics.onPageResume(WishesActivity.this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MY_VOTED_FEEDS);
        } else {
            Analytics.onPageResume(WishesActivity.this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FOLLOWING_FEEDS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys readExtras looks up; index is stored as a Serializable
        // Integer, not with putInt.
        outState.putSerializable(ExtraKey.WISH_TYPE.getName(), wishType);
        outState.putSerializable(ExtraKey.USER.getName(), user);
        outState.putSerializable("index", index);
        super.onSaveInstanceState(outState);
    }

}
