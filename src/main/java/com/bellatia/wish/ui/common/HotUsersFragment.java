/*
 * Shows a pull-to-refresh list of users, asking the server for three feeds per user, and lets the
 * viewer double-tap those feeds to vote, follow or unfollow users, and open profiles. In the shown
 * code the hot-users request is sent only by notifyLoadDone(false), whose result goes through
 * replaceData. notifyLoadDone(true) instead sets loadingHotUsers and starts a pull-down refresh.
 * Votes and follow changes update the models at once and are posted on the shared EventBus. This
 * fragment stays registered from onCreate until onDestroy, so it also receives its own events and
 * patches the matching rows.
 */
package com.bellatia.wish.ui.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.LeftRightEnum;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellenix.wish.domain.Following;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.ExploreRefreshEvent;
import com.bellatia.wish.event.FeedVoteEvent;
import com.bellatia.wish.event.FollowListEvent;
import com.bellatia.wish.event.UserFollowChangeEvent;
import com.bellatia.wish.event.UserInfoChangeEvent;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.NetworkUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.VoteHelper;
import com.bellatia.wish.interfaces.ClickCurrentTabToRefreshEventInterface;
import com.bellatia.wish.interfaces.FeedVoteChangeEventInterface;
import com.bellatia.wish.interfaces.PullViewInSideInterface;
import com.bellatia.wish.interfaces.PullViewOutSideInterface;
import com.bellatia.wish.interfaces.UserFollowChangeEventInterface;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.base.BaseListFragment;
import com.bellatia.wish.ui.follow.FollowListFragment.FollowsListType;
import com.bellatia.wish.widgets.ListWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotUsersFragment extends BaseListFragment<User, ListView> implements ClickCurrentTabToRefreshEventInterface, FeedVoteChangeEventInterface, PullViewInSideInterface, UserFollowChangeEventInterface, ListWidget.ListWidgetListener {

    /**
     * Chooses the request in loadUsers; only FOLLOWING and MY_FOLLOWING build their own request,
     * and the other types go straight to the hot-users list.
     */
    private HotUsersType hotType;

    /**
     * Set by notifyLoadDone(true) and cleared by either callback of the hot-users request;
     * loadUsers reads it to skip its type-specific request.
     */
    private boolean loadingHotUsers;
    /**
     * Created in onCreate and attached in onActivityCreated, which runs later, so the list never
     * gets a null adapter.
     */
    private HotUsersAdapter hotUsersAdapter;

    /**
     * Supplied by onPullDownOutSide and told of success in replaceData after each list
     * replacement.
     */
    private PullViewOutSideInterface pullOutSideListener;
    /**
     * Optional; when present it is sent as userUuid with the MY_FOLLOWING request only.
     */
    private String userUuid;
    private boolean shouldShowLoading = false;

    /**
     * Passes both values through the arguments Bundle, which onCreate reads back; either may be
     * null, leaving the field unset.
     */
    public static HotUsersFragment newInstance(HotUsersType hotType, String userUuid) {
        Bundle args = new Bundle();
        args.putSerializable("hotType", hotType);
        args.putSerializable("userUuid", userUuid);
        HotUsersFragment fragment = new HotUsersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Counts a logged-in user's vote locally first, so the UI updates before the server answers,
     * and then posts it; a feed with any userVoted value is left untouched.
     */
    private void voteFeed(Feed feed, final LeftRightEnum vote, int position, int itemIndex) {
        if (feed.getUserVoted() != null) {
            Logger.log("Already voted feed: %s", feed.getTitle());
            return;
        }
        // Total votes always rise by one, and left votes only for LEFT, so the right count is
        // derived as total minus left.
        feed.setUserVoted(vote.getCode());
        feed.setVotesNumber(feed.getVotesNumber() + 1);
        if (vote == LeftRightEnum.LEFT) {
            feed.setLeftVotesNumber(feed.getLeftVotesNumber() + 1);
        }
        // Carries position and itemIndex so that onEvent(FeedVoteEvent) can swap this feed into
        // the right row and slot.
        EventBus.getDefault().post(new FeedVoteEvent(feed, position, itemIndex));
        Logger.log("Voting feed: %s", feed.getTitle());

        // groupType is always sent as null, and groupId is sent as null unless the feed belongs to
        // a group with an id.
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("groupType", null);
        body.put("vote", vote.getCode());
        if (feed.getGroupFeed() != null && feed.getGroupFeed().getGroupId() != null) {
            body.put("groupId", feed.getGroupFeed().getGroupId());
        } else {
            body.put("groupId", null);
        }
        body.put("feedUuid", feed.getUuid());

        // On error only a tip is shown, and the local counts set above stay as they are.
        ApiClient.request(hostContext, false, "wish/vote", true, body, new ApiClient.ApiCallback() {

            @Override
            public void errorCallback(String message) {
                showTip(message, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                // The server's copy of the feed is cached with the vote code re-applied; the list
                // rows keep the locally edited object.
                Feed feed = (Feed) JsonUtils.fromJson(response.getData(), Feed.class);
                if (feed != null) {
                    feed.setUserVoted(vote.getCode());
                    FeedCacheManager.getInstance().saveFeed(feed, null);
                    Logger.log("Vote successful, feed: %s", feed.getTitle());
                }
            }
        });
    }

    /**
     * Entry point for loadPage; the two flags are passed in but not read here.
     */
    private void loadUsers(boolean isRefresh, boolean isLoadMore) {
        // Any load that arrives while a change-button refresh is pending goes straight to the
        // hot-users request instead.
        if (loadingHotUsers) {
            notifyLoadDone(false);
            return;
        }
        String url = null;
        Map<String, Object> body = new HashMap<String, Object>();
        // FOLLOWING always asks for page 1 with 30 rows, whatever the current page is.
        if (hotType == HotUsersType.FOLLOWING) {
            url = "wish/followings/feeds";
            body.put("page", 1);
            body.put("pageSize", 30);
        } else if (hotType == HotUsersType.MY_FOLLOWING) {
            url = "user/following";
            body.put("page", pageNumber);
            body.put("pageSize", defaultType);
            if (userUuid != null) {
                body.put("userUuid", userUuid);
            }
        } else {
            notifyLoadDone(false);
            return;
        }
        ApiClient.request(hostContext, false, url, true, body, new ApiClient.ApiCallback() {

            @Override
            public void errorCallback(String message) {
                showTip(message, false);
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    showNoNetworkView();
                }

            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                Pager page = JsonUtils.fromJson(response.getData(), Pager.class);
                // The rows are parsed only to test for emptiness; a non-empty result posts a
                // FollowListEvent and leaves this list alone, while an empty one falls back to hot
                // users.
                if (hotType == HotUsersType.FOLLOWING) {
                    List<Feed> feedList = JsonUtils.fromJson(page.getRows(), new TypeReference<List<Feed>>() {
                    });

                    if (feedList != null && feedList.size() > 0) {
                        // The events differ by list type and by the extra false flag given only to
                        // the FOLLOWING case.
                        EventBus.getDefault().post(new FollowListEvent(FollowsListType.FOLLOWS_LIST_SEARCH, false));
                    } else {
                        notifyLoadDone(false);
                    }
                } else if (hotType == HotUsersType.MY_FOLLOWING || hotType == HotUsersType.MY_FOLLOWER) {
                    List<Following> userList = JsonUtils.fromJson(page.getRows(), new TypeReference<List<Following>>() {
                    });
                    if (userList != null && userList.size() > 0) {
                        EventBus.getDefault().post(new FollowListEvent(FollowsListType.FOLLOWS_LIST_FOLLOWER));
                    } else {
                        notifyLoadDone(false);
                    }
                }

            }
        });

    }

    /**
     * Each successful hot-users load ends here, so an outside pull-down started through
     * onPullDownOutSide is told of success once the rows are in.
     */
    @Override
    protected void replaceData(List<User> list) {
        super.replaceData(list);
        if (pullOutSideListener != null) {
            pullOutSideListener.onPullDownSuccessful();
        }
    }

    /**
     * Every page request is routed through loadUsers as a refresh, whatever the refresh flag is.
     */
    @Override
    protected void loadPage(boolean refresh) {
        loadUsers(true, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot_user;
    }

    @Override
    protected String getEmptyText() {
        return "没有用户";
    }

    @Override
    protected String getNoMoreText() {
        return "没有更多";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(hotUsersAdapter);
    }

    /**
     * Restores the type and user id written by newInstance, builds the adapter with this fragment
     * as its callback target, and subscribes to events until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasArgValue("hotType")) {
            hotType = (HotUsersType) getArgValue("hotType");
        }
        if (hasArgValue("userUuid")) {
            userUuid = (String) getArgValue("userUuid");
        }
        hotUsersAdapter = new HotUsersAdapter(hostContext, this);
        Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_ADD_FRIENDS);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ImageView imgChange = (ImageView) view.findViewById(R.id.hot_user_img_change);
        // The change button asks for a new set of hot users and returns the list to the top.
        imgChange.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_NEW_HOT_USERS);
                                             showLoadingDialog();
                                             // With true, this only sets loadingHotUsers and
                                             // starts a pull-down; the loading dialog shown just
                                             // before is hidden by either callback of the
                                             // hot-users request.
                                             notifyLoadDone(true);
                                             getListView().setSelection(0);
                                         }
                                     }
        );
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every row holding the same user gets the new follow state, and the adapter is notified once
     * per match; this also runs for changes sent from this fragment.
     */
    @Override
    public void onEvent(UserFollowChangeEvent event) {
        User user = event.getUser();
        List<User> list = hotUsersAdapter.getItems();
        if (list != null) {
            for (User usr : list) {
                if (usr != null && usr.isSameUser(user)) {
                    usr.setIsFollowing(user.getIsFollowing());
                    hotUsersAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only a REFRESH_FRIENDS event while the fragment is visible scrolls to the top; no data is
     * reloaded.
     */
    @Override
    public void onEvent(ExploreRefreshEvent event) {
        if (event.getType() != null && !isHidden()) {
            if (event.getType() == ExploreRefreshEvent.RefreshType.REFRESH_FRIENDS) {
                getListView().setSelection(0);
            }
        }
    }

    /**
     * Replaces the voted feed inside its user's row so that the adapter shows the new counts.
     */
    @Override
    public void onEvent(FeedVoteEvent event) {
        // Position must fall inside the current rows; with 3 rows, position 2 is used and position
        // 3 is ignored.
        if (adapter != null && !adapter.isEmpty() && adapter.getCount() > event.getPosition()) {
            User user = adapter.getItem(event.getPosition());
            // The slot must exist and still hold the same feed by isSameFeed, so an event from a
            // changed list does not overwrite a different feed.
            if (user != null && user.getFeeds().size() > event.getFeedIndex() && ((Feed) user.getFeeds().get(event.getFeedIndex())).isSameFeed(event.getFeed())) {
                List<Feed> list = user.getFeeds();
                list.set(event.getFeedIndex(), event.getFeed());
                user.setFeeds(list);
                adapter.setItem(event.getPosition(), user);
            }
        }
    }

    /**
     * Lets an enclosing view start this list's pull-down and learn of its success through
     * replaceData.
     */
    @Override
    public void onPullDownOutSide(PullViewOutSideInterface pullViewOutSideInterface) {
        this.pullOutSideListener = pullViewOutSideInterface;
        onPullDownToRefresh(pullRefreshView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setShouldShowLoading(boolean shouldShowLoading) {
        this.shouldShowLoading = shouldShowLoading;
    }

    /**
     * Opens the profile of the row's user; feedIndex is not used.
     */
    public void onUserClicked(int userPosition, int feedIndex) {
        openUserProfile(adapter.getItem(userPosition));
    }

    /**
     * Handles a double-tap vote on one of a row's feeds; the indices must refer to the current
     * rows, because the feed is read without bounds checks.
     */
    public void onFeedDoubleClick(int userPosition, int vote, int feedIndex) {
        Log.e("doubleclick", "5");
        // A vote sets this lock, so the next double-tap only clears it; two quick double-taps
        // therefore make a single vote attempt.
        if (UserSession.getInstance().isDoubleClickLocked()) {
            UserSession.getInstance().setDoubleClickLocked(false);
        } else {
            Feed feed = adapter.getItem(userPosition).getFeeds().get(feedIndex);
            feed.setAnimation(true);
            feed.setShouldShowAnimation(true);
            if (!NetworkUtils.isNetworkAvailable(hostContext)) {
                showTip(LocalizedStrings.getText("NETWORK_PROBLEM"), false);
            } else if (!UserSession.getInstance().isLoggedIn()) {
                if (VoteHelper.isVoteBlocked()) {
                    DialogHelper.showLoginDialog(getActivity());
                } else {
                    // The guest path repeats voteFeed's local counting but posts the event without
                    // position or index, and it does not check for an earlier vote.
                    UserSession.getInstance().setDoubleClickLocked(true);
                    feed.setUserVoted(LeftRightEnum.getByCode(vote).getCode());
                    feed.setVotesNumber(feed.getVotesNumber() + 1);
                    if (LeftRightEnum.getByCode(vote) == LeftRightEnum.LEFT) {
                        feed.setLeftVotesNumber(feed.getLeftVotesNumber() + 1);
                    }
                    // Stores the new total under the feed's uuid in the session's vote-count map.
                    UserSession.getInstance().getVoteCounts().put(feed.getUuid(), feed.getVotesNumber());
                    EventBus.getDefault().post(new FeedVoteEvent(feed));
                    Logger.log("Voting feed: %s", feed.getTitle());
                    VoteHelper.submitVote(feed.getUuid(), vote, null);
                }
            } else if (feed.getSelf() || (feed.getVoteType() != null && feed.getVoteType() == 9)) {
                showTip(LocalizedStrings.getText("NO_VOTE_SELF"), false);
            } else {
                UserSession.getInstance().setDoubleClickLocked(true);
                voteFeed(feed, LeftRightEnum.getByCode(vote), userPosition, feedIndex);
            }
        }
    }

    /**
     * Guests get a login dialog, unfollowing asks for confirmation first, and following sends the
     * request at once.
     */
    public void toggleFollow(final boolean follow, final User user, final HotUsersAdapter.FollowListener listener) {
        if (!UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(this);
        } else {
            // The analytics events are recorded only when an unfollow is confirmed; cancelling
            // does nothing.
            if (!follow) {
                DialogHelper.showConfirmDialog(hostContext, new DialogHelper.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        sendFollowRequest(follow, user, listener);
                        Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FOLLOW_USER__FROM_HOT_USERS);
                        Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FOLLOW_USER);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }, "提示", "确定取消关注" + user.getName() + "?", "确认", "取消");
            } else {
                sendFollowRequest(follow, user, listener);
            }
        }
    }

    /**
     * Treats a null user or a null follow flag as not following, which avoids unboxing a null
     * Boolean.
     */
    public boolean isFollowing(User user) {
        return user != null && user.getIsFollowing() != null && user.getIsFollowing();
    }

    @Override
    public View markLoadEnd() {
        return getListView();
    }

    /**
     * At the end of the data the refresh simply stops; otherwise the hot-users request is sent
     * again with the current pageNumber.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (toTheEnd) {
            finishRefresh(false);
        } else {
            pullDown = false;
            notifyLoadDone(false);
        }
    }

    /**
     * A null user is ignored; otherwise two analytics events record the user's uuid before the
     * profile opens.
     */
    public void openUserProfile(User user) {
        if (user != null) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_USER__FROM_HOT_USERS, user.getUuid());
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER, user.getUuid());
            UserProfileActivity.start(getActivity(), user);
        }
    }

    /**
     * One endpoint for each direction, both keyed by followingUuid; a blocking loading dialog
     * stays up until either callback hides it.
     */
    public void sendFollowRequest(final boolean follow, final User user, final HotUsersAdapter.FollowListener listener) {
        String url = null;
        if (!follow) {
            url = "user/unfollow";
        } else {
            url = "user/follow";
        }
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("followingUuid", user.getUuid());
        showLoadingDialog();
        ApiClient.request(getActivity(), false, url, true, body, new ApiClient.ApiCallback() {

            @Override
            public void errorCallback(String message) {
                hideLoadingDialog();
                showTip(message, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                hideLoadingDialog();
                // The adapter's listener is told first, and then the change is broadcast so that
                // other rows, including those in this list, stay in sync.
                listener.onFollowChanged();
                if (!follow) {
                    showTip(LocalizedStrings.getText("CANCLE_FOLLOW_SUCCESS"), true);
                } else {
                    showTip(LocalizedStrings.getText("FOLLOW_SUCCESS"), true);
                }
                EventBus.getDefault().post(new UserFollowChangeEvent(user));
                EventBus.getDefault().post(new UserInfoChangeEvent());
            }
        });
    }

    /**
     * Lazy loading starts the same path as a refresh.
     */
    @Override
    protected void loadLazyData() {
        loadPage(true);
    }

    /**
     * With true it only flags the pending refresh and starts a pull-down; with false it loads hot
     * users for the current page.
     */
    private void notifyLoadDone(boolean isRefresh) {
        String url = "wish/user/hotUsers";
        if (isRefresh) {
            loadingHotUsers = true;
            onPullDownToRefresh(pullRefreshView);
        } else {
            // Shows the loading view and records an analytics event on every hot-users request,
            // including pull-up retries.
            showLoadingView();
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_HOT_USERS);
            Map<String, Object> body = new HashMap<String, Object>();
            // Three feeds are requested per user; page and size come from the base class's paging
            // fields.
            body.put("withFeedsNumber", 3);
            body.put("page", pageNumber);
            body.put("pageSize", defaultType);
            ApiClient.request(hostContext, false, url, true, body, new ApiClient.ApiCallback() {

                @Override
                public void errorCallback(String message) {
                    hideLoadingDialog();
                    loadingHotUsers = false;
                    showTip(message, false);
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        showNoNetworkView();
                    } else {
                        showLoadFailedView();
                    }
                    // After the failure view is shown, reload() is called on every error.
                    reload();
                }

                @Override
                public void successfullyCallback(ResponseObject response) {
                    hideLoadingDialog();
                    loadingHotUsers = false;
                    Pager page = JsonUtils.fromJson(response.getData(), Pager.class);
                    List<User> users = JsonUtils.fromJson(page.getRows(), new TypeReference<List<User>>() {
                    });
                    // replaceData still runs afterwards with the same value, so an empty result
                    // also replaces the rows.
                    if (users == null || users.isEmpty()) {
                        showEmptyView();
                    }
                    // The base class's paging fields take the record count and the has-next flag
                    // from this page.
                    previousPage = page.getRecords();
                    loaded = page.isHasNextPage();
                    replaceData(users);
                }
            });
        }
    }

    /**
     * FOLLOWING and MY_FOLLOWING have requests of their own in loadUsers; ADD_FRIEND and
     * MY_FOLLOWER go straight to the hot-users list.
     */
    public enum HotUsersType {
        FOLLOWING,
        ADD_FRIEND,
        MY_FOLLOWING,
        MY_FOLLOWER
    }
}
