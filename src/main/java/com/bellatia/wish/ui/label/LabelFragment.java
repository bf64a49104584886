/*
 * Shows one label's detail page: a header with the label's name, counts, description, logo and
 * follow button, above a pull-to-refresh area that holds two tabs of WishesMediumFragment lists
 * for that label. The label comes from the arguments in onCreate and is drawn by bindLabelViews.
 * updateLabel replaces it with the fuller copy that fetchLabel loads, and the tab fragments can
 * also call updateLabel as label-update listeners. A pull-down refresh is handed to the current
 * tab, which reports back through onPullDownSuccessful. Follow state is changed over the API and
 * kept in step through LabelFollowChangedEvent on the shared EventBus.
 */
package com.bellatia.wish.ui.label;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.LabelFollowChangedEvent;
import com.bellatia.wish.event.FeedUpdateEvent;
import com.bellatia.wish.event.FeedShareEvent;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.interfaces.CreatedResultEventInterface;
import com.bellatia.wish.interfaces.LabelFollowChangeEventInterface;
import com.bellatia.wish.interfaces.LabelUpdateInterface;
import com.bellatia.wish.interfaces.PullViewInSideInterface;
import com.bellatia.wish.interfaces.PullViewOutSideInterface;
import com.bellatia.wish.interfaces.WishCreateEventInterface;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.common.TabPagerAdapter;
import com.bellatia.wish.ui.share.WishForShareActivity;
import com.bellatia.wish.ui.wish.CreateWishActivity;
import com.bellatia.wish.ui.wish.WishesMediumFragment;
import com.bellatia.wish.widgets.ListWidget;
import com.bellatia.wish.widgets.PullToRefreshScrollableLayout;
import com.bellatia.wish.widgets.ScrollableLayout;
import com.bellatia.wish.widgets.SwitchButton;
import com.bellatia.wish.widgets.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollableLayout>,
        CreatedResultEventInterface,LabelFollowChangeEventInterface,LabelUpdateInterface, PullViewOutSideInterface ,WishCreateEventInterface {
    public static String TAG = LabelFragment.class.getSimpleName();
    /**
     * These view fields are filled by LabelFragment$$ViewBinder and set to null again in
     * onDestroyView, so they are only usable between onCreateView and onDestroyView.
     */
    @Bind(R.id.image_sort)
    ImageView imageSort;
    @Bind(R.id.text_sort)
    TextView textSort;
    @Bind(R.id.button_switch)
    SwitchButton buttonSwitch;
    @Bind(R.id.text_switch)
    TextView textSwitch;
    @Bind(R.id.pull_refresh_scrollable)
    PullToRefreshScrollableLayout mPullRefreshScrollableLayout;
    @Bind(R.id.label_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.tab_layout)
    SmartTabLayout mTabLayout;
    @Bind(R.id.label_image_profile)
    ImageView mLabelProfileImage;
    @Bind(R.id.label_text_title)
    TextView mLabelTextTitle;
    @Bind(R.id.label_text_voted_count)
    TextView mLabelTextVotedCount;
    @Bind(R.id.label_text_wish_count)
    TextView mLabelTextWishCount;
    @Bind(R.id.label_text_participate_count)
    TextView mLabelTextParticipateCount;
    @Bind(R.id.label_layout_participate_count)
    LinearLayout mLabelLayoutParticipateCount;
    @Bind(R.id.label_text_description)
    TextView mLabelTextDescription;
    @Bind(R.id.label_text_create_wish)
    TextView mLabelTextCreateWish;
    @Bind(R.id.label_text_follow)
    TextView mLabelTextFollow;

    /**
     * Kept after onDestroyView; a non-null value tells onCreateView that the tabs and listeners
     * were already set up on this view.
     */
    private View rootView;
    private TabPagerAdapter pagerAdapter;
    /**
     * fragments and tabTitles are parallel lists filled once by setupViewPager: index 0 is the
     * first tab list (type 0) and index 1 the second (type 1).
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> tabTitles = new ArrayList<String>();
    /**
     * Inner view of the pull-to-refresh layout; its helper is told which tab's list is current.
     */
    private ScrollableLayout scrollableLayout;
    /**
     * May begin holding only a uid and is replaced whole by updateLabel; toggleFollow and onEvent
     * change its following flag in place.
     */
    private Label label;
    private Long labelUid;
    /**
     * Set to false in onDestroyView and back to true in onCreateView; guards the methods that
     * touch views because this fragment stays registered on the EventBus while its view is gone.
     */
    private boolean isViewAlive = true;
    /**
     * Set from the two tab fragments in setupViewPager when they implement the pull interface;
     * they stay null otherwise, so every use checks for null.
     */
    PullViewInSideInterface firstTabPullView;
    PullViewInSideInterface secondTabPullView;
    /**
     * Stores the whole label as a Serializable under ExtraKey.LABEL, which onCreate reads back.
     */
    public static LabelFragment newInstance(Label label) {
        LabelFragment fragment = new LabelFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.LABEL.getName(), label);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Stores only the uid under the literal key "labelUid"; onCreate makes a label of just that
     * uid, which fetchLabel then fills in.
     */
    public static LabelFragment newInstanceByUid(Long uid){
        LabelFragment fragment = new LabelFragment();
        Bundle args = new Bundle();
        args.putSerializable("labelUid",uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The path is chosen from the current flag: with isFollowing true, follow becomes false and
     * the unfollow path is called. follow is captured before the request so the reply applies the
     * direction that was asked for.
     */
    private void toggleFollow() {
        Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FOLLOW_LABEL);
        String urlPath = "wish/user/label/follow";
        final boolean follow = !label.getIsFollowing();
        if (label.getIsFollowing()) {
            urlPath = "wish/user/label/unfollow";
        }

        Map<String, Object> params = new HashMap<>();
        params.put("labelId", label.getUid());
        // The loading dialog opened here is closed in both callbacks, so it does not stay open
        // after an error.
        showLoadingDialog();
        ApiClient.request(hostContext, false, urlPath, true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                hideLoadingDialog();
                showTip(message, false);
            }

            @Override
            public void successfullyCallback(ResponseObject result) {
                hideLoadingDialog();
                if (follow) {
                    showTip(LocalizedStrings.getText("FOLLOW_LABEL_SUCCESSFUL"), true);
                    // The flag is changed locally and then broadcast; this fragment is registered
                    // too, so its own onEvent also receives the event and redraws the button.
                    label.setIsFollowing(true);
                    EventBus.getInstance().post(new LabelFollowChangedEvent(label));
                } else {
                    showTip(LocalizedStrings.getText("UNFOLLOW_LABEL_SUCCESSFUL"), true);
                    label.setIsFollowing(false);
                    EventBus.getInstance().post(new LabelFollowChangedEvent(label));
                }
                updateFollowButton();
            }


        });
    }

    /**
     * Safe to call again whenever label is replaced. Null fields keep the previous text, except
     * votes and participants, whose views are hidden instead. Does nothing while the view is gone;
     * onCreateView binds again when it is back.
     */
    private void bindLabelViews() {
        // label is null only when neither argument was given; without a view the fields below are
        // null after unbind.
        if (null == label || !isViewAlive) {
            return;
        }
        if (null != label.getName()) {
            // A name such as "travel" is shown as "#travel".
            String namePrefixed = String.format("#%s", label.getName());
            mLabelTextTitle.setText(namePrefixed);
        }
        if (null != label.getFeedsNumberStr()) {
            mLabelTextWishCount.setText(label.getFeedsNumberStr());
        }
        if (null != label.getVotesNumberString()) {
            mLabelTextVotedCount.setVisibility(View.VISIBLE);
            mLabelTextVotedCount.setText(label.getVotesNumberString());
        } else {
            mLabelTextVotedCount.setVisibility(View.GONE);
        }
        if (null != label.getUsersNumberString()) {
            mLabelLayoutParticipateCount.setVisibility(View.VISIBLE);
            mLabelTextParticipateCount.setText(label.getUsersNumberString());
        } else {
            mLabelLayoutParticipateCount.setVisibility(View.GONE);
        }
        if (null != label.getDescription()) {
            mLabelTextDescription.setText(label.getDescription());
            // The click reads label.getDescription() again when it happens, so after updateLabel
            // the dialog shows the newer description.
            mLabelTextDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showDescriptionDialog(hostContext, true, label.getDescription(), true);
                }
            });

        }
        // Cleared first so a bitmap from an earlier label is not left in the session; it is set
        // again only when the new logo loads.
        UserSession.getInstance().setProfileBitmap(null);

        // Loads the logo only while the fragment is attached to an activity and the label has a
        // logo URL; otherwise the default icon is shown.
        if (!isDetached() && null != label && label.getLogoImageUrl() != null && getActivity() != null) {
            // The application context ties the request to the application rather than to this
            // activity.
            Glide.with(getActivity().getApplicationContext()).load(label.getLogoImageUrl())
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.place_holder_wish_profile_logo).into(new SimpleTarget(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                // Not an override; onResourceReady calls it. The load can finish after
                // onDestroyView, so the null check avoids writing to an unbound view.
                public void showBitmap(Bitmap bitmap, GlideAnimation glideAnimation) {
                    if (bitmap != null && mLabelProfileImage != null) {
                        mLabelProfileImage.setImageBitmap(bitmap);
                        UserSession.getInstance().setProfileBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    UserSession.getInstance().setProfileBitmap(null);
                }

                @Override
                public void onResourceReady(Object resource,
                                            GlideAnimation glideAnimation) {
                    // The target is a raw SimpleTarget, so the resource arrives as Object;
                    // asBitmap makes it a Bitmap.
                    showBitmap((Bitmap)resource, glideAnimation);

                }
            });
        } else {
            UserSession.getInstance().setProfileBitmap(null);
            mLabelProfileImage.setImageResource(R.drawable.icon_wish_profile_logo);
        }
        updateFollowButton();
    }

    /**
     * Does nothing without a label or while the view is gone; onCreateView binds again when it is
     * back.
     */
    private void updateFollowButton() {
        if (null == label || !isViewAlive) {
            return;
        }
        if (label.getIsFollowing()) {
            mLabelTextFollow.setText("已订阅");
            mLabelTextFollow.setTextColor(Color.WHITE);
            mLabelTextFollow.setBackgroundResource(R.drawable.shape_box_round_corner_radius80_bcgray);
        } else {
            mLabelTextFollow.setText("订阅话题");
            mLabelTextFollow.setTextColor(hostContext.getResources().getColor(R.color.app_primary_red));
            mLabelTextFollow.setBackgroundResource(R.drawable.shape_box_round_corner_radius80_bcwhite_lcred40_lw3);
        }
    }

    /**
     * Runs once, from the first onCreateView, so the tabs get the label as it was then and the
     * lists are not filled twice.
     */
    private void setupViewPager() {

        WishesMediumFragment hotFragment = WishesMediumFragment.newLabelInstance(label, 0);
        hotFragment.setLabelUpdateListener(this);
        fragments.add(hotFragment);
        tabTitles.add("热门");

        WishesMediumFragment newestFragment = WishesMediumFragment.newLabelInstance(label, 1);
        newestFragment.setLabelUpdateListener(this);
        fragments.add(newestFragment);
        tabTitles.add("最新");

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        // With two tabs, an offscreen limit of 1 keeps both tab fragments alive while either one
        // is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);

        // The page listener set below only covers later page changes, so the helper is pointed at
        // the first tab here.
        if (fragments.get(0) instanceof ListWidget.ListWidgetListener) {
            scrollableLayout.getHelper().setCurrentListener(
                    (ListWidget.ListWidgetListener) fragments.get(0));
        }
        // Both tabs are flagged to show their loading state and are kept as pull targets for
        // onPullDownToRefresh.
        if(fragments.get(0) instanceof PullViewInSideInterface){
            firstTabPullView = (PullViewInSideInterface)fragments.get(0);
            firstTabPullView.setShouldShowLoading(true);
        }
        if(fragments.get(1) instanceof PullViewInSideInterface){
            secondTabPullView = (PullViewInSideInterface)fragments.get(1);
            secondTabPullView.setShouldShowLoading(true);
        }
        // The tab layout is linked to the pager before the listener is set, and it forwards page
        // changes to that listener.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the scrollable layout tied to the list of the tab now shown, so its
                // scrolling follows that tab.
                if (fragments.get(position) instanceof ListWidget.ListWidgetListener) {
                    scrollableLayout.getHelper().setCurrentListener(
                            (ListWidget.ListWidgetListener) fragments.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Asks for page 1 with a page size of 1 and reads only the label object in the reply, using it
     * as the fuller label. Errors are only logged, so the label shown before stays on screen.
     */
    public void fetchLabel() {
        if (null == label) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("labelId", label.getUid());
        params.put("lastUuid", UserSession.getInstance().getLastUuid());
        params.put("page", 1);
        params.put("pageSize", 1);

        ApiClient.request(hostContext, false, "wish/label/feeds/2.0", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                Log.e(TAG, "errorCallback message:" + message);
            }

            @Override
            public void successfullyCallback(ResponseObject object) {
                // The data is parsed into a map and its "label" entry is parsed again into a
                // Label; a missing or unparsable entry leaves the current label in place.
                Map<String, Object> dataMap = JsonUtils.fromJson(object.getData(), Map.class);
                if (null != dataMap && null != dataMap.get("label")) {
                    Label labelFull = JsonUtils.fromJson(dataMap.get("label"), Label.class);
                    if (null != labelFull) {
                        updateLabel(labelFull);
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollableLayout> refreshView) {
        // Refresh goes to the tab shown: item 0 goes to the first tab and item 1 to the second.
        // The fragment passes itself so the tab can call onPullDownSuccessful when it has
        // finished.
        if(mViewPager.getCurrentItem() == 0) {
            if (firstTabPullView != null) {
                firstTabPullView.onPullDownOutSide(this);
            }
        }else if(mViewPager.getCurrentItem() == 1) {
            if (secondTabPullView != null) {
                secondTabPullView.onPullDownOutSide(this);
            }
        }
        // stop the refresh indicator if the tab has not reported back within five seconds
        postDelayedTask(new Runnable() {
            @Override
            public void run() {
                // The null check covers an unbind during the five seconds, and isRefreshing skips
                // the call when the tab has already completed the refresh.
                if(mPullRefreshScrollableLayout != null && mPullRefreshScrollableLayout.isRefreshing()) {
                    mPullRefreshScrollableLayout.onRefreshComplete();
                }
            }
        } , 5000L);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollableLayout> refreshView) {
        if(firstTabPullView != null) {
            firstTabPullView.onPullDownOutSide(this);
        }
    }

    /**
     * Bound as the click handler of the create-wish view; the label passed may still hold only a
     * uid if fetchLabel has not returned.
     */
    @OnClick(R.id.label_text_create_wish)
    public void createWish() {
        CreateWishActivity.start(getActivity() ,label);
        Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_CREATE_FEED_1__FROM_LABEL_DETAIL);
    }

    /**
     * A logged-out user gets the login dialog instead. Unfollowing first needs confirmation in a
     * dialog, while following is sent at once.
     */
    @OnClick(R.id.label_text_follow)
    public void followLabel() {
        if (!UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(getActivity());
            return;
        }
        if (label.getIsFollowing()) {
            DialogHelper.showConfirmDialog(getActivity(), new DialogHelper.ConfirmDialogListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    toggleFollow();
                }

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            } , "提示", LocalizedStrings.getText("CONFIRM_UNFOLLOW_LABEL"), "确定", "取消");

            return;
        }

        toggleFollow();
    }


    /**
     * Either argument may be present; with only labelUid, label starts as a label of that uid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(hasArgValue(ExtraKey.LABEL)) {
            label = (Label) getArgValue(ExtraKey.LABEL);
        }
        if(null != getArgValue("labelUid")) {
            labelUid = (Long) getArgValue("labelUid");
        }
        // A uid-only start gives a bare label holding just that uid, so fetchLabel and the tabs
        // have an id to request with.
        if (null == label && null != labelUid) {
            label = new Label();
            label.setUid(labelUid);
        }
        // Registered here and unregistered in onDestroy rather than in onDestroyView, so events
        // also arrive while the view is gone.
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. It is detached from its old parent
        // and its fields, unbound in onDestroyView, are bound and filled again before it is
        // returned; setup runs only on the first inflation so tabs are not added twice.
        isViewAlive = true;
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            ButterKnife.bind(this, rootView);
            bindLabelViews();
        } else {
            rootView = inflater.inflate(R.layout.fragment_label, container, false);
            ButterKnife.bind(this, rootView);

            mLabelTextCreateWish.setText(LocalizedStrings.getText("CREATE_FEED_JOIN_TOPIC"));

            mPullRefreshScrollableLayout.setOnRefreshListener(this);
            // Only pulling from the start is enabled, so onPullDownToRefresh is the refresh entry
            // point.
            mPullRefreshScrollableLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            scrollableLayout = mPullRefreshScrollableLayout.getRefreshableView();
            scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                @Override
                public void onScroll(int currentY, int maxY) {

                }
            });

            bindLabelViews();
            setupViewPager();
            // Runs only on first inflation, and the reply arrives through updateLabel; on a later
            // view recreation the kept label is bound again without a new request.
            fetchLabel();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds again after onDestroyView already did so.
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops share events and label updates from reaching the view after it is gone;
        // onCreateView sets it back to true.
        isViewAlive = false;
        ButterKnife.unbind(this);
    }

    @Override
    public void onEvent(LabelFollowChangedEvent event) {
        // Only the flag of a matching label is copied into this label. The button is redrawn even
        // when the event is for another label.
        Label labelChanged = event.getLabel();
        if(null != labelChanged && labelChanged.isSameLabel(label)) {
            label.setIsFollowing(labelChanged.getIsFollowing());
        }
        updateFollowButton();
    }

    @Override
    public void onEvent(FeedUpdateEvent event) {
        Feed feed = event.getFeed();
        if(null != feed) {
            List<Label> labels = feed.getLabels();
            if(null != labels && !labels.isEmpty()) {
                for(Label feedLabel : labels){
                    // Each label in the feed that matches this page queues a reload of the first
                    // tab, so a feed listing this label twice queues two reloads.
                    if(feedLabel.isSameLabel(label)) {

                        postTask(new Runnable() {
                            @Override
                            public void run() {
                                if(firstTabPullView != null) {
                                    firstTabPullView.onPullDownOutSide(LabelFragment.this);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(FeedShareEvent event) {
        // Opens the share screen only for a logged-in user, only for events that ask for sharing,
        // and only while the view is alive, since getActivity() may be absent otherwise.
        if(UserSession.getInstance().isLoggedIn()) {
            Feed shareFeed = event.getFeed();
            boolean isShareRequested = event.isShareRequested();

            if (isShareRequested) {
                if (isViewAlive) {
                    WishForShareActivity.start(getActivity(), shareFeed , UserSession.getInstance().getCurrentUser());
                }
            }
        }
    }

    @Override
    public void onPullDownSuccessful() {
        if (mPullRefreshScrollableLayout != null) {
            mPullRefreshScrollableLayout.onRefreshComplete();
        }
    }

    public Label getLabel() {
        return label;
    }

    @Override
    public void updateLabel(Label label) {

        if (null != label) {
            this.label = label;
            bindLabelViews();
        }
    }
}
