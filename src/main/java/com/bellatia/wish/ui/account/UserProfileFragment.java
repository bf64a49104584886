/*
 * The factories put an AccountInfo under "status" and, for a given user, the User under the USER
 * extra. onCreate reads both, then onCreateView binds the header and draws it with showUser.
 * onActivityCreated then adds the wish list, which reports each load back through
 * updateUserProfile. The user field is the shared state: feed loads and sign-in events replace it,
 * follow changes mutate it, and each of them redraws through showUser. The bus registration spans
 * onCreate to onDestroy, so events can arrive before the view exists.
 */
package com.bellatia.wish.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.domain.ResponseObject;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.event.UserFollowChangeEvent;
import com.bellatia.wish.event.UserInfoChangeEvent;
import com.bellatia.wish.interfaces.UserInfoChangeEventInterface;
import com.bellatia.wish.interfaces.UserProfileUpdateInterface;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.follow.FollowListFragment;
import com.bellatia.wish.ui.follow.FollowsActivity;
import com.bellatia.wish.ui.message.MessageAggregatedActivity;
import com.bellatia.wish.ui.settings.SettingsActivity;
import com.bellatia.wish.ui.share.ShareUserActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.AvatarTransform;
import com.bellatia.wish.widgets.TopBarMine;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's profile: top bar, header (avatar, name, introduction, wish and follow counts, follow
 * button) and the user's wishes in a UserProfileFeedFragment, whose loads refresh the header. The
 * Mine tab's instance shows whoever is signed in, with settings and messages; an instance for a
 * given user has a back button, and a follow button when the user is someone else.
 */
public class UserProfileFragment extends BaseFragment implements UserProfileUpdateInterface,
        UserInfoChangeEventInterface {

    public static final String TAG = UserProfileFragment.class.getSimpleName();

    /**
     * The user can be null on the signed-out Mine tab, or hold only a uuid until the first feed
     * load.
     */
    private User user;
    /**
     * Each factory sets "status", so a fragment made through them always has this after onCreate.
     */
    private AccountInfo accountInfo;

    private TopBarMine topBar;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView introText;
    private TextView feedsText;
    private TextView followersText;
    private TextView followingText;
    private TextView followButton;

    /**
     * The signed-in person's own profile, for the Mine tab.
     */
    public static UserProfileFragment newInstance() {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        // With owner true and ownerResolved false, isOwnAccount is true for whoever is signed in,
        // and onCreate swaps in the session user.
        args.putSerializable("status", new AccountInfo(true, false));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The profile of the given user, opened from another screen.
     */
    public static UserProfileFragment newInstance(User user) {
        return newInstance(user, true);
    }

    /**
     * The profile of the given user; ownerResolved: opened for this user from another screen
     * (with a back button) rather than following whoever signs in.
     */
    public static UserProfileFragment newInstance(User user, boolean ownerResolved) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        User current = UserSession.getInstance().getCurrentUser();
        // own is false when either user is null, so a signed-out viewer sees a follow button.
        // Tapping it asks them to sign in.
        boolean own = user != null && current != null && current.isSameUser(user);
        args.putSerializable(ExtraKey.USER.getName(), user);
        // This constructor copies own into ownerMatchesUser. With ownerResolved true, isOwnAccount
        // therefore equals own. Example: own false gives owner false, so isOwnAccount is false and
        // the follow button shows.
        args.putSerializable("status", new AccountInfo(own, ownerResolved));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The profile of the user known by uuid alone (requestUuid), opened from another screen; the
     * first load of the user's wishes fills in the rest.
     */
    public static UserProfileFragment newInstance(String userUuid, boolean requestUuid) {
        // Only the uuid is set, so the header first shows an empty name and counts of 0, through
        // count(null), until the feed's load fills the user in.
        User user = new User();
        user.setUuid(userUuid);
        return newInstance(user, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the argument user is read first, then overwritten by the session's
        // current user when the page is not bound to a fixed user. The session user may be null.
        accountInfo = (AccountInfo) getArgValue("status");
        if (hasExtra(ExtraKey.USER)) {
            user = getExtra(ExtraKey.USER);
        }
        if (!accountInfo.isOwnerResolved()) {
            user = UserSession.getInstance().getCurrentUser();
        }
        // This is paired with unregister in onDestroy.
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        topBar = (TopBarMine) view.findViewById(R.id.user_profile_top_bar);
        avatarImage = (ImageView) view.findViewById(R.id.user_profile_image_avatar);
        nameText = (TextView) view.findViewById(R.id.user_profile_text_name);
        introText = (TextView) view.findViewById(R.id.user_profile_text_intro);
        feedsText = (TextView) view.findViewById(R.id.user_profile_text_feeds);
        followersText = (TextView) view.findViewById(R.id.user_profile_text_followers);
        followingText = (TextView) view.findViewById(R.id.user_profile_text_following);
        followButton = (TextView) view.findViewById(R.id.user_profile_button_follow);
        setupTopBar();
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the own page while signed out, the avatar tap asks the person to sign in. In
                // every other case it does nothing.
                if (accountInfo.isOwnAccount() && !UserSession.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(getActivity());
                }
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFollow();
            }
        });
        followersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFollows(FollowListFragment.FollowsListType.FOLLOWS_LIST_FOLLOWER);
            }
        });
        followingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFollows(FollowListFragment.FollowsListType.FOLLOWS_LIST_FOLLOWING);
            }
        });
        // The header is drawn here with whatever user onCreate chose, which may be null or
        // uuid-only.
        showUser(user);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check skips adding a second wish list when the fragment manager has already restored
        // one after recreation.
        if (getChildFragmentManager().findFragmentById(R.id.user_profile_feed_container) == null) {
            UserProfileFeedFragment feedFragment = UserProfileFeedFragment.createInstance(user, accountInfo, 1);
            // The listener is set before the commit, so every load the child runs can reach
            // updateUserProfile.
            feedFragment.setUserProfileUpdateListener(this);
            // Shown at once (no pager hands it a visible hint), so the lazy list loads its first page.
            feedFragment.setUserVisibleHint(true);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.user_profile_feed_container, feedFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void setupTopBar() {
        topBar.setState(accountInfo);
        topBar.settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });
        topBar.findViewById(R.id.top_bar_message_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages need a signed-in person; otherwise the login dialog is shown instead.
                if (!UserSession.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(getActivity());
                    return;
                }
                startActivity(new Intent(getActivity(), MessageAggregatedActivity.class));
            }
        });
        topBar.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing while no user is shown.
                if (user != null) {
                    ShareUserActivity.start(getActivity(), user);
                }
            }
        });
        topBar.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Fills the header from the user; with no user (signed out on the Mine tab) it invites to
     * sign in.
     */
    private void showUser(User shown) {
        // A null nameText means onCreateView has not run yet, so an early callback or event draws
        // nothing. The view's own showUser call later draws the current user.
        if (nameText == null) {
            return;
        }
        // A null user, as on the signed-out Mine tab, clears every count and hides the follow
        // button.
        if (shown == null) {
            nameText.setText(R.string.user_profile_login_tip);
            introText.setText("");
            feedsText.setText("");
            followersText.setText("");
            followingText.setText("");
            avatarImage.setImageResource(R.drawable.icon_default_logo_circle);
            followButton.setVisibility(View.GONE);
            return;
        }
        nameText.setText(shown.getName());
        introText.setText(shown.getIntroduction());
        // A null count is shown as 0. Example: getFeedsNumber() returning null formats the wishes
        // text with 0.
        feedsText.setText(getString(R.string.user_profile_feeds, count(shown.getFeedsNumber())));
        followersText.setText(getString(R.string.user_profile_followers, count(shown.getFollowersNumber())));
        followingText.setText(getString(R.string.user_profile_following, count(shown.getFollowingNumber())));
        // A null or empty URL falls to the default circle. Otherwise Glide loads the avatar
        // asynchronously and shows the placeholder meanwhile.
        if (!TextUtils.isEmpty(shown.getHeadImageUrl())) {
            Glide.with(this).load(shown.getHeadImageUrl()).asBitmap()
                    .transform(new AvatarTransform(getActivity()))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.place_holder_round_logo)
                    .into(avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.icon_default_logo_circle);
        }
        if (accountInfo.isOwnAccount()) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            // A null getIsFollowing counts as not following, so the button offers to follow.
            followButton.setText(Boolean.TRUE.equals(shown.getIsFollowing())
                    ? R.string.follow_list_unfollow : R.string.follow_list_follow);
        }
    }

    /**
     * The shown user's followers or followings, from the counts in the header.
     */
    private void openFollows(FollowListFragment.FollowsListType listType) {
        if (user != null) {
            FollowsActivity.start(getActivity(), user, listType);
        }
    }

    private int count(Integer number) {
        return number != null ? number : 0;
    }

    /**
     * Follows or unfollows the shown user; the change is announced on the bus once the server
     * has accepted it.
     */
    private void changeFollow() {
        if (user == null) {
            return;
        }
        if (!UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(getActivity());
            return;
        }
        // The request is chosen from the current state: null or false sends follow, and true sends
        // unfollow.
        final boolean follow = !Boolean.TRUE.equals(user.getIsFollowing());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("followingUuid", user.getUuid());
        ApiClient.request(getActivity(), true, follow ? "user/follow" : "user/unfollow", true, params,
                new ApiClient.ApiCallback() {
                    @Override
                    public void errorCallback(String message) {
                        // On error the user and header stay as they were, and only the message is
                        // shown.
                        showTip(message, false);
                    }

                    @Override
                    public void successfullyCallback(ResponseObject response) {
                        // The local user is updated in place rather than fetched again. The
                        // follower count changes only when known: 5 becomes 6 on follow or 4 on
                        // unfollow, while null stays null and still shows 0.
                        user.setIsFollowing(follow);
                        if (user.getFollowersNumber() != null) {
                            user.setFollowersNumber(user.getFollowersNumber() + (follow ? 1 : -1));
                        }
                        showUser(user);
                        // The event carries this same, already updated user object.
                        EventBus.getInstance().post(new UserFollowChangeEvent(user));
                    }
                });
    }

    /**
     * Called by the wish list after each load with the user the server returned.
     */
    @Override
    public void updateUserProfile(User userToEdit, boolean success) {
        // A null user from a load keeps the previous one, but the header is still redrawn.
        if (userToEdit != null) {
            user = userToEdit;
        }
        showUser(user);
    }

    @Override
    public void onEvent(UserInfoChangeEvent event) {
        // The own page follows the signed-in person's changes (sign in, sign out, edits).
        if (accountInfo.isOwnAccount()) {
            // After sign-out this is null, so the header falls back to the sign-in invitation.
            user = UserSession.getInstance().getCurrentUser();
            // The redraw is deferred through post. The runnable reads the field when it runs, so a
            // later change to user before then is what gets drawn.
            post(new Runnable() {
                @Override
                public void run() {
                    showUser(user);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the own page shows the unread-message mark. topBar is still null if the view has
        // not been created.
        if (topBar != null && accountInfo.isOwnAccount()) {
            topBar.setHasUnreadMessage(UserSession.getInstance().getUnreadMessageNumber() > 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the fragment no longer receives UserInfoChangeEvent from the bus.
        EventBus.getInstance().unregister(this);
    }
}
