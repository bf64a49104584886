/*
 * Exercises the wish feeds and wish screens through WishTest's helpers: voting, collecting,
 * paging, tab switching, banners, label browsing and offline caching. Each test signs in a
 * different phone number, so the server-side state of one account does not leak into another. Most
 * tests pick the shown wish with shownWish, act on its views, and then compare against the server
 * through fetch or call. The final checks run against the server, the local VoteHelper store, or
 * the cached feed.
 */
package com.bellatia.wish.ui.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.SplashActivity;
import com.bellatia.wish.ui.account.LoginRegisterActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.common.CommonFragment;
import com.bellatia.wish.ui.label.LabelActivity;
import com.bellatia.wish.ui.settings.SettingsActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.VoteHelper;
import com.bellenix.domain.Label;
import com.bellenix.model.Pager;
import com.bellenix.wish.domain.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WishFeedTest extends WishTest {

    @Test
    public void aVoteOnAWishReachesTheServerAndItsResultShows() throws Exception {
        signIn("13700000001");
        FeedDetailFragment page = shownWish(feedTab(open(MainActivity.class, null), 0));
        String uuid = wishOf(page).getUuid();
        // The expected counts are the ones after this vote: for example, 3 left votes out of 9
        // before a left tap become 4 of 10, and Math.round(100f * 4 / 10) shows as 40%.
        int left = wishOf(page).getLeftVotesNumber() + 1, votes = wishOf(page).getVotesNumber() + 1;

        page.getView().findViewById(R.id.imgFirst).performClick();
        assertEquals(Math.round(100f * left / votes) + "%",
                ((TextView) page.getView().findViewById(R.id.first_vote_ratio)).getText().toString());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.first_vote_ratio).getVisibility());
        // The ratio updates on screen at once, while the server is checked only after the vote
        // request has had a second to arrive.
        pass(1000);
        Feed after = fetch(uuid);
        assertEquals(Integer.valueOf(1), after.getUserVoted());
        assertEquals(votes, (int) after.getVotesNumber());
        assertEquals(left, (int) after.getLeftVotesNumber());
    }

    @Test
    public void aVoteBeforeLoginIsKeptAndSentOnceLoggedIn() throws Exception {
        signIn("13700000002");
        // Logged out, a vote is stored on the device by wish uuid with the side chosen (2 for the
        // second image) and is not sent to the server.
        ApiClient.clearSession(RuntimeEnvironment.getApplication());
        MainActivity main = open(MainActivity.class, null);
        FeedDetailFragment page = shownWish(feedTab(main, 0));
        String uuid = wishOf(page).getUuid();

        page.getView().findViewById(R.id.imgSecond).performClick();
        assertEquals(Integer.valueOf(2), VoteHelper.getLocalVotes().get(uuid));
        assertNull(fetch(uuid).getUserVoted());

        Intent intent = new Intent(main, LoginRegisterActivity.class);
        intent.putExtra(ExtraKey.LOGIN_MODE.getName(), LoginRegisterActivity.LoginType.LOGIN);
        LoginRegisterActivity login = open(LoginRegisterActivity.class, intent);
        ((EditText) login.findViewById(R.id.login_register_text_account_login)).setText("13700000002");
        ((EditText) login.findViewById(R.id.login_register_text_password_login)).setText(PASSWORD);
        login.findViewById(R.id.login_register_button_login).performClick();
        // Logging in through the login screen should send the stored vote; the wait ends once the
        // session is live and VoteHelper holds no votes.
        waitUntil(new Condition() {
            public boolean holds() {
                return UserSession.getInstance().isLoggedIn() && !VoteHelper.hasVotes();
            }
        });
        assertEquals(Integer.valueOf(2), fetch(uuid).getUserVoted());
    }

    @Test
    public void theFollowingFeedPagesOnToItsSecondPage() throws Exception {
        signIn("13700000003");
        // A feed page size of 4 forces a second page whenever the following feed holds more than
        // four wishes.
        UserSession.getInstance().setFeedPageSize(4);
        final WishFeedFragment following = feedTab(open(MainActivity.class, null), 3);
        shownWish(following);
        assertEquals(4, following.adapter.getCount());

        // Moving to index 3, the last wish of the first page, before pulling up asks for the next
        // page.
        following.viewPager.setCurrentItem(3, false);
        pullUp(following.refreshLayout);
        Pager all = JsonUtils.convert(call("wish/followings/feeds", "page", 1, "pageSize", 100).getData(), Pager.class);
        final int total = all.getRecords();
        waitUntil(new Condition() {
            public boolean holds() {
                return following.adapter.getCount() == total;
            }
        });
        assertTrue(total > 4);
        // Rows from the raw call are maps, so the uuid is read by key; index 4 is the first wish
        // of the second page, so a match shows the pages were appended in order.
        assertEquals(((Map<?, ?>) all.getRows().get(4)).get("uuid"), following.feeds.get(4).getUuid());
    }

    @Test
    public void theDailyTabKeepsItsWishesAcrossTabsAndStopsItsCountdownWhileLeft() throws Exception {
        signIn("13700000008");
        MainActivity main = open(MainActivity.class, null);
        final WishFeedFragment daily = feedTab(main, 0);
        // The daily wishes arrive (or have arrived) while the following tab shows; then back to
        // the daily tab.
        feedTab(main, 3);
        waitUntil(new Condition() {
            public boolean holds() {
                return !daily.feeds.isEmpty();
            }
        });
        FeedDetailFragment page = shownWish(feedTab(main, 0));
        final View countdown = page.getView().findViewById(R.id.progress_line);
        Condition counting = new Condition() {
            public boolean holds() {
                // The countdown is a progress line whose layout width grows while it counts, so
                // any width above 0 means it is running.
                return countdown.getLayoutParams().width > 0;
            }
        };
        waitUntil(counting);
        // Leaving the tab (its onHiddenChanged) cancels the shown wish's countdown; back on the
        // same page, it counts again.
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // executePendingTransactions applies the tab change at once, so the hidden callback has
        // run before the width is checked.
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, countdown.getLayoutParams().width);
        // The same fragment instance coming back proves the tab kept its wishes rather than
        // rebuilding them.
        assertSame(page, shownWish(feedTab(main, 0)));
        waitUntil(counting);
    }

    @Test
    public void aCollectedWishIsInTheCollectedListUntilUncollected() throws Exception {
        signIn("13700000004");
        MainActivity main = open(MainActivity.class, null);
        FeedDetailFragment page = shownWish(feedTab(main, 0));
        final String uuid = wishOf(page).getUuid();
        // The collect icon toggles following on the server, checked after half a second.
        page.getView().findViewById(R.id.icon_wish_collect).performClick();
        pass(500);
        assertTrue(fetch(uuid).getIsFollowing());

        SettingsActivity settings = open(SettingsActivity.class, null);
        settings.findViewById(R.id.fragment_mine_text_follow).performClick();
        Intent collected = nextStarted(settings);
        WishesActivity list = open(WishesActivity.class, collected);
        // The collected list hosts a WishFeedFragment under its TAG, and that fragment should show
        // the wish just collected.
        WishFeedFragment feed = (WishFeedFragment) list.getSupportFragmentManager().findFragmentByTag(WishFeedFragment.TAG);
        FeedDetailFragment shown = shownWish(feed);
        assertEquals(uuid, wishOf(shown).getUuid());

        shown.getView().findViewById(R.id.icon_wish_collect).performClick();
        pass(500);
        assertFalse(fetch(uuid).getIsFollowing());
        final WishesActivity again = open(WishesActivity.class, collected);
        // After uncollecting, a new screen from the same intent shows the fragment under
        // CommonFragment.TAG once the list is empty.
        waitUntil(new Condition() {
            public boolean holds() {
                Fragment empty = again.getSupportFragmentManager().findFragmentByTag(CommonFragment.TAG);
                return empty != null && !empty.isHidden();
            }
        });
    }

    @Test
    public void aWishFromTheOpeningBannerOpensOnItsOwnScreen() throws Exception {
        signIn("13700000005");
        Feed wish = JsonUtils.convert(((List<?>) JsonUtils.convert(
                call("wish/feeds/hot", "page", 1, "pageSize", 1).getData(), Pager.class).getRows()).get(0), Feed.class);
        Map<String, Object> banner = new HashMap<String, Object>();
        banner.put("uuid", "banner1031");
        banner.put("actionType", 1031);
        banner.put("imageUrl", wish.getLeftImageUrl());
        // The banner points at the first hot wish, reusing its left image, and a show interval of
        // 0 lets it show on this start.
        banner.put("showIntervalTime", 0);
        Map<String, Object> bannerFeed = new HashMap<String, Object>();
        bannerFeed.put("uuid", wish.getUuid());
        banner.put("feed", bannerFeed);
        server.addOpeningBanner(banner);
        // The splash shows its banner when the device reports no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = open(SplashActivity.class, null);
        final View ad = splash.findViewById(R.id.launch_ad);
        waitUntil(new Condition() {
            public boolean holds() {
                // The banner view gets a click listener only once it is ready, which is what the
                // wait checks.
                return ad.hasOnClickListeners();
            }
        });
        ad.performClick();
        Intent shown = nextStarted(splash);
        // The splash may start another screen before the wish screen, so a second started intent
        // is taken when the first is not WishActivity.
        if (!WishActivity.class.getName().equals(shown.getComponent().getClassName())) {
            shown = nextStarted(splash);
        }
        WishActivity screen = open(WishActivity.class, shown);
        assertEquals(wish.getTitle(), text(screen, R.id.textLabel));
        assertEquals(wish.getUser().getName(), text(screen, R.id.txtuser));
        assertEquals(String.valueOf(wish.getVotesNumber()), text(screen, R.id.text_votes));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.icon_wish_follow).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aLabelOnAWishOpensItsHotAndNewestWishesAndEachOpensInTheLabelsFeed() throws Exception {
        signIn("13700000006");
        MainActivity main = open(MainActivity.class, null);
        WishFeedFragment daily = feedTab(main, 0);
        FeedDetailFragment page = shownWish(daily);
        // Wishes are stepped through until one with labels is shown; the loop assumes the daily
        // feed holds such a wish.
        while (wishOf(page).getLabels().isEmpty()) {
            daily.viewPager.setCurrentItem(daily.viewPager.getCurrentItem() + 1, false);
            page = shownWish(daily);
        }
        pass(500);
        Label label = wishOf(page).getLabels().get(0);
        ViewGroup labels = (ViewGroup) page.getView().findViewById(R.id.labels_container_outter);
        // The last child of the labels container opens LabelActivity for the wish's label.
        labels.getChildAt(labels.getChildCount() - 1).performClick();
        LabelActivity labelScreen = open(LabelActivity.class, nextStarted(main));
        ViewPager tabs = (ViewPager) labelScreen.findViewById(R.id.label_viewpager);
        List<Feed> hot = null;
        for (int tab = 0; tab < 2; tab++) {
            tabs.setCurrentItem(tab, false);
            final WishesMediumFragment grid = (WishesMediumFragment) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tab);
            waitUntil(new Condition() {
                public boolean holds() {
                    return grid.getDataAdapter() != null && grid.getDataAdapter().getCount() > 0;
                }
            });
            List<Feed> shown = grid.getDataAdapter().getItems();
            for (Feed wish : shown) {
                // Every wish in both tabs must carry the label as its first label.
                assertEquals(label.getUid(), wish.getLabels().get(0).getUid());
            }
            for (int i = 1; i < shown.size(); i++) {
                // Tab 0 is ordered by votes with no rise from one wish to the next, and tab 1 by
                // creation time, newest first, with equal times allowed.
                assertTrue(tab == 0 ? shown.get(i - 1).getVotesNumber() >= shown.get(i).getVotesNumber()
                        : !shown.get(i - 1).getCreatedTime().before(shown.get(i).getCreatedTime()));
            }
            if (tab == 0) {
                hot = shown;
            }
        }
        // A wish tapped in the hot grid opens the label's wishes in the full feed, at that wish.
        tabs.setCurrentItem(0, false);
        GridView grid = (GridView) ((WishesMediumFragment) ((FragmentPagerAdapter)
                tabs.getAdapter()).getItem(0)).getListView();
        // The hot grid's last wish is tapped, and the full feed that opens must be showing that
        // same wish.
        int last = hot.size() - 1;
        grid.getChildAt(last).findViewById(R.id.root_view).performClick();
        pass(300);
        WishesActivity list = open(WishesActivity.class, nextStarted(labelScreen));
        FeedDetailFragment shown = shownWish((WishFeedFragment) list.getSupportFragmentManager().findFragmentByTag(WishFeedFragment.TAG));
        assertEquals(hot.get(last).getUuid(), wishOf(shown).getUuid());
    }

    @Test
    public void pastTheAnonymousVoteLimitAVoteAsksForALoginInstead() throws Exception {
        // The device's anonymous vote store is filled to its limit with votes on other uuids, with
        // no sign-in.
        for (int i = 0; i < VoteHelper.MAX_ANONYMOUS_VOTES; i++) {
            VoteHelper.saveAnonymousVote("elsewhere" + i, 1, null);
        }
        FeedDetailFragment page = shownWish(feedTab(open(MainActivity.class, null), 0));
        page.getView().findViewById(R.id.imgFirst).performClick();
        assertNull(VoteHelper.getLocalVotes().get(wishOf(page).getUuid()));
        assertNull(wishOf(page).getUserVoted());
        // Past the limit the vote is neither stored nor applied, and a dialog is shown in its
        // place.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFollowingTabKeepsItsFirstPageWithTheVotesSinceForWhenTheNetworkIsGone() throws Exception {
        signIn("13700000007");
        FeedDetailFragment page = shownWish(feedTab(open(MainActivity.class, null), 3));
        String uuid = wishOf(page).getUuid();
        page.getView().findViewById(R.id.imgFirst).performClick();
        pass(1000);
        // get() returns only after this empty task has run on FeedCacheManager.EXECUTOR, so if
        // that executor runs tasks in order, the cache work queued by the vote is picked up before
        // the network is cut.
        FeedCacheManager.EXECUTOR.submit(new Runnable() {
            public void run() {
            }
        }).get();

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the following tab is filled from the cache, which should match
        // the server's first page in size and order.
        WishFeedFragment offline = feedTab(open(MainActivity.class, null), 3);
        Pager first = JsonUtils.convert(call("wish/followings/feeds", "page", 1, "pageSize", 30).getData(), Pager.class);
        assertEquals(first.getRows().size(), offline.feeds.size());
        assertEquals(uuid, offline.feeds.get(0).getUuid());
        // The cached first wish keeps the vote cast before the network went away.
        assertEquals(Integer.valueOf(1), offline.feeds.get(0).getUserVoted());
    }
}
