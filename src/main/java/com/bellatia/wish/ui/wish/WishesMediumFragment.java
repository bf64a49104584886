/*
 * Shows a grid of wish feeds for one of four page types: a category, a label, the choice list, or
 * the user's followed collection. The type and any category or label come from the factory
 * arguments read in onCreate. loadPage picks the loader by type, and each loader parses a Pager
 * response, stores the paging cursor and page count, then hands the feeds to appendData or
 * replaceData, which both notify the outside pull view. Votes go through voteOnItem, either
 * counted locally for anonymous users or sent by voteFeed. Both paths post a FeedVoteEvent, which
 * onEvent uses to swap the changed feed into the grid. The fragment registers with the EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.bellatia.wish.ui.wish;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.fasterxml.jackson.core.type.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bellenix.domain.Category;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.LeftRightEnum;
import com.bellenix.model.Pager;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.ExploreRefreshEvent;
import com.bellatia.wish.event.FeedListEvent;
import com.bellatia.wish.event.FeedVoteEvent;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellatia.wish.dao.FeedInfoDB;
import com.bellatia.wish.interfaces.ClickCurrentTabToRefreshEventInterface;
import com.bellatia.wish.interfaces.FeedVoteChangeEventInterface;
import com.bellatia.wish.interfaces.LabelUpdateInterface;
import com.bellatia.wish.interfaces.LabelsChangeEventInterface;
import com.bellatia.wish.interfaces.PullViewInSideInterface;
import com.bellatia.wish.interfaces.PullViewOutSideInterface;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.base.BaseListFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.CountdownTask;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.NetworkUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.VoteHelper;
import com.bellatia.wish.widgets.ListWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paging state such as pageNumber, loaded, lastPageNumber, previousPage and userVisible is
 * inherited from BaseListFragment, and every loader in this class writes it after a successful
 * response.
 */
public class WishesMediumFragment extends BaseListFragment<Feed, GridView>
        implements ClickCurrentTabToRefreshEventInterface, FeedVoteChangeEventInterface,
        LabelsChangeEventInterface, PullViewInSideInterface, ListWidget.ListWidgetListener {

    /**
     * Created in onCreate and attached to the list in onActivityCreated, so it stays null until
     * onCreate has run; the FeedVoteEvent handler checks for that.
     */
    private WishesMediumAdapter wishesAdapter;
    /**
     * Set only from the factory arguments and null on choice and collection pages; openFeed uses
     * it first when picking the analytics source.
     */
    private Category category = null;
    private Label label = null;
    /**
     * Only label instances carry this; in loadLabelFeeds 0 asks for hot ordering and any other
     * value asks for non-hot ordering.
     */
    private int sortType = 0;
    private PullToRefreshGridView pullToRefreshView;
    /**
     * Defaults to 30 unless the session holds a page size, and is the divisor when lastPageNumber
     * is worked out from the record count.
     */
    protected int pageSize = 30;
    /**
     * Set from outside through setShouldShowLoading and read while a choice page builds its
     * request; loadLazyData clears it once loadPage returns, so it applies to a single load.
     */
    private boolean shouldShowLoading = false;
    /**
     * True while a lazy load is running, so lazyLoad will not start a second one; cleared on
     * resume, on any load error, and when page 1 of a category or choice list arrives.
     */
    private boolean refreshing;
    /**
     * Supplied by onPullDownOutSide; after that it is told the pull finished whenever data is
     * appended or replaced, or when the collection request fails.
     */
    private PullViewOutSideInterface pullViewOutSide;
    /**
     * Uuid of the last feed on the most recent category or choice page, sent as lastUuid on later
     * pages; page 1 always sends null instead.
     */
    private String lastCategoryUuid;
    /**
     * Cursor for label paging, written after each non-empty label page and mirrored into the
     * session.
     */
    private String lastLabelUuid;
    /**
     * Receives the Label object when a label response includes one.
     */
    private LabelUpdateInterface labelUpdateListener;

    /**
     * Selects the endpoint, the request parameters, the analytics events and the activity that
     * openFeed starts.
     */
    public enum PageType {
        CATEGORY, LABEL, CHOICE, USER_COLLECTION
    }

    ;

    /**
     * Used when the arguments carry no page type.
     */
    PageType pageType = PageType.LABEL;

    /**
     * Builds a CATEGORY page; onCreate reads both arguments back under the same ExtraKey names.
     */
    public static WishesMediumFragment newCategoryInstance(Category category) {
        WishesMediumFragment fragment = new WishesMediumFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.CATEGORY.getName(), category);
        args.putSerializable(ExtraKey.WISHES_MEDIUM_PAGE_TYPE.getName(), PageType.CATEGORY);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The sortType is stored under a literal key, and onCreate reads that key both to set sortType
     * and to turn on the extra page.
     */
    public static WishesMediumFragment newLabelInstance(Label label, int sortType) {
        WishesMediumFragment fragment = new WishesMediumFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.LABEL.getName(), label);
        args.putSerializable(ExtraKey.WISHES_MEDIUM_PAGE_TYPE.getName(), PageType.LABEL);
        args.putInt("sortType", sortType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the page type, so it suits the types that need neither a category nor a label,
     * such as CHOICE and USER_COLLECTION.
     */
    public static WishesMediumFragment newInstance(PageType pageType) {
        WishesMediumFragment fragment = new WishesMediumFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.WISHES_MEDIUM_PAGE_TYPE.getName(), pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wishes_medium;
    }

    /**
     * Text the base list shows when there are no items.
     */
    @Override
    protected String getEmptyText() {
        return "没有数据";
    }

    /**
     * Text the base list shows once every page has been loaded.
     */
    @Override
    protected String getNoMoreText() {
        return "已全部加载完毕";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has built wishesAdapter, so the adapter exists when it is attached
        // here.
        setListAdapter(wishesAdapter);
    }

    /**
     * Reads the arguments before anything else, because explore mode, the adapter and the refresh
     * mode all depend on pageType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "oncreate");
        if (hasArgValue(ExtraKey.CATEGORY)) {
            category = (Category) getArgValue(ExtraKey.CATEGORY);
        }
        if (hasArgValue(ExtraKey.LABEL)) {
            label = (Label) getArgValue(ExtraKey.LABEL);
        }
        if (hasArgValue("sortType")) {
            sortType = (Integer) getArgValue("sortType");
            // Only label instances put sortType into the arguments, so only they get the extra
            // page through this path.
            setHasExtraPage(true);
        }
        if (hasArgValue(ExtraKey.WISHES_MEDIUM_PAGE_TYPE)) {
            pageType = (PageType) getArgValue(ExtraKey.WISHES_MEDIUM_PAGE_TYPE);
        }
        // A page size kept in the session overrides the default of 30 for every request this
        // fragment makes.
        if (UserSession.getInstance().getPageSize() != null) {
            pageSize = UserSession.getInstance().getPageSize();
        }
        pullDown = true;
        // Explore mode is enabled only for category pages.
        setExploreMode(pageType == PageType.CATEGORY);
        wishesAdapter = new WishesMediumAdapter(hostContext, this);
        // Registration lets the onEvent handlers below receive feed list, explore refresh and vote
        // events; onDestroy undoes it.
        EventBus.getInstance().register(this);
        // The choice page counts as visible from the start and allows pulling from both ends.
        if (pageType == PageType.CHOICE) {
            userVisible = true;
            refreshMode = PullToRefreshBase.Mode.BOTH;
        }
        if (pageType == PageType.USER_COLLECTION) {
            showExtraPage = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        pullToRefreshView = (PullToRefreshGridView) view.findViewById(R.id.pull_to_refresh_view);
        // Collection pages use a light grey and a white background instead of the defaults.
        if (pageType == PageType.USER_COLLECTION) {
            setBackgroundColors(Color.parseColor("#f0f0f0"), Color.WHITE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds views and leaves the EventBus, which balances the registration made in onCreate.
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }

    /**
     * A null feed list is ignored; otherwise the feeds are appended, which also notifies the
     * outside pull view.
     */
    @Override
    public void onEvent(FeedListEvent event) {
        List<Feed> items = event.getFeeds();
        if (items != null) {
            pullDown = true;
            appendData(items);
        }
    }

    @Override
    public void onEvent(final ExploreRefreshEvent event) {
        // Only the REFRESH_EXPLORE type scrolls the grid back to the first item; a null or any
        // other type does nothing.
        if (event.getType() != null && event.getType() == ExploreRefreshEvent.RefreshType.REFRESH_EXPLORE) {
            pullRefreshView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * Records a logged-in vote on the device before sending it. A feed that already has a
     * userVoted value is left untouched and no request is made.
     */
    private void voteFeed(final Feed feed, final LeftRightEnum left) {
        if (feed.getUserVoted() != null) {
            Logger.log("Already voted feed: %s", feed.getTitle());
            return;
        }

        // The counters change before the request so the grid shows the vote at once. For example,
        // with 10 votes and 4 on the left, a LEFT vote gives 11 and 5, and a RIGHT vote gives 11
        // and 4.
        feed.setUserVoted(left.getCode());
        feed.setVotesNumber(feed.getVotesNumber() + 1);
        if (left == LeftRightEnum.LEFT) {
            feed.setLeftVotesNumber(feed.getLeftVotesNumber() + 1);
        }
        // Posting the event lets onEvent(FeedVoteEvent) here, and any other subscriber, swap in
        // the updated feed.
        EventBus.getInstance().post(new FeedVoteEvent(feed));
        Logger.log("Voting feed: %s", feed.getTitle());
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupType", null);
        params.put("vote", left.getCode());
        // groupId is taken from the feed's group only when both the group and its id are present;
        // otherwise null is sent.
        if (feed.getGroupFeed() != null && feed.getGroupFeed().getGroupId() != null) {
            params.put("groupId", feed.getGroupFeed().getGroupId());
        } else {
            params.put("groupId", null);
        }
        params.put("feedUuid", feed.getUuid());
        // A source-specific vote event is logged only for category and label pages; the two
        // generic vote events below are logged for every page type.
        if (pageType == PageType.CATEGORY) {
            Analytics.logEvent(getActivity(),
                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_MINI_FEED__FROM_CATEGORY,
                    feed.getUuid());
        } else if (pageType == PageType.LABEL) {
            Analytics.logEvent(getActivity(),
                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_MINI_FEED__FROM_LABEL,
                    feed.getUuid());
        }
        Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_MINI_FEED,
                feed.getUuid());
        Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_FEED,
                feed.getUuid());
        ApiClient.request(hostContext, false, "wish/vote",
                true, params, new ApiClient.Callback() {

                    @Override
                    public void successfullyCallback(ResponseObject response) {
                        // Parses the server's copy of the feed, which shadows the outer feed
                        // parameter in this callback.
                        Feed feed = (Feed) JsonUtils.toObject(response.getData(),
                                Feed.class);
                        if (feed != null) {
                            // The local vote code is stamped onto the parsed feed before the cache
                            // update, so the cached copy carries the user's choice.
                            feed.setUserVoted(left.getCode());
                            FeedCacheManager.getInstance().updateFeed(feed, null);
                            Logger.log("Vote successful, feed: %s", feed.getTitle());
                        }
                    }

                    @Override
                    public void errorCallback(String errorStr) {
                        // A failed request only shows the error text; the counters changed above
                        // keep their new values.
                        showTip(errorStr, false);
                    }
                });

    }

    @Override
    public void onEvent(final FeedVoteEvent event) {
        // Returns at once if the adapter is missing or empty.
        if (wishesAdapter == null || wishesAdapter.isEmpty()) {
            return;
        }
        final int count = wishesAdapter.getCount();
        final Feed right = event.getFeed();
        // Scans the grid in order and replaces only the first item that isSameFeed matches, then
        // stops.
        for (int i = 0; i < count; i++) {
            Feed current = wishesAdapter.getItem(i);
            if (current.isSameFeed(right)) {
                wishesAdapter.setItem(i, right);
                return;
            }
        }

    }

    /**
     * Loads one page of a label through the 3.0 endpoint; loadPage sends every label page here.
     */
    private void loadLabelFeeds(final boolean refresh) {
        int sortIndex = sortType == 0 ? 0 : 1;
        // The loading dialog appears only for a refresh while the page is visible.
        if (refresh && userVisible) {
            showLoadingDialog();
        }

        Log.e("pageNumber", pageNumber + "");
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("labelId", label.getUid());
        params.put("includeVoted", true);
        params.put("page", pageNumber);
        params.put("pageSize", pageSize);
        // Page 1 sends a null cursor so the list starts from the top; later pages continue after
        // the last uuid seen.
        String lastUuid = pageNumber == 1 ? null : lastLabelUuid;
        params.put("lastUuid", lastUuid);
        if (sortIndex == 0) {
            params.put("isHot", true);
        } else {
            params.put("isHot", false);
        }
        ApiClient.request(hostContext, false, "wish/label/feeds/3.0",
                true, params, new ApiClient.Callback() {

                    @Override
                    public void successfullyCallback(ResponseObject response) {
                        if (userVisible) {
                            hideLoadingDialog();
                        }
                        // The data must be a map whose "feeds" entry holds a Pager. If either is
                        // missing, nothing changes apart from the dialog being hidden.
                        Map<String, Object> map = (Map<String, Object>) JsonUtils
                                .toObject(response.getData(),
                                        Map.class);
                        if (map != null && map.get("feeds") != null) {
                            Pager pager = (Pager) JsonUtils
                                    .toObject(
                                            map.get("feeds"), Pager.class);
                            List<Feed> feeds = JsonUtils.toTypedObject(pager.getRows(),
                                    new TypeReference<List<Feed>>() {

                                    });
                            // An empty page leaves the paging state and the grid exactly as they
                            // were.
                            if (feeds == null || feeds.isEmpty()) {
                                return;
                            }
                            // The uuid of the last feed in this page is kept in this fragment as the
                            // cursor sent as "lastUuid" on the next request for this label, and is
                            // also stored in the session. An empty page
                            // returns before this line, so the cursor is never cleared by an empty
                            // response.
                            lastLabelUuid = feeds.get(feeds.size() - 1).getUuid();
                            UserSession.getInstance().setLastLabelFeedUuid(lastLabelUuid);
                            previousPage = pager.getRecords();
                            // Rounds the record count up to whole pages. For example, 65 records
                            // with a page size of 30 gives 2 + 1 = 3, while 60 records gives
                            // exactly 2.
                            lastPageNumber = previousPage / pageSize + (previousPage % pageSize == 0 ? 0 : 1);
                            loaded = pager.isHasNextPage();
                            Log.e("wishLabels", "count=" + previousPage + " maxPageNumber="
                                    + lastPageNumber + "hasNex=" + loaded);
                            // Page 1 goes through appendData and later pages through replaceData;
                            // both overrides also notify the outside pull view.
                            if (pageNumber == 1) {
                                appendData(feeds);
                            } else {
                                replaceData(feeds);
                            }
                        }
                    }

                    @Override
                    public void errorCallback(String errorStr) {
                        Log.e("wishlabel", "---2");
                        // Errors are shown only while the page is visible, and the loading dialog
                        // is hidden only in that case too.
                        if (userVisible) {
                            hideLoadingDialog();
                            showTip(errorStr, false);
                        }

                    }
                });
    }

    /**
     * Opens the feed at a grid position in the full-screen feed activity. Analytics records the
     * category uid, else the label uid, else no source.
     */
    public void openFeed(int position) {
        Feed feed = wishesAdapter.getItem(position);
        if (category != null && category.getUid() != null) {
            Analytics.logEventWithSource(
                    getActivity(),
                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VIEW_MINI_FEED,
                    feed.getUuid(),
                    String.valueOf(category.getUid()));
        } else if (label != null) {
            Analytics.logEventWithSource(
                    getActivity(),
                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VIEW_MINI_FEED,
                    feed.getUuid(),
                    String.valueOf(label.getUid()));
        } else {
            Analytics.logEvent(
                    getActivity(),
                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VIEW_MINI_FEED,
                    feed.getUuid());
        }
        // Clearing the list before copying makes the session's browsing list match the grid
        // exactly, so the opened activity pages through the same items.
        UserSession.getInstance().getBrowsingFeeds().clear();
        UserSession.getInstance().getBrowsingFeeds().addAll(wishesAdapter.getItems());
        // Each branch requires its own page type and the matching object. If no branch matches,
        // the view events above are still logged but nothing is opened.
        if (pageType == PageType.CATEGORY && category != null) {
            WishesActivity.startWithCategory(getActivity(), WishFeedFragment.FeedType.EXPLORE_CATEGORY,
                    category, label, lastPageNumber * 3, position);
            Analytics.logEvent(
                    getActivity(),
                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VIEW_MINI_FEED__FROM_CATEGORY,
                    feed.getUuid());
        } else if (pageType == PageType.LABEL && label != null) {
            WishesActivity.startWithCategory(getActivity(), WishFeedFragment.FeedType.EXPLORE_LABEL,
                    category, label, lastPageNumber * 3, position);
            Analytics.logEvent(
                    getActivity(),
                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VIEW_MINI_FEED__FROM_LABEL,
                    feed.getUuid());
        } else if (pageType == PageType.CHOICE) {
            WishesActivity.startAtPage(getActivity(), WishFeedFragment.FeedType.EXPLORE_CHOICE,
                    (lastPageNumber) * 3, position);
        } else if (pageType == PageType.USER_COLLECTION) {
            // Collection pages open by index alone, with no page count.
            WishesActivity.startAtIndex(getActivity(), WishFeedFragment.FeedType.MY_PAGE_COLLECTION, position);
        }
    }

    /**
     * Handles a vote tap for a grid position. The code is passed through LeftRightEnum.getByCode.
     */
    public void voteOnItem(int position, int code) {
        // A set vote lock swallows exactly one call: the lock is cleared and no vote is made. Both
        // vote paths below set the lock, so the call right after a vote is ignored.
        if (UserSession.getInstance().isVoteLocked()) {
            UserSession.getInstance().setVoteLocked(false);
            return;
        }
        Feed feed = wishesAdapter.getItem(position);
        // The animation flags are set before the network and login checks, so they are set even
        // when no vote follows.
        feed.setAnimation(true);
        feed.setShouldShowAnimation(true);
        // Checks run in this order: network first, then login, then the anonymous vote limit and
        // any earlier vote.
        if (!NetworkUtils.isNetworkAvailable(hostContext)) {
            showTip(LocalizedStrings.getText("NETWORK_PROBLEM"), false);
        } else if (!UserSession.getInstance().isLoggedIn()) {
            if (VoteHelper.isVoteLimitReached()) {
                // An anonymous user who has used up the allowed votes is asked to log in instead.
                DialogHelper.showLoginDialog(getActivity());
            } else if (feed.getUserVoted() != null) {
                Logger.log("Already voted feed: %s", feed.getTitle());
            } else {
                // Not logged in: count the vote locally
                UserSession.getInstance().setVoteLocked(true);
                feed.setUserVoted(LeftRightEnum.getByCode(code).getCode());
                feed.setVotesNumber(feed.getVotesNumber() + 1);
                if (LeftRightEnum.getByCode(code) == LeftRightEnum.LEFT) {
                    feed.setLeftVotesNumber(feed.getLeftVotesNumber() + 1);
                }
                // Stores the new total for this feed in the session, keyed by the feed uuid.
                UserSession.getInstance().getVoteCounts().put(feed.getUuid(), feed.getVotesNumber());
                EventBus.getInstance().post(new FeedVoteEvent(feed));
                Logger.log("Voting feed: %s", feed.getTitle());
                // Saves the anonymous vote with the raw code; the local counters above were
                // already updated in the same way voteFeed does it.
                VoteHelper.saveAnonymousVote(feed.getUuid(), code, null);
            }
        } else {
            // Feeds the user owns, and feeds whose vote type equals 9, are refused with a tip and
            // never reach voteFeed.
            if (feed.getSelf() || (feed.getVoteType() != null && feed.getVoteType() == 9)) {
                showTip(LocalizedStrings.getText("NO_VOTE_SELF"), false);
            } else {
                UserSession.getInstance().setVoteLocked(true);
                voteFeed(feed, LeftRightEnum.getByCode(code));
            }
        }

    }

    /**
     * A null feed is ignored; otherwise the profile opens and two profile-view events are logged.
     */
    public void openUserProfile(Feed feed) {
        if (feed != null) {
            UserProfileActivity.start(getActivity(), feed.getUser());
            Analytics.logEvent(
                    getActivity(),
                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER__FROM_MINI_FEED,
                    feed.getUuid());
            Analytics.logEvent(
                    getActivity(),
                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER,
                    feed.getUuid());
        }
    }

    public void setLabelUpdateListener(LabelUpdateInterface labelUpdateListener) {
        this.labelUpdateListener = labelUpdateListener;
    }

    @Override
    protected void replaceData(List<Feed> data) {
        // The base class updates the list first; only then is the outside pull view told the pull
        // succeeded.
        super.replaceData(data);
        if (pullViewOutSide != null) {
            pullViewOutSide.onPullDownSuccessful();
        }

    }

    @Override
    public void onPullDownOutSide(PullViewOutSideInterface l) {
        pullViewOutSide = l;
        onPullDownToRefresh(pullRefreshView);
    }

    @Override
    protected void loadPage(final boolean refresh) {
        // Collection and label pages use their own loaders and return here; the code below serves
        // category and choice pages.
        if (pageType == PageType.USER_COLLECTION) {
            notifyLoadDone(refresh);
            return;
        }
        if (pageType == PageType.LABEL) {
            loadLabelFeeds(refresh);
            return;
        }
        if (pageType == PageType.LABEL) {
            showLoadingView();
        }
        final List<Feed> cached;
        if (pageType == PageType.CATEGORY) {
            // Feeds kept in memory for this category from an earlier page-1 load.
            cached = UserSession.getInstance().categoryFeedCache
                    .get(category.getUid());
            if (cached != null && cached.size() > 0) {
                // Polls every 10 ms for up to 1 second. The cached feeds are shown the first time
                // the session flag is set, and clearing the flag means they are shown at most
                // once.
                new CountdownTask(1000L, 10L) {

                    @Override
                    public void onTick(long l) {
                        if (UserSession.getInstance().shouldShowCachedFeeds()) {
                            UserSession.getInstance().setShouldShowCachedFeeds(
                                    false);
                            wishesAdapter.setItems(cached);
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (UserSession.getInstance().shouldShowCachedFeeds()) {
                            UserSession.getInstance().setShouldShowCachedFeeds(
                                    false);
                            wishesAdapter.setItems(cached);
                        }
                    }
                }.start();
            } else if (NetworkUtils.isNetworkAvailable(hostContext) || (wishesAdapter != null && wishesAdapter.getCount() == 0)) {
                // Only the first category page shows database-cached feeds, loaded off the UI
                // thread and set on it through post, while the network request still runs.
                if (pageType == PageType.CATEGORY && pageNumber == 1) {
                    // Show feeds cached in the database while the network request runs
                    FeedCacheManager.EXECUTOR.submit(new Runnable() {

                        @Override
                        public void run() {
                            // Reads with the same category uid and the constant 2 that the success
                            // path uses when it deletes and saves feeds, so this reads back what
                            // page 1 stored.
                            List<FeedInfoDB> infos = FeedCacheManager
                                    .getInstance()
                                    .getFeedInfos(
                                            category.getUid(),
                                            2);
                            if (infos != null && !infos.isEmpty()) {
                                final List<Feed> vs = FeedCacheManager
                                        .getInstance()
                                        .toFeeds(infos);
                                if (vs != null && !vs.isEmpty()) {
                                    post(new Runnable() {

                                        @Override
                                        public void run() {
                                            wishesAdapter.setItems(vs);
                                        }
                                    });

                                }
                            }
                        }
                    });
                }
            }

        }

        String method = "wish/feeds/hot";
        final Map<String, Object> params = new HashMap<String, Object>();
        // Categories and choice page by the last uuid (after page 1) as well as page number;
        // anything else falls back to the hot feeds method.
        if (pageType == PageType.CATEGORY && category != null) {
            method = "wish/category/feeds/2.0";
            params.put("lastUuid", pageNumber == 1 ? null : lastCategoryUuid);
            params.put("categoryId", category.getUid());
        } else if (pageType == PageType.LABEL && label != null) {
            method = "wish/label/feeds/2.0";
            params.put("labelId", label.getUid());
            params.put("lastUuid", lastLabelUuid);
        } else if (pageType == PageType.CHOICE) {
            method = "wish/feeds/recommend";
            params.put("lastUuid", pageNumber == 1 ? null : lastCategoryUuid);
        }
        params.put("page", pageNumber);
        params.put("pageSize", pageSize);
        // The loading dialog is posted for every category load with network, and for choice loads
        // only when shouldShowLoading or refresh is set.
        if (NetworkUtils.isNetworkAvailable(hostContext) && (pageType == PageType.CATEGORY
                || (pageType == PageType.CHOICE && (shouldShowLoading || refresh)))) {
            post(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
        }
        // Records which category's feeds were requested.
        if (pageType == PageType.CATEGORY && category != null) {
            Analytics.logEvent(
                    getActivity(),
                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_CATEGORY_FEEDS,
                    String.valueOf(category.getUid()));
        } else if (pageType == PageType.LABEL && label != null) {
            Analytics.logEvent(
                    getActivity(),
                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_LABEL_FEEDS,
                    String.valueOf(label.getUid()));
        }
        ApiClient.request(hostContext, false, method,
                true, params, new ApiClient.Callback() {

                    @Override
                    public void successfullyCallback(ResponseObject response) {
                        // The response is parsed according to pageType.
                        Object data = response.getData();
                        if (pageType == PageType.LABEL) {
                            Map<String, Object> map = (Map<String, Object>) JsonUtils
                                    .toObject(data,
                                            Map.class);
                            if (map != null && map.get("feeds") != null) {
                                Pager pager = (Pager) JsonUtils
                                        .toObject(
                                                map.get("feeds"), Pager.class);
                                loaded = pager.isHasNextPage();
                                List<Feed> feeds = JsonUtils.toTypedObject(
                                        pager.getRows(),
                                        new TypeReference<List<Feed>>() {

                                        });
                                if (feeds != null && !feeds.isEmpty()) {
                                    if (pager.getShouldRandom() != null && pager.getShouldRandom()) {
                                        Collections.shuffle(feeds);
                                    }
                                    int count = pager.getRecords();
                                    lastPageNumber = count / pageSize
                                            + (count % pageSize == 0 ? 0 : 1);
                                    lastLabelUuid = feeds.get(feeds.size() - 1).getUuid();
                                    UserSession.getInstance().setLastLabelFeedUuid(lastLabelUuid);
                                    replaceData(feeds);
                                } else {
                                    canCreate = false;
                                    showEmptyView();
                                }
                            }
                            if (map != null && map.get("label") != null) {
                                Label label = (Label) JsonUtils.toObject(
                                        map.get("label"), Label.class);
                                if (label != null && labelUpdateListener != null) {
                                    labelUpdateListener.updateLabel(label);
                                }
                            }
                        }
                        // Category data is a Pager itself. An empty page turns off canCreate and
                        // shows the empty view instead of changing the grid.
                        if (pageType == PageType.CATEGORY) {
                            Pager pager = (Pager) JsonUtils.toObject(data,
                                    Pager.class);
                            final List<Feed> feeds = JsonUtils.toTypedObject(pager.getRows(),
                                    new TypeReference<List<Feed>>() {

                                    });
                            if (feeds == null || feeds.isEmpty()) {
                                canCreate = false;
                                showEmptyView();
                            } else {
                                // When the server sets shouldRandom, the page is shuffled before
                                // the cursor is taken, so the cursor is the last feed in the shown
                                // order.
                                if (pager.getShouldRandom() != null && pager.getShouldRandom()) {
                                    Collections.shuffle(feeds);
                                }
                                lastCategoryUuid = feeds.get(feeds.size() - 1).getUuid();
                                // Only page 1 is cached: it goes into the session map, and the
                                // database rows for this category are deleted before the new page
                                // is saved, so the store holds only the latest first page.
                                if (pageType == PageType.CATEGORY && category != null && pageNumber == 1) {
                                    FeedCacheManager.EXECUTOR
                                            .submit(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UserSession.getInstance().categoryFeedCache
                                                            .put(
                                                                    category.getUid(),
                                                                    feeds);
                                                    FeedCacheManager
                                                            .getInstance()
                                                            .deleteFeeds(
                                                                    2,
                                                                    category.getUid());
                                                    FeedCacheManager
                                                            .getInstance()
                                                            .saveFeeds(
                                                                    2,
                                                                    category.getUid(),
                                                                    feeds);
                                                }
                                            });

                                }
                                int count = pager.getRecords();
                                lastPageNumber = count / pageSize
                                        + (count % pageSize == 0 ? 0 : 1);
                                // loaded follows the server's hasNextPage flag.
                                loaded = pager.isHasNextPage();
                                if (pageNumber == 1) {
                                    appendData(feeds);
                                    refreshing = false;
                                } else {
                                    replaceData(feeds);
                                }
                            }


                        }
                        // The choice list is handled like a category but is not cached, and it
                        // shares the lastCategoryUuid cursor.
                        if (pageType == PageType.CHOICE) {
                            Pager pager = (Pager) JsonUtils.toObject(data, Pager.class);
                            List<Feed> feeds = JsonUtils.toTypedObject(pager.getRows(), new TypeReference<List<Feed>>() {

                            });
                            if (feeds == null || feeds.isEmpty()) {
                                canCreate = false;
                                showEmptyView();
                            } else {
                                if (pager.getShouldRandom() != null && pager.getShouldRandom()) {
                                    Collections.shuffle(feeds);
                                }
                                lastCategoryUuid = feeds.get(feeds.size() - 1).getUuid();
                                int count = pager.getRecords();
                                lastPageNumber = count / pageSize
                                        + (count % pageSize == 0 ? 0 : 1);
                                loaded = pager.isHasNextPage();
                                if (pageNumber == 1) {
                                    appendData(feeds);
                                    refreshing = false;
                                } else {
                                    replaceData(feeds);
                                }
                            }

                        }
                        // Runs after every page type has been handled, including empty pages.
                        hideLoadingDialog();
                    }

                    @Override
                    public void errorCallback(String errorStr) {
                        // Clearing refreshing lets a later lazyLoad try again.
                        refreshing = false;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();

                            }
                        });
                        // The failure view depends on whether the network is up, and the error
                        // text is shown as a tip as well.
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            showLoadFailedView();
                        } else {
                            showNoNetworkView();
                        }
                        showTip(errorStr, false);
                        // Only category pages retry on their own after an error.
                        if (pageType == PageType.CATEGORY) {
                            retryLoad();
                        }

                    }
                });
    }

    @Override
    public View markLoadEnd() {
        // The grid view itself marks the end of loading.
        return this.getListView();
    }

    @Override
    protected void appendData(List<Feed> data) {
        // Same notification order as replaceData: update the list first, then tell the outside
        // pull view.
        super.appendData(data);
        if (pullViewOutSide != null) {
            pullViewOutSide.onPullDownSuccessful();
        }
    }

    /**
     * Loads a page of the user's followed feeds. The full loading view appears only the first time
     * in the session, because the session flag is set right after it is shown.
     */
    public void notifyLoadDone(final boolean refresh) {
        if (!UserSession.getInstance().isCollectionLoadingShown()) {
            showLoadingView();
            UserSession.getInstance().setCollectionLoadingShown(true);
        }
        emptyAction = 1;
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        params.put("page", pageNumber);
        ApiClient.request(hostContext, false, "wish/user/feeds/follow",
                true, params, new ApiClient.Callback() {

                    @Override
                    public void successfullyCallback(ResponseObject response) {
                        Pager pager = (Pager) JsonUtils.toObject(response.getData(), Pager.class);
                        List<Feed> feeds = JsonUtils.toTypedObject(pager.getRows(), new TypeReference<List<Feed>>() {

                        });
                        // A null list becomes an empty one, so appendData or replaceData still
                        // runs and the outside pull view is still notified.
                        if (feeds == null) {
                            feeds = new ArrayList<Feed>();
                        }
                        previousPage = pager.getRecords();
                        // Same round-up as the label loader; for example, 31 records with a page
                        // size of 30 gives 2 pages.
                        lastPageNumber = previousPage / pageSize + (previousPage % pageSize == 0 ? 0 : 1);
                        loaded = pager.isHasNextPage();
                        if (pageNumber == 1) {
                            appendData(feeds);
                        } else {
                            replaceData(feeds);
                        }

                    }

                    @Override
                    public void errorCallback(String errorStr) {
                        // On failure the outside pull view is still told the pull finished, since
                        // no data call will do it.
                        if (pullViewOutSide != null) {
                            pullViewOutSide.onPullDownSuccessful();
                        }
                        showTip(errorStr, false);
                    }
                });

    }


    @Override
    protected void loadLazyData() {
        // Marks the load as running before it starts, so a lazyLoad during the request does
        // nothing.
        refreshing = true;
        loadPage(true);
        // loadPage reads shouldShowLoading while it builds the request, before returning, so
        // clearing it afterwards affects only later loads.
        shouldShowLoading = false;
    }

    @Override
    protected void lazyLoad() {
        // Nothing happens unless the page is visible and no lazy load is running.
        if (userVisible && !refreshing) {
            // A category page that is attached while explore is not yet loaded restarts from page
            // 1; every other case goes through the base lazy load.
            if (!isDetached() && !UserSession.getInstance().isExploreLoaded()
                    && pageType == PageType.CATEGORY) {
                pageNumber = 1;
                loadLazyData();
            } else {
                super.lazyLoad();
            }
            // The explore refresh-pending flag is cleared after either branch.
            UserSession.getInstance().setExploreRefreshPending(false);
        }
    }

    @Override
    public void onResume() {
        // Cleared before the base onResume so a flag left over from an earlier load does not block
        // lazyLoad.
        refreshing = false;
        super.onResume();
    }

    @Override
    public void setShouldShowLoading(boolean shouldShowLoading) {
        this.shouldShowLoading = shouldShowLoading;
    }

    /**
     * The id is ignored; only the position picks the feed to open.
     */
    public void onItemClicked(int position, int id) {
        openFeed(position);
    }


}
