package com.bellatia.wish.ui.wish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.wish.R;
import com.bellatia.wish.event.ChatMessageReceivedEvent;
import com.bellatia.wish.event.FollowListEvent;
import com.bellatia.wish.interfaces.ChatMessageReceivedEventInterface;
import com.bellatia.wish.ui.SplashActivity;
import com.bellatia.wish.ui.account.LoginRegisterActivity;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.chat.ChatGroupsActivity;
import com.bellatia.wish.ui.common.HotUsersFragment;
import com.bellatia.wish.ui.follow.FollowListFragment;
import com.bellatia.wish.ui.search.SearchUserAndLabelActivity;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarWishes;

/**
 * Main-screen tab that shows one wish feed: it hosts a WishFeedFragment of feedType. A subclass
 * sets feedType in its onCreate, after super.onCreate; the feed is added once the activity is
 * created and is hidden and shown together with the tab. The FOLLOWING tab shows hot users to
 * follow in place of the feed while the followings feed is empty, and the feed again once not.
 * Above the feed, the wishes top bar: chat groups with their unread dot, search, and a guest's
 * login and register; its share has no target and stays hidden.
 */
public class BaseWishFragment extends BaseFragment implements View.OnClickListener, ChatMessageReceivedEventInterface {

    protected WishFeedFragment.FeedType feedType = WishFeedFragment.FeedType.DAILY_DOZEN;
    private TopBarWishes topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The feed and the hot users (HotUsersType.FOLLOWING) post whether the followings feed is
     * empty; the tab's one list, under WishFeedFragment.TAG, is swapped when it no longer fits.
     */
    public void onEvent(FollowListEvent event) {
        Fragment shown = getChildFragmentManager().findFragmentByTag(WishFeedFragment.TAG);
        if (feedType == WishFeedFragment.FeedType.FOLLOWING
                && event.getType() == FollowListFragment.FollowsListType.FOLLOWS_LIST_SEARCH
                && event.isEmpty() == shown instanceof WishFeedFragment) {
            Fragment list;
            if (event.isEmpty()) {
                list = HotUsersFragment.newInstance(HotUsersFragment.HotUsersType.FOLLOWING, null);
                // Shown at once, not from a pager: its lazy load waits for this.
                list.setUserVisibleHint(true);
            } else {
                list = WishFeedFragment.newInstanceForType(feedType);
            }
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, list, WishFeedFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tab_main_wishes, container, false);
        topBar = (TopBarWishes) view.findViewById(R.id.wishes_top_bar);
        topBar.wishesShare.setVisibility(View.GONE);
        topBar.chatGroupsLayout.setOnClickListener(this);
        topBar.searchImage.setOnClickListener(this);
        topBar.loginText.setOnClickListener(this);
        topBar.registerText.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == topBar.chatGroupsLayout) {
            ChatGroupsActivity.start(getActivity());
        } else if (v == topBar.searchImage) {
            SearchUserAndLabelActivity.start(getActivity());
        } else {
            SplashActivity.openLoginRegister(getActivity(), v == topBar.loginText
                    ? LoginRegisterActivity.LoginType.LOGIN : LoginRegisterActivity.LoginType.REGISTER, false);
        }
    }

    /** The guest's texts, and the dot while a group of the signed-in user has unread messages. */
    private void showTopBarState() {
        boolean loggedIn = UserSession.getInstance().isLoggedIn();
        topBar.loginText.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        topBar.registerText.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        topBar.groupRedPoint.setVisibility(loggedIn && DatabaseManager.getInstance()
                .hasUnreadChatGroups(UserSession.getInstance().getUser().getUuid()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onEvent(ChatMessageReceivedEvent event) {
        if (topBar != null) {
            showTopBarState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showTopBarState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getChildFragmentManager().findFragmentByTag(WishFeedFragment.TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, WishFeedFragment.newInstanceForType(feedType),
                            WishFeedFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The feed checks isHidden() to ignore refresh taps meant for another tab, so it follows the
     * tab's hidden state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showTopBarState();
        }
        Fragment feed = getChildFragmentManager().findFragmentByTag(WishFeedFragment.TAG);
        if (feed != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (hidden) {
                ft.hide(feed);
            } else {
                ft.show(feed);
            }
            ft.commitAllowingStateLoss();
        }
    }
}
