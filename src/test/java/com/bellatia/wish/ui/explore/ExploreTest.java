/*
 * The tests reach each screen as a user would. explore builds the main screen on tab 1, clicks an
 * entry and builds the screen that entry started. row, tap and tapRow find a list row by its text,
 * click it as a list item and return the intent it started. listed and tab wait until a list holds
 * the expected number of wishes or users, then return their titles or names in order. Calls
 * through call and send set up data such as a wish or a follow, and the checks read back both the
 * screens and the server.
 */
package com.bellatia.wish.ui.explore;

import static com.bellatia.wish.ui.StartFlowTest.open;
import static com.bellatia.wish.ui.friend.FriendsTest.call;
import static com.bellatia.wish.ui.friend.FriendsTest.openTab;
import static com.bellatia.wish.ui.friend.FriendsTest.photo;
import static com.bellatia.wish.ui.friend.FriendsTest.row;
import static com.bellatia.wish.ui.friend.FriendsTest.send;
import static com.bellatia.wish.ui.friend.FriendsTest.shown;
import static com.bellatia.wish.ui.friend.FriendsTest.waitForText;
import static com.bellenix.mallshow.ui.ShopTest.listIn;
import static com.bellatia.wish.ui.StartFlowTest.lastTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.event.FeedShareEvent;
import com.bellatia.wish.event.LabelFollowChangedEvent;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellatia.wish.ui.label.LabelActivity;
import com.bellatia.wish.ui.label.LabelFragment;
import com.bellatia.wish.ui.label.LabelsKindsActivity;
import com.bellatia.wish.ui.settings.SettingsActivity;
import com.bellatia.wish.ui.share.LabelForShareActivity;
import com.bellatia.wish.ui.share.WishForShareActivity;
import com.bellatia.wish.ui.wish.CreateWishActivity;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellatia.wish.ui.wish.WishesMediumFragment;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellenix.domain.Label;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The explore tab's jobs from the program's start, against the server replacement and its
 * starting themes, labels and events (stubs/server/explore.json) and wishes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest extends AppTest {

    /** Taps the row of the screen's list that shows the text. */
    private static void tap(Activity activity, String text) throws InterruptedException {
        // performItemClick reaches the list's item click listener with the row's position and id,
        // which a plain click on the row view would not. The row's parent must be a ListView, or
        // the cast fails.
        View row = row(activity, text);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the row that shows the text; returns the screen it opens. */
    private static Intent tapRow(Activity activity, String text) throws InterruptedException {
        // The intent is taken with nextStarted from the same screen, after the tap.
        tap(activity, text);
        return nextStarted(activity);
    }

    /** The screen that an entry of the explore tab opens. */
    private static <T extends Activity> T explore(int entry, Class<T> screen) throws InterruptedException {
        // Each call builds a fresh MainActivity, so calling it again later gives new screens that
        // load their data anew.
        MainActivity main = openTab(1);
        main.findViewById(entry).performClick();
        return open(screen, nextStarted(main));
    }

    /** What a list shows, once it shows as many items as expected: each wish's title or user's name. */
    private static List<String> listed(final AbsListView list, final int expected) throws InterruptedException {
        // The list is cleared and refilled on each check, so the names returned come from the
        // check that matched the count, in adapter order. Items that are neither Feed nor User are
        // left out and do not count toward expected, and a null adapter counts as an empty list.
        final List<String> listed = new ArrayList<String>();
        waitUntil(new Condition() {
            public boolean holds() {
                listed.clear();
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    if (item instanceof Feed) {
                        listed.add(((Feed) item).getTitle());
                    } else if (item instanceof User) {
                        listed.add(((User) item).getName());
                    }
                }
                return listed.size() == expected;
            }
        });
        return listed;
    }

    /** The wishes that a tab of the label page shows. */
    private static List<String> tab(LabelActivity page, int tab) throws InterruptedException {
        // The pager is moved to the tab before its fragment is looked up by the
        // android:switcher:<pager id>:<position> tag, the format FragmentPagerAdapter gives its
        // pages. Each tab must then list exactly two wishes.
        LabelFragment label = (LabelFragment) page.getSupportFragmentManager().findFragmentByTag(LabelFragment.TAG);
        ((ViewPager) page.findViewById(R.id.label_viewpager)).setCurrentItem(tab);
        WishesMediumFragment wishes = (WishesMediumFragment) label.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.label_viewpager + ":" + tab);
        return listed(wishes.getListView(), 2);
    }

    @Test
    public void fromTheExploreTabAThemeOpensItsLabelsAndALabelItsPage() throws Exception {
        register("13900001101", "探索者");
        ExploreThemeActivity themes = explore(R.id.explore_entry_theme, ExploreThemeActivity.class);
        // Waiting for 周末 makes sure the themes list has loaded before any row is tapped.
        row(themes, "周末");

        // Tapping the 日常 theme opens its category screen, titled with the theme's name, whose rows
        // are that theme's labels.
        ExploreThemeCategoryActivity category = open(ExploreThemeCategoryActivity.class, tapRow(themes, "日常"));
        assertEquals("日常", ((TextView) category.findViewById(R.id.top_bar_title_text)).getText().toString());
        row(category, "美食");
        Intent labelPage = tapRow(category, "旅行");
        // The intent carries the whole Label under the LABEL extra key, and the label page is
        // built from that intent.
        assertEquals("旅行", ((Label) labelPage.getSerializableExtra(ExtraKey.LABEL.getName())).getName());

        LabelActivity label = open(LabelActivity.class, labelPage);
        waitForText(label.getWindow().getDecorView(), R.id.label_text_title, "#旅行");
        waitForText(label.getWindow().getDecorView(), R.id.label_text_description, "说走就走，去哪儿都好");
        // The wish count is read at once; the waits for the title and the description before it
        // give the page time to load.
        assertEquals("2", ((TextView) label.findViewById(R.id.label_text_wish_count)).getText().toString());
    }

    @Test
    public void aFollowedLabelIsAmongMyFollowedLabelsUntilItsPageUnfollowsIt() throws Exception {
        register("13900001102", "订阅者");
        // A wish of hers in 美食 makes it one of the labels she took part in.
        Pager food = JsonUtils.parse(call("wish/labels/search", "searchString", "美食").getData(), Pager.class);
        send("wish/feed/create/2.0", Arrays.asList(photo(), photo()), "type", 2, "title", "吃什么",
                "labelsString", JsonUtils.parse(food.getRows().get(0), Label.class).getUid() + ":0.1,0.1,0,false");
        ExploreThemeActivity themes = explore(R.id.explore_entry_theme, ExploreThemeActivity.class);
        View travel = row(themes, "旅行");
        // Following from the themes list turns the row's button to 已订阅 once the server answers.
        travel.findViewById(R.id.subscribe).performClick();
        waitForText(travel, R.id.subscribe, "已订阅");

        // Mine, its settings, then my labels: the labels taken part in and, shown, the followed ones.
        MainActivity main = openTab(4);
        main.findViewById(R.id.icon_top_bar_setting).performClick();
        SettingsActivity settings = open(SettingsActivity.class, nextStarted(main));
        settings.findViewById(R.id.fragment_mine_text_collection).performClick();
        final LabelsKindsActivity myLabels = open(LabelsKindsActivity.class, nextStarted(settings));
        // 美食 is listed because of the wish, and 旅行 because of the follow.
        row(myLabels, "美食");
        LabelActivity page = open(LabelActivity.class, tapRow(myLabels, "旅行"));
        View follow = page.findViewById(R.id.label_text_follow);
        waitForText(follow, R.id.label_text_follow, "已订阅");
        follow.performClick();
        // Unfollowing asks for confirmation; the positive button carries it out, and the button
        // text goes back to 订阅话题.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(follow, R.id.label_text_follow, "订阅话题");
        // The labels screen, still open underneath, must drop 旅行 by itself, without being built
        // again.
        waitUntil(new Condition() {
            public boolean holds() {
                return shown(myLabels.getWindow().getDecorView(), "旅行") == null;
            }
        });
        // The server no longer lists it either.
        assertEquals(0, JsonUtils.parse(call("wish/user/labels/follow").getData(), Pager.class).getRecords());
    }

    @Test
    public void aLabelPageListsItsWishesByVotesAndByTimeAndSharesAndJoinsTheLabel() throws Exception {
        register("13900001103", "参与者");
        ExploreThemeActivity themes = explore(R.id.explore_entry_theme, ExploreThemeActivity.class);
        LabelActivity page = open(LabelActivity.class, tapRow(themes, "旅行"));
        // The seed wishes of the label: the beach one, three days old, has two votes; the trip one, two days old, one.
        assertEquals(Arrays.asList("周末去海边还是去山里？", "毕业旅行去大理还是厦门？"), tab(page, 0));
        // Tab 0 orders by votes and tab 1 puts the newest first, so the same two wishes swap
        // places.
        assertEquals(Arrays.asList("毕业旅行去大理还是厦门？", "周末去海边还是去山里？"), tab(page, 1));

        // The create button starts CreateWishActivity with the label already set in the LABEL
        // extra.
        page.findViewById(R.id.label_text_create_wish).performClick();
        Intent create = nextStarted(page);
        assertEquals(CreateWishActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("旅行", ((Label) create.getSerializableExtra(ExtraKey.LABEL.getName())).getName());

        // The top bar's right button opens the label's share card, showing its name with a # in
        // front and its description.
        page.findViewById(R.id.top_bar_right_layout).performClick();
        LabelForShareActivity share = open(LabelForShareActivity.class, nextStarted(page));
        assertEquals("#旅行", ((TextView) share.findViewById(R.id.label_name)).getText().toString());
        assertEquals("说走就走，去哪儿都好", ((TextView) share.findViewById(R.id.label_description)).getText().toString());
    }

    @Test
    public void aLabelPageMadeFromAUidAloneShowsAndFollowsThatLabel() throws Exception {
        register("13900001107", "编号者");
        ExploreThemeActivity themes = explore(R.id.explore_entry_theme, ExploreThemeActivity.class);
        Intent travel = tapRow(themes, "旅行");
        LabelActivity page = open(LabelActivity.class, travel);
        Long uid = ((Label) travel.getSerializableExtra(ExtraKey.LABEL.getName())).getUid();
        // commitNow puts in, at once, a fragment made from the uid alone, so the title the test
        // waits for must come from that fragment's own load of the label.
        page.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                LabelFragment.newInstanceByUid(uid), LabelFragment.TAG).commitNow();
        waitForText(page.getWindow().getDecorView(), R.id.label_text_title, "#旅行");
        View follow = page.findViewById(R.id.label_text_follow);
        // A newly registered user follows nothing yet, so one click makes the label followed.
        follow.performClick();
        waitForText(follow, R.id.label_text_follow, "已订阅");
    }

    @Test
    public void aLabelPageWhoseViewIsMadeAnewShowsWhatChangedMeanwhileFollowsAndShares() throws Exception {
        register("13900001108", "重建者");
        ExploreThemeActivity themes = explore(R.id.explore_entry_theme, ExploreThemeActivity.class);
        LabelActivity page = open(LabelActivity.class, tapRow(themes, "旅行"));
        // Waiting for the voted count of 3 makes sure the first load has finished before the view
        // is detached.
        waitForText(page.getWindow().getDecorView(), R.id.label_text_voted_count, "3");
        LabelFragment label = (LabelFragment) page.getSupportFragmentManager().findFragmentByTag(LabelFragment.TAG);
        // Its view goes, as under another screen on the back stack, while the label is followed elsewhere.
        page.getSupportFragmentManager().beginTransaction().detach(label).commitNow();
        // The event carries only the uid and the new follow state. It is posted while the fragment
        // has no view, and the view made again on attach must still show 已订阅.
        Label followed = new Label();
        followed.setUid(label.getLabel().getUid());
        followed.setIsFollowing(true);
        EventBus.getInstance().post(new LabelFollowChangedEvent(followed));
        page.getSupportFragmentManager().beginTransaction().attach(label).commitNow();
        View follow = page.findViewById(R.id.label_text_follow);
        waitForText(follow, R.id.label_text_follow, "已订阅");
        follow.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(follow, R.id.label_text_follow, "订阅话题");

        // A FeedShareEvent with true and an empty Feed, posted on the bus, must make the label
        // page start WishForShareActivity.
        EventBus.getInstance().post(new FeedShareEvent(true, new Feed(), null, null, null));
        assertEquals(WishForShareActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void aRankingListsTheUsersInItsOrder() throws Exception {
        register("13900001104", "排名者");
        RankActivity rank = explore(R.id.explore_entry_rank, RankActivity.class);
        // Finding 苏晴's follow button first also waits for the ranking to load, before its order is
        // read.
        View follow = row(rank, "苏晴").findViewById(R.id.follow);
        // The most followed first; none is followed, so the most wishes first.
        assertEquals(Arrays.asList("林小满", "陈一舟", "苏晴", "排名者"), listed(listIn(rank.fragments.get(0).getView()), 4));
        follow.performClick();
        waitForText(follow, R.id.follow, "已关注");

        // A fresh ranking screen reloads the list. With the new follower, 苏晴 is now the only
        // followed user and comes first.
        rank = explore(R.id.explore_entry_rank, RankActivity.class);
        row(rank, "苏晴");
        assertEquals(Arrays.asList("苏晴", "林小满", "陈一舟", "排名者"), listed(listIn(rank.fragments.get(0).getView()), 4));
    }

    @Test
    public void theFeaturedWishesAreTheChosenOnesNotANewOne() throws Exception {
        register("13900001105", "新作者");
        // A wish created just before the screen opens must not join the featured list.
        send("wish/feed/create/2.0", Arrays.asList(photo(), photo()), "type", 2, "title", "新的一个");

        ChoiceActivity choice = explore(R.id.explore_entry_choice, ChoiceActivity.class);
        // feeds is read directly from the fragment; 7 is the size of the starting featured set,
        // and the loop then checks that none is the new wish.
        final WishFeedFragment featured = (WishFeedFragment) choice.getSupportFragmentManager()
                .findFragmentByTag(WishesMediumFragment.TAG);
        // The seven starting wishes.
        waitUntil(new Condition() {
            public boolean holds() {
                return featured.feeds.size() == 7;
            }
        });
        for (Feed feed : featured.feeds) {
            assertTrue(!"新的一个".equals(feed.getTitle()));
        }
    }

    @Test
    public void anOpenEventOpensItsPageInTheWebView() throws Exception {
        OnLineActivity events = explore(R.id.explore_entry_online, OnLineActivity.class);
        Intent page = tapRow(events, "晒出你的旅行照");
        // An open event starts WebViewActivity with a url extra that points under the test
        // server's base URL, at the event page with a query string.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(server.baseUrl() + "pages/event.html?"));

        // The closed event is only tapped, and the tip it shows is checked; no started intent is
        // taken.
        tap(events, "宠物选美大赛");
        assertEquals("活动未开放", lastTip());
    }
}
