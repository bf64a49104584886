/*
 * Shows a grid of wish feeds on a profile page: the user's own posted feeds when feedType is 1
 * (endpoint user/feeds) or followed feeds when it is 2 (wish/user/feeds/follow). createInstance
 * packs the user, ownership info and feed type into arguments that onCreate reads before any load,
 * and loadLazyData and loadPage then pick the request, whose success callback hands rows to the
 * inherited replaceData. On the owner's profile, server rows are cached on FeedCacheManager's
 * executor and the grid is then filled from the local database, which also holds feeds not yet
 * confirmed by the server; syncFeedStatus asks the server which of those exist. EventBus events
 * for login and logout, user info, votes and shares reload or patch the grid, with registration in
 * onCreate undone in onDestroy. Taps open WishesActivity or hand an unsynced local feed to
 * FeedViewHelper, and a long press by the owner deletes a feed.
 */
package com.bellatia.wish.ui.account;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.fasterxml.jackson.core.type.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.LeftRightEnum;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellatia.wish.event.ExploreRefreshEvent;
import com.bellatia.wish.event.FeedShareEvent;
import com.bellatia.wish.event.FeedVoteEvent;
import com.bellatia.wish.event.FeedsRefreshRequestEvent;
import com.bellatia.wish.event.UserInfoChangeEvent;
import com.bellatia.wish.dao.FeedInfoDB;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.FeedViewHelper;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.NetworkUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.VoteHelper;
import com.bellatia.wish.ui.base.BaseListFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.share.WishForShareActivity;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellatia.wish.ui.wish.WishesActivity;
import com.bellatia.wish.widgets.ListWidget;
import com.bellatia.wish.interfaces.ClickCurrentTabToRefreshEventInterface;
import com.bellatia.wish.interfaces.CreatedResultEventInterface;
import com.bellatia.wish.interfaces.FeedVoteChangeEventInterface;
import com.bellatia.wish.interfaces.PullViewInSideInterface;
import com.bellatia.wish.interfaces.PullViewOutSideInterface;
import com.bellatia.wish.interfaces.UserInfoChangeEventInterface;
import com.bellatia.wish.interfaces.UserLoginStateChangeEventInterface;
import com.bellatia.wish.interfaces.UserProfileUpdateInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//用户发的微愿Fragment
public class UserProfileFeedFragment extends BaseListFragment<Feed, GridView> implements CreatedResultEventInterface,
        ClickCurrentTabToRefreshEventInterface, UserInfoChangeEventInterface,
        UserLoginStateChangeEventInterface, ListWidget.ListWidgetListener, FeedVoteChangeEventInterface,
        PullViewInSideInterface {
    /**
     * User whose feeds are shown: taken from the arguments, then replaced by the session user or a
     * response user after each user/feeds load, and by login or logout events.
     */
    private User currentUser;

    /**
     * Receives the profile user after each user/feeds load (flag false) and after each delete
     * (flag true); it must be set before either happens.
     */
    private UserProfileUpdateInterface userProfileUpdateListener;
    private FeedGridAdapter feedAdapter;
    /**
     * Uuid of the last row in the most recent non-empty user/feeds response, sent back as lastUuid
     * on the next request.
     */
    private String lastUuid;
    /**
     * Set only by onPullDownOutSide; both feed requests call its onPullDownSuccessful when they
     * finish, on success and on error alike.
     */
    private PullViewOutSideInterface pullDownOutSideListener;
    private boolean initialized;
    /**
     * Set true by FeedsRefreshRequestEvent and cleared each time requestUserFeeds builds a
     * request.
     */
    private boolean needsReload = false;
    /**
     * Read from the "status" argument; most loads, clicks and events branch on its isOwner, so it
     * has to be present before any of them run.
     */
    private AccountInfo ownerStatus;
    public PullToRefreshGridView pullToRefreshGridView;
    /**
     * Defaults to 30 and is overwritten by the session's page size override when requestUserFeeds
     * runs; it also drives the page-count arithmetic and the local database page queries.
     */
    protected int pageSize = 30;
    private int initialPage = 2;
    /**
     * 1 loads the user's own feeds and 2 loads followed feeds; onCreate reads it with a default of
     * 0, and with 0 neither loadPage nor onViewCreated sends a request.
     */
    private int feedType = 1;
    /**
     * While true, loadPage skips the followed-feeds request for feedType 2.
     */
    public boolean followFeedsLoading = false;
    private boolean shouldShowLoading = false;
    /**
     * Written on FeedCacheManager's executor thread and read later inside the task passed to
     * postTask.
     */
    private List<Feed> localFeeds;

    /**
     * Joins the client uuids of local feeds that have no server uuid, each followed by ";" (two
     * feeds give "a;b;"), and posts them to wish/feed/check. Each returned feed marks its local
     * record as confirmed and stores its server uuid. If the response has no pager, every such
     * local feed is marked unconfirmed instead. Errors are ignored.
     */
    private void syncFeedStatus() {
        List<FeedInfoDB> feeds = DatabaseManager.getInstance().getFeedsWithoutUuid();
        // With no pending feeds the request still goes out, carrying an empty string.
        String clientUuids = "";
        if (feeds != null) {
            for (FeedInfoDB feed : feeds) {
                clientUuids += feed.getClientUuid() + ";";
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("clientUuids", clientUuids);
        ApiClient.request(hostContext, false, "wish/feed/check", true,
                params, new ApiClient.ApiCallback() {
                    @Override
                    public void errorCallback(String errors) {

                    }

                    @Override
                    public void successfullyCallback(ResponseObject response) {
                        Pager page = JsonUtils.parse(response.getData(), Pager.class);
                        if(page != null) {
                            List<Feed> feeds = JsonUtils.parse(page.getRows(),
                                    new TypeReference<List<Feed>>() {
                                    });

                            if(feeds != null && feeds.size() > 0) {
                                for(int i=0; i< feeds.size(); i++) {
                                    Feed feed = feeds.get(i);
                                    if (feed != null) {
                                        // The lookup uses the client uuid echoed by the server and
                                        // the same type value 4 that the other DatabaseManager
                                        // calls in this class pass.
                                        FeedInfoDB feedInfoDB = DatabaseManager.getInstance().getFeedByClientUuid(feed.getClientUuid(), 4);
                                        feedInfoDB.setFeedStatus(true);
                                        feedInfoDB.setFeedUuid(feed.getUuid());
                                        DatabaseManager.getInstance().updateFeed(feedInfoDB);
                                    }
                                }
                            }
                        } else {
                            // No pager in the response: every local feed still lacking a server
                            // uuid gets status false.
                            List<FeedInfoDB> feeds = DatabaseManager.getInstance().getFeedsWithoutUuid();
                            if(feeds != null) {
                                for(FeedInfoDB feed : feeds) {
                                    feed.setFeedStatus(false);
                                    DatabaseManager.getInstance().updateFeed(feed);
                                }
                            }
                        }
                        // Runs after either branch.
                        feedAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Does nothing unless the adapter is empty. Both branches show the empty view, and they differ
     * only in the inherited canCreate flag, which is true for the owner and false for anyone else.
     */
    private void checkEmptyState() {
        if (feedAdapter.getCount() == 0) {
            if (ownerStatus.isOwner()) {
                canCreate = true;
                showEmptyView();
            } else {
                canCreate = false;
                showEmptyView();
            }
        }
    }

    /**
     * The "status" and "feedType" keys written here must match the ones onCreate reads; the user
     * goes under ExtraKey.USER.
     */
    public static UserProfileFeedFragment createInstance(User user, AccountInfo status, int feedType) {
        UserProfileFeedFragment instance = new UserProfileFeedFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.USER.getName(), user);
        args.putSerializable("status", status);
        args.putInt("feedType", feedType);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Applies the vote locally before the server answers. A feed with 10 votes and 4 left votes
     * becomes 11/5 after LEFT and 11/4 after RIGHT. FeedVoteEvent is posted first so other lists
     * update at once. A feed that already has a user vote returns without any change or request.
     */
    private void voteFeed(final Feed feed, final LeftRightEnum vote) {
        if (feed.getUserVoted() != null) {
            Logger.log("Already voted feed: %s", feed.getTitle());
            return;
        }

        feed.setUserVoted(vote.getCode());
        feed.setVotesNumber(feed.getVotesNumber() + 1);

        if (vote == LeftRightEnum.LEFT) {
            feed.setLeftVotesNumber(feed.getLeftVotesNumber() + 1);
        }

        EventBus.getInstance().post(new FeedVoteEvent(feed)); // Notify

        Logger.log("Voting feed: %s", feed.getTitle());

        Map<String, Object> params = new HashMap<>();
        // groupType is always sent as null; groupId comes from the group feed when it has one and
        // is null otherwise.
        params.put("groupType", null);
        params.put("vote", vote.getCode());

        if (feed.getGroupFeed() != null && feed.getGroupFeed().getGroupId() != null) {
            params.put("groupId", feed.getGroupFeed().getGroupId());
        } else {
            params.put("groupId", null);
        }

        params.put("feedUuid", feed.getUuid());
        // Each vote records two analytics events, one for the mini feed and one for the feed.
        Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_MINI_FEED, feed.getUuid());
        Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_FEED, feed.getUuid());

        ApiClient.request(hostContext, false, "wish/vote", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String errors) {
                // On failure only a tip is shown; the counts changed above stay as they are.
                showTip(errors, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                // The server's copy of the feed is cached with this user's vote code set on it
                // again.
                Feed feed1 = JsonUtils.parse(response.getData(), Feed.class);
                if (feed1 != null) {
                    feed1.setUserVoted(vote.getCode());
                    FeedCacheManager.getInstance().cacheFeed(feed1, null);
                    Logger.log("Vote successful, feed: %s", feed1.getTitle());
                }
            }
        });
    }

    /**
     * The position must lie inside the adapter's item list, otherwise nothing happens. A feed
     * whose status is false exists only locally, so it is removed from the cache by client uuid
     * and from the grid at once, with no request. Other feeds are deleted through wish/feed/delete
     * behind a loading dialog. Both paths refresh the profile header with flag true and recheck
     * the empty state.
     */
    private void deleteFeed(final int position) {
        if (feedAdapter != null && feedAdapter.getItems() != null && position < feedAdapter.getItems().size()) {
            final Feed feed = feedAdapter.getItems().get(position);
            if(feed.isFeedStatus() == false) {
                FeedCacheManager.getInstance().removeFeed(feed.getClientUuid());
                feedAdapter.getItems().remove(position);
                feedAdapter.notifyDataSetChanged();
                currentUser = UserSession.getInstance().getCurrentUser();
                userProfileUpdateListener.updateUserProfile(currentUser, true);
                // checkEmptyState is deferred through postTask so it runs after the adapter change
                // is applied.
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        checkEmptyState();
                    }
                });
                showTip(LocalizedStrings.getText("DELETE_FEED_SUCCESS"), true);
            } else {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("feedUuid", feed.getUuid());

                showLoadingDialog();

                ApiClient.request(hostContext, false, "wish/feed/delete", true, params, new ApiClient.ApiCallback() {
                    @Override
                    public void errorCallback(String errors) {
                        hideLoadingDialog();
                        showTip(errors, false);
                    }

                    @Override
                    public void successfullyCallback(ResponseObject response) {
                        hideLoadingDialog();

                        // Server-side feeds are removed from the cache by server uuid, while
                        // local-only ones use the client uuid.
                        FeedCacheManager.getInstance().removeFeedByUuid(feed.getUuid());

                        // Removed by object rather than by position, since the list can change
                        // while the request is running.
                        feedAdapter.removeItem(feed);
                        currentUser = UserSession.getInstance().getCurrentUser();
                        userProfileUpdateListener.updateUserProfile(currentUser, true);
                        showTip(LocalizedStrings.getText("DELETE_FEED_SUCCESS"), true);

                        postTask(new Runnable() {
                            @Override
                            public void run() {
                                checkEmptyState();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * feedType 2 opens the collection pager at the tapped index. On the owner's profile, a
     * confirmed feed opens the wishes pager, and an unconfirmed one has its local record marked
     * true, is rebuilt from the database, replaces the grid item and goes to
     * FeedViewHelper.createFeed with its three temp images. Other profiles always open the wishes
     * pager.
     */
    public void openItem(int position) {
        Feed feed = feedAdapter.getItem(position);
        if (feedType == 2) {
            WishesActivity.startAtIndex(getActivity(),  WishFeedFragment.FeedType.MY_PAGE_COLLECTION, position);
        } else if (ownerStatus.isOwner()) {
            if (feed.isFeedStatus()) {
                openWishes(position);
            }else {
                FeedInfoDB feedInfoDB = DatabaseManager.getInstance().getFeedByClientUuid(feed.getClientUuid(), 4);
                feedInfoDB.setFeedStatus(true);
                DatabaseManager.getInstance().updateFeed(feedInfoDB);
                Feed syncFeed = FeedCacheManager.getInstance().toFeed(feedInfoDB);
                feedAdapter.setItem(position, syncFeed);
                // Each image path is built as external storage +
                // /com.bellatia.wish/temp/<left|right|one>/<clientUuid>.jpg.
                File leftFile = new File(Environment.getExternalStorageDirectory() +
                        "/com.bellatia.wish/temp/left", feedInfoDB.getClientUuid() + ".jpg");
                File rightFile = new File(Environment.getExternalStorageDirectory() +
                        "/com.bellatia.wish/temp/right", feedInfoDB.getClientUuid() + ".jpg");
                File oneFile = new File(Environment.getExternalStorageDirectory() +
                        "/com.bellatia.wish/temp/one", feedInfoDB.getClientUuid() + ".jpg");
                UserSession.getInstance().setFeedPending(true);
                Log.v("itemClick", feedInfoDB.getClientUuid());
                FeedViewHelper.createFeed(getBaseActivity(), leftFile, rightFile, syncFeed, oneFile);
            }
        } else {
            openWishes(position);
        }
    }

    /**
     * The animation flags are set before any check, so they stay set even when the network is down
     * or login is required. Logged-out votes go through VoteHelper unless it reports a lock, in
     * which case a login dialog is shown instead. Logged-in votes go through voteFeed.
     */
    public void onVoteClick(int position, int direction) {
        Feed feed = feedAdapter.getItem(position);

        feed.setAnimation(true);
        feed.setShouldShowAnimation(true);

        if (!NetworkUtils.isNetworkAvailable(hostContext)) {
            showTip(LocalizedStrings.getText("NETWORK_PROBLEM"), false);
        } else {
            if (!UserSession.getInstance().isLoggedIn()) {
                if (VoteHelper.isVoteLocked()) {
                    DialogHelper.showLoginDialog(getActivity());
                    return;
                }

                // Same local update as voteFeed: the total goes up by one, and the left count goes
                // up only for LEFT.
                feed.setUserVoted(LeftRightEnum.getByCode(direction).getCode());
                feed.setVotesNumber(feed.getVotesNumber() + 1);

                if (LeftRightEnum.getByCode(direction) == LeftRightEnum.LEFT) {
                    feed.setLeftVotesNumber(feed.getLeftVotesNumber() + 1);
                }

                // Records the feed's new total (11 in the 10-vote example) in the session's voted
                // map under its uuid.
                UserSession.getInstance().getVotedMap().put(feed.getUuid(), feed.getVotesNumber());
                EventBus.getInstance().post(new FeedVoteEvent(feed)); // Notify

                Logger.log("Voting feed: %s", feed.getTitle());

                VoteHelper.submitVote(feed.getUuid(), direction, null);
            } else { // Vote with user account
                voteFeed(feed, LeftRightEnum.getByCode(direction));
            }
        }
    }

    /**
     * Acts only on the user's own feeds or on feeds whose vote type is 9; taps on any other feed
     * are ignored. A confirmed feed, or one that has a share url, opens the wishes pager.
     */
    @Override
    protected void onItemClicked(Feed feed, int position) {
        if (feed.getSelf() || (feed.getVoteType() != null && feed.getVoteType() == 9)) {
            if (feed.isFeedStatus() || feed.getShareUrl() != null) {
                openWishes(position);
            } else {
                FeedInfoDB feedInfoDB = DatabaseManager.getInstance().getFeedByClientUuid(feed.getClientUuid(), 4);
                feedInfoDB.setFeedStatus(true);
                DatabaseManager.getInstance().updateFeed(feedInfoDB);
                Feed syncFeed = FeedCacheManager.getInstance().toFeed(feedInfoDB);
                feedAdapter.setItem(position, syncFeed);
                File leftFile = new File(Environment.getExternalStorageDirectory() +
                        "/com.bellatia.wish/temp/left", feedInfoDB.getClientUuid() + ".jpg");
                File rightFile = new File(Environment.getExternalStorageDirectory() +
                        "/com.bellatia.wish/temp/right", feedInfoDB.getClientUuid() + ".jpg");
                File oneFile = new File(Environment.getExternalStorageDirectory() +
                        "/com.bellatia.wish/temp/one", feedInfoDB.getClientUuid() + ".jpg");
                UserSession.getInstance().setFeedPending(true);
                Log.v("itemClick", feedInfoDB.getClientUuid());
                // Unlike openItem, this passes the original feed rather than the rebuilt
                // syncFeed to the image viewer.
                FeedViewHelper.createFeed(getBaseActivity(), leftFile, rightFile, feed, oneFile);
            }
        }
    }

    public void setUserProfileUpdateListener(UserProfileUpdateInterface userProfileUpdateListener) {
        this.userProfileUpdateListener = userProfileUpdateListener;
    }

    @Override
    protected void loadPage(boolean needsReload) {
        Log.d("rrt","282");
        if (UserSession.getInstance().isLoggedIn() || !ownerStatus.isOwner()) { // For current user, require refresh only when it's logged in
            if (currentUser != null && currentUser.getUuid() != null) {
                if (!UserSession.getInstance().hasSyncedFeeds()) {
                    showLoadingView();
                    UserSession.getInstance().setFeedsSynced(true);
                }
                if (feedType == 1) {
                    requestUserFeeds(needsReload, true, currentUser.getUuid());
                } else if (feedType == 2 && !followFeedsLoading) {
                    notifyLoadDone(needsReload);
                }
            }
        }
    }

    /**
     * Guarded by the same condition as loadPage. userUuid is sent only when viewing another user
     * and creationUuid is non-empty. Paging sends the inherited pageNumber, pageSize and lastUuid.
     * Both callbacks clear the session's loading flag and hide the dialog.
     */
    public void requestUserFeeds(boolean needLoading, boolean withUserInfo, String creationUuid) {
        Log.d("rrt","请求自己发的微愿reuqestData()");
        if (!ownerStatus.isOwner() || UserSession.getInstance().isLoggedIn()) { // For current user, require refresh only when it's logged in
            Map<String, Object> params = new HashMap<String, Object>();
            if (!ownerStatus.isOwner() && !TextUtils.isEmpty(creationUuid)) {
                params.put("userUuid", creationUuid);
            }
            if (withUserInfo) {
                params.put("withUserInfo", true);
            }
            needsReload = false;
            params.put("page", pageNumber);

            // The override is written into the field, so it also holds for later requests and for
            // the local page queries.
            if (UserSession.getInstance().getPageSizeOverride() != null) {
                pageSize = UserSession.getInstance().getPageSizeOverride();
            }

            params.put("pageSize", pageSize);
            params.put("lastUuid", lastUuid);

            if (needLoading) {
                showLoadingDialog();
            }

            if (ownerStatus.isOwner()) {
                Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_MINE, creationUuid);
            } else {
                Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER, creationUuid);
            }

            ApiClient.request(hostContext, false, "user/feeds", true, params, new ApiClient.ApiCallback() {
                @Override
                public void errorCallback(String errors) {
                    UserSession.getInstance().setLoadingFeeds(false);

                    hideLoadingDialog();
                    showTip(errors, false);

                    // The failure view depends on whether the network is reachable at that moment.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        showLoadFailedView();
                    } else {
                        showNoNetworkView();
                    }

                    // Only the logged-in owner's profile retries after a failure.
                    if (UserSession.getInstance().isLoggedIn() && ownerStatus.isOwner()) {
                            retryLoad();
                    }
                    Log.d("rrt","errorCallback");
                    if (pullDownOutSideListener != null) { // For self-triggered refresh in profile fragment
                        pullDownOutSideListener.onPullDownSuccessful();
                    }
                }

                @Override
                public void successfullyCallback(ResponseObject response) {
                    Log.d("rrt","successfullyCallback");
                    UserSession.getInstance().setLoadingFeeds(false);

                    hideLoadingDialog();

                    if (pullDownOutSideListener != null) { // For self-triggered refresh in profile fragment
                        pullDownOutSideListener.onPullDownSuccessful();
                    }

                    Object data = response.getData();

                    if (listView.getEmptyView() != null) {
                        listView.getEmptyView().setVisibility(View.GONE);
                    }

                    // The owner's profile follows the session user. Another user's profile takes
                    // the response's current user only when it is the same person, and otherwise
                    // takes the response's other user when one is present.
                    if (ownerStatus.isOwner()) {
                        if (UserSession.getInstance().getCurrentUser() != null) {
                            currentUser = UserSession.getInstance().getCurrentUser();
                        }
                    } else {
                        // On a profile opened for a user, the response's current user is used if it
                        // is that user. Otherwise the response's other user is used.
                        if (response.getCurrentUser() != null && response.getCurrentUser().getUser() != null
                                && response.getCurrentUser().getUser().isSameUser(currentUser)) {
                            currentUser = response.getCurrentUser().getUser();
                        } else if (response.getOtherUser() != null){
                            currentUser = response.getOtherUser().getUser();
                        }
                    }

                    // Called with false on every success, before the rows are parsed.
                    userProfileUpdateListener.updateUserProfile(currentUser, false);

                    Pager page = JsonUtils.parse(data, Pager.class);

                    List<Feed> items = JsonUtils.parse(page.getRows(), new TypeReference<List<Feed>>() {
                    });
                    if (items != null && !items.isEmpty()) {
                        lastUuid = items.get(items.size() - 1).getUuid();
                    }

                    // previousPage holds the total record count, and lastPageNumber is its ceiling
                    // over pageSize: 61 records with pageSize 30 give 2 + 1 = 3, and 60 give
                    // exactly 2.
                    previousPage = page.getRecords();
                    lastPageNumber = previousPage / pageSize + (previousPage % pageSize != 0 ? 1 : 0);
                    loaded = page.isHasNextPage();

                    if (items == null) {
                        items = new ArrayList<>();
                    }

                    // On the owner's profile the server rows are not put into the adapter
                    // directly. They are cached on the executor, and the grid is then replaced
                    // with the local database page, which holds both cached and pending feeds.
                    // That replacement happens only while logged in and when the database returns
                    // a page.
                    if (ownerStatus.isOwner()) {
                        for (Feed feed : items) {
                            if (feed.getUser() == null) {
                                feed.setUser(UserSession.getInstance().getCurrentUser());
                            }
                        }

                        // Final copy so the executor task can read the list.
                        final List<Feed> serverFeeds = items;

                        FeedCacheManager.executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                FeedCacheManager.getInstance().cacheFeeds(4, null, serverFeeds);

                                if (UserSession.getInstance().isLoggedIn()) { // Mix local pending
                                    // feeds into server data
                                    List<FeedInfoDB> pendingFeeds = DatabaseManager.getInstance().getFeedPage(4, UserSession.getInstance().getCurrentUser().getUuid(), 0, pageNumber, pageSize);

                                    if (pendingFeeds != null) {
                                        localFeeds = FeedCacheManager.getInstance().toFeeds(pendingFeeds);

                                        if (localFeeds != null) {
                                            // The adapter update and replaceData go through
                                            // postTask instead of running on the executor thread.
                                            postTask(new Runnable() {
                                                @Override
                                                public void run() {
                                                    feedAdapter.notifyDataSetChanged();
                                                    canCreate = true;
                                                    replaceData(localFeeds);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // Another user's rows without an author get the profile user, and an empty
                        // result shows the empty view before the rows replace the grid.
                        for (Feed feed : items) {
                            if (feed.getUser() == null) {
                                feed.setUser(currentUser);
                            }
                        }

                        if (items != null && !items.isEmpty()) {
                            if (listView.getEmptyView() != null) { // Remove possible empty view set before
                                listView.getEmptyView().setVisibility(View.GONE);
                            }
                        } else { // Data empty
                            showEmptyView();
                        }

                        replaceData(items);
                    }
                }
            });
        }
    }

    /**
     * The grid itself is returned as the view used for the end-of-list state.
     */
    @Override
    public View markLoadEnd() {
        return getListView();
    }

    /**
     * Replaces the session's cached feed list with every item in the grid (clearing first so no
     * stale feeds stay), then opens the pager in MY mode for the owner and USER mode otherwise,
     * passing lastPageNumber and the tapped offset.
     */
    public void openWishes(int offset) {
        if (feedAdapter != null && feedAdapter.getItems() != null) {
            UserSession.getInstance().getCachedFeeds().clear();
            UserSession.getInstance().getCachedFeeds().addAll(feedAdapter.getItems());

            WishesActivity.startForUser(getActivity(),
                    ownerStatus.isOwner() ? WishFeedFragment.FeedType.MY : WishFeedFragment.FeedType.USER, currentUser,
                    lastPageNumber, offset);
        }
    }

    /**
     * The offset argument is not used; only the position goes on to openItem.
     */
    public void onItemClickAt(int position, int offset) {
        openItem(position);
    }

    /**
     * Requests followed feeds for feedType 2, sending only page and pageSize, with a dialog when
     * firstPage is true. On success the rows replace the grid and lastPageNumber is recomputed. On
     * error only a tip is shown, and in both cases any outside pull-down listener is notified.
     */
    public void notifyLoadDone(boolean firstPage) {
        if (firstPage) {
            showLoadingDialog();
        }

        emptyAction = 1;

        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("page", pageNumber);

        ApiClient.request(hostContext, false, "wish/user/feeds/follow", true,
                params, new ApiClient.ApiCallback() {
                    @Override
                    public void errorCallback(String errors) {
                        Log.d("rrt", "requestDataForCollection errorCallback");
                        hideLoadingDialog();
                        if (pullDownOutSideListener != null) {
                            pullDownOutSideListener.onPullDownSuccessful();
                        }
                        showTip(errors, false);
                    }

                    @Override
                    public void successfullyCallback(ResponseObject response) {
                        hideLoadingDialog();

                        Pager page = JsonUtils.parse(response.getData(), Pager.class);

                        List<Feed> items = JsonUtils.parse(page.getRows(), new TypeReference<List<Feed>>() {
                        });

                        if (items == null) {
                            items = new ArrayList<>();
                        }

                        Log.d("rrt", "requestDataForCollection successfullyCallback");

                        previousPage = page.getRecords();
                        // Same ceiling division as in requestUserFeeds.
                        lastPageNumber = previousPage / pageSize + (previousPage % pageSize != 0 ? 1 : 0);

                        replaceData(items);

                        if (pullDownOutSideListener != null) {
                            pullDownOutSideListener.onPullDownSuccessful();
                        }
                    }
                });
    }

    /**
     * Always passes false, so loads started this way never show the loading dialog.
     */
    @Override
    protected void loadLazyData() {
        Log.d("rrt","276");
        loadPage(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wishes_user_profile;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.NO_DATA_TIP);
    }

    @Override
    protected String getNoMoreText() {
        return getString(R.string.NO_MORE_DATA_TIP);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built in onCreate, and this is where it is attached to the list.
        setListAdapter(feedAdapter);
    }

    /**
     * The arguments are read before the adapter is built. EventBus registration here must stay
     * paired with the unregister call in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hasArgValue(ExtraKey.USER)) {
            currentUser = (User) getArgValue(ExtraKey.USER);
        }

        if (hasArgValue("status")) {
            ownerStatus = (AccountInfo) getArgValue("status");
        }

        feedType = getArguments().getInt("feedType", 0);
        isMine = true;
        initialized = true;

        feedAdapter = new FeedGridAdapter(hostContext, this);

        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base layout must contain pull_to_refresh_view, since it is looked up by id and cast
        // to a grid refresh view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        pullToRefreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.pull_to_refresh_view);

        setBackgroundColors(Color.parseColor("#f0f0f0"), Color.WHITE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

        EventBus.getInstance().unregister(this);
    }

    /**
     * Reloads from page 1 when this is the owner's profile or when the event's user is the
     * signed-in user; pullDown makes the result replace the grid rather than append to it.
     */
    @Override
    public void onEvent(UserInfoChangeEvent event) {
        Log.d("rrt","userInfoChangedEvent");
        if (ownerStatus.isOwner()
                || (event.getUser() != null && event.getUser().isSelf())) {
            pageNumber = 1;
            // Page 1 again replaces what is shown, as a pull-down does, instead of adding to it.
            pullDown = true;

            if (currentUser != null) {
                loadLazyData();
            }
        }
    }

    /**
     * On login the profile is marked as the owner's. If ownership is not yet resolved, the profile
     * switches to the logged-in user; otherwise the code records whether the profile user matches.
     * It then reloads page 1. On logout the grid scrolls to the top; an unresolved owner clears
     * the user with no reload, while a resolved one reloads page 1.
     */
    @Override
    public void onEvent(FeedsRefreshRequestEvent event) {
        Log.d("rrt","userLoginStateChangedEvent");

        User user = UserSession.getInstance().getCurrentUser();

        needsReload = true;

        if (event.getAction() == FeedsRefreshRequestEvent.LoginAction.LOGIN) {
            ownerStatus.setOwner(true);

            if (!ownerStatus.isOwnerResolved()) {
                currentUser = user;
            } else if (currentUser != null && currentUser.isSameUser(user)){
                ownerStatus.setOwnerMatchesUser(true);
            } else {
                ownerStatus.setOwnerMatchesUser(false);
            }

            pageNumber = 1;
            initialPage = 1;

            if (currentUser != null) {
                loadLazyData();
            }
        } else { // Logout
            listView.scrollTo(0, 0);

            if (!ownerStatus.isOwnerResolved()) {
                currentUser = null;
                ownerStatus.setOwner(false);
            }else {
                pageNumber = 1;
                initialPage = 1;

                if (currentUser != null) {
                    loadLazyData();
                }
            }
        }
    }

    /**
     * Only scrolls the owner's grid back to the top, and only for a REFRESH_MINE refresh while
     * logged in.
     */
    @Override
    public void onEvent(ExploreRefreshEvent event) {
        if (event != null && UserSession.getInstance().isLoggedIn()
                && ownerStatus.isOwner() && event.getRefreshType() == ExploreRefreshEvent.RefreshType.REFRESH_MINE) {
            listView.setSelection(0);
        }
    }

    /**
     * Works only while logged in, using the session's pending flag at index 4. When the flag is
     * false, the feed's state is set to false unless it is already true. When the flag is null or
     * true, pending is cleared and the state set to true. A direct share opens the share screen
     * only when the flag read before that was null or true. Otherwise the local page is read on
     * the calling thread and put into the adapter 1000 ms later.
     */
    @Override
    public void onEvent(FeedShareEvent event) {
        if (UserSession.getInstance().isLoggedIn()) { // Update feed status
            Feed feed = event.getFeed();

            Boolean feedPending = UserSession.getInstance().flags.get(4);

            if (feedPending != null && !feedPending) {
                if (UserSession.getInstance().getFeedStates().get(feed.getClientUuid()) == null
                        || !(Boolean) UserSession.getInstance().getFeedStates().get(feed.getClientUuid())) {
                    UserSession.getInstance().getFeedStates().put(feed.getClientUuid(), false);
                }
            } else {
                UserSession.getInstance().setFeedPending(false);
                UserSession.getInstance().getFeedStates().put(feed.getClientUuid(), true);
            }
            if (event.isDirectShare()) {
                if (feedPending == null || feedPending) {
                    WishForShareActivity.start(getActivity(), feed, UserSession.getInstance().getCurrentUser());
                }
            } else {
                List<FeedInfoDB> pendingFeeds = DatabaseManager.getInstance().getFeedPage(4,
                        UserSession.getInstance().getCurrentUser().getUuid(), 0, pageNumber, pageSize);
                final List<Feed> pendingFeedList = FeedCacheManager.getInstance().toFeeds(pendingFeeds);

                postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        feedAdapter.setItems(pendingFeedList);
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Replaces only the first grid item that matches the voted feed; an empty or missing adapter
     * ends the method early.
     */
    @Override
    public void onEvent(FeedVoteEvent event) {
        if (feedAdapter == null || feedAdapter.isEmpty()) {
            return;
        }

        int count = feedAdapter.getCount();

        Feed item = event.getFeed();

        for (int i = 0; i < count; i++) {
            if (feedAdapter.getItem(i).isSameFeed(item)) {
                feedAdapter.setItem(i, item);
                break;
            }
        }
    }

    /**
     * Only a logged-in user viewing their own profile gets the delete confirmation. The method
     * always returns true, so the long press is consumed and no click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        User user = UserSession.getInstance().getCurrentUser();

        if (UserSession.getInstance().isLoggedIn() && user != null && user.isSameUser(currentUser)) {
            DialogHelper.showConfirm(hostContext, new DialogHelper.ConfirmDialogListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    // The position captured when the dialog opened is the one deleted.
                    deleteFeed(position);
                }

                @Override
                public void onCancel(DialogInterface dialog){

                }
            }, "提示", "确定删除该微愿?", "确认", "取消");
        }

        return true;
    }

    /**
     * Stores the listener before starting the base pull-down refresh, so the feed request that
     * follows can report back when it completes.
     */
    @Override
    public void onPullDownOutSide(PullViewOutSideInterface listener) {
        Log.d("rrt","onPullDownOutSide");
        pullDownOutSideListener = listener;
        onPullDownToRefresh(pullRefreshView);
    }
    /**
     * Runs only when the session's pending flag at index 4 is true, someone is logged in, the
     * profile is the owner's and feedType is 1. On the executor it reloads the local page into the
     * adapter through postTask and, when no sync is pending, calls syncFeedStatus from that
     * thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        Boolean feedPending = UserSession.getInstance().flags.get(4);
        if (feedPending != null) {
            if (feedPending && UserSession.getInstance().isLoggedIn() && ownerStatus.isOwner()&& feedType==1) {
                FeedCacheManager.executor.submit(new Runnable() {
                    @Override
                    public void run() { // Mix local pending
                        // feeds into server data
                        List<FeedInfoDB> pendingFeeds = DatabaseManager.getInstance().getFeedPage(4, UserSession.getInstance().getCurrentUser().getUuid(), 0, pageNumber, pageSize);

                        if (pendingFeeds != null && pendingFeeds.size() > 0) {
                            localFeeds = FeedCacheManager.getInstance().toFeeds(pendingFeeds);

                            postTask(new Runnable() {
                                @Override
                                public void run() {
                                    feedAdapter.setItems(localFeeds);
                                }
                            });

                            List<FeedInfoDB> feeds = DatabaseManager.getInstance().getFeedsWithoutUuid();
                            if (feeds != null && !UserSession.getInstance().hasPendingSync()) {
                                syncFeedStatus();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Followed feeds are requested as soon as the view exists, with the loading dialog; feedType 1
     * waits for loadLazyData instead.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("rrt","onViewCreated");
        if(feedType == 2) {
            notifyLoadDone(true);
        }

    }

    @Override
    public void setShouldShowLoading(boolean shouldShowLoading) {
        this.shouldShowLoading = shouldShowLoading;
    }
}
