/*
 * Each test has other users act on a wish or account through direct server calls, then logs the
 * receiving user in and drives the real screens: main screen, "mine" tab, message centre, then one
 * kind's list. Helpers turn a message index into a list position by adding the header count, so
 * index 0 is always the first message, not a header. Screen updates arrive asynchronously, so
 * checks poll with waitUntil instead of asserting at once. The server, the API session and
 * UserSession's current user are shared across calls inside a test, so the order of sign-ins
 * decides who owns what.
 */
package com.bellatia.wish.ui.message;

import static com.bellatia.wish.ui.StartFlowTest.lastTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellatia.wish.ui.friend.FriendsTest;
import com.bellatia.wish.ui.wish.WishTest;
import com.bellatia.wish.ui.wish.WishesActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * The message centre from the program's start ("mine" → messages): what another user's comment,
 * vote and follow tell a user, the system message of the server's starting data, reading,
 * deleting and following a message, and the main screen's badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends WishTest {

    /**
     * A owns the wish and receives every message; B comments, votes or follows.
     */
    private static final String A = "13900000141";
    private static final String B = "13900000142";

    /** Signs in as the user of that cellphone, as the login screen does. */
    private static void logIn(String cellphone) throws InterruptedException {
        // The stored session is cleared first, then the same login call the login screen makes is
        // sent with the shared test password.
        ApiClient.clearSession(RuntimeEnvironment.getApplication());
        call("login", "cellphone", cellphone, "password", PASSWORD);
    }

    /** A one-photo wish of the signed-in user, sent as the create screen sends it; its uuid. */
    private static String postWish() throws Exception {
        // The same file is sent twice, so the list holds two entries of one photo.
        File photo = FriendsTest.photo();
        // Only the created feed's uuid is kept; tests pass it to comment, vote and delete calls.
        return JsonUtils.convert(FriendsTest.send("wish/feed/create/2.0", Arrays.asList(photo, photo),
                "title", "周末做什么？", "type", 2).getData(), Feed.class).getUuid();
    }

    /** The main screen, its "mine" tab, and the message centre from that tab's top bar. */
    private static MessageAggregatedActivity openCentre(MainActivity main) throws Exception {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        // This gives the tab switch time to run before the top bar's message button is looked up.
        pass(300);
        main.findViewById(R.id.top_bar_message_layout).performClick();
        // The click only records an intent; nextStarted takes it and open builds the centre from
        // it.
        return open(MessageAggregatedActivity.class, nextStarted(main));
    }

    /** The messages of the kind whose row of the centre is tapped, once they are shown. */
    private static ListView openKind(MessageAggregatedActivity centre, int row) throws Exception {
        centre.findViewById(row).performClick();
        MessagesActivity kind = open(MessagesActivity.class, nextStarted(centre));
        final ListView list = ((PullToRefreshListView) kind.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(new Condition() {
            public boolean holds() {
                // Holds once the adapter is set and has more items than headers plus footers, so
                // at least one message row. For example, with one header and one footer, a count
                // of 3 means one message.
                return list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        pass(300);
        return list;
    }

    private static View row(ListView list, int index) {
        // This uses visible children, so it assumes the list is not scrolled and the row is on
        // screen.
        return list.getChildAt(list.getHeaderViewsCount() + index);
    }

    private static void tap(ListView list, int index) {
        // With one header, index 0 gives position 1, the first message.
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitVisible(final View view, final boolean visible) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                // With visible false, this holds for both INVISIBLE and GONE.
                return (view.getVisibility() == View.VISIBLE) == visible;
            }
        });
    }

    @Test
    public void aCommentByAnotherUserIsAnUnreadMessageAndReadingItClearsItsDotAndTheBadge() throws Exception {
        signIn(A);
        String wish = postWish();
        signIn(B);
        // B leaves one comment and one vote, giving A unread messages of two kinds plus the system
        // message.
        call("wish/comment/add", "feedUuid", wish, "comment", "选海边！");
        call("wish/vote", "feedUuid", wish, "vote", 1);
        // A logs in again, so the main screen loads A's unread state, not B's.
        logIn(A);

        MainActivity main = open(MainActivity.class, null);
        View badge = ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).findViewById(R.id.tab_indicator_point);
        waitVisible(badge, true);
        MessageAggregatedActivity centre = openCentre(main);
        View commentDot = centre.findViewById(R.id.message_red_point_comment_single);
        waitVisible(commentDot, true);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.message_red_point_vote_single).getVisibility());
        // No one sends a system message in this test; it comes from the server's starting data.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.message_red_point_system_single).getVisibility());

        ListView comments = openKind(centre, R.id.message_layout_comment_message);
        View message = row(comments, 0);
        assertEquals("小愿0142", text(message, R.id.list_item_message_text_title_1));
        assertEquals("评论了你", text(message, R.id.list_item_message_text_title_2));
        assertEquals("选海边！", text(message, R.id.list_item_message_text_content));
        // Shown, the kind is read: its dot in the centre goes, the other kinds' stay.
        waitVisible(commentDot, false);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.message_red_point_vote_single).getVisibility());
        // The badge stays while the vote and system kinds are still unread.
        assertEquals(View.VISIBLE, badge.getVisibility());

        tap(comments, 0);
        // The list's context is the messages screen that will start the wish screen.
        Intent opened = nextStarted((Activity) comments.getContext());
        assertEquals(WishesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(wish, ((Feed) opened.getSerializableExtra(ExtraKey.FEED.getName())).getUuid());

        openKind(centre, R.id.message_layout_vote_message);
        openKind(centre, R.id.message_layout_system_message);
        // A had no follow messages, so reading the vote and system kinds leaves nothing unread and
        // the badge hides.
        waitVisible(badge, false);
    }

    @Test
    public void aMessageOfAWishDeletedSinceSaysSoInsteadOfOpeningIt() throws Exception {
        signIn(A);
        String wish = postWish();
        signIn(B);
        call("wish/vote", "feedUuid", wish, "vote", 2);
        logIn(A);
        // The wish is deleted after the vote, so the vote message remains but points at a missing
        // wish.
        call("wish/feed/delete", "feedUuid", wish);

        ListView votes = openKind(openCentre(open(MainActivity.class, null)), R.id.message_layout_vote_message);
        assertEquals("小愿0142 给你的微愿投了一票", text(row(votes, 0), R.id.list_item_message_text_title_other));
        tap(votes, 0);
        assertEquals("该微愿已被删除", lastTip());
        // No screen was started by the tap; only the tip was shown.
        assertNull(shadowOf((Activity) votes.getContext()).getNextStartedActivity());
    }

    @Test
    public void aFollowMessageOpensTheFollowersProfileAndFollowsBack() throws Exception {
        signIn(A);
        // Each uuid is read while that user is the session's current user.
        String a = UserSession.getInstance().getCurrentUser().getUuid();
        signIn(B);
        String b = UserSession.getInstance().getCurrentUser().getUuid();
        call("user/follow", "followingUuid", a);
        logIn(A);

        MessageAggregatedActivity centre = openCentre(open(MainActivity.class, null));
        waitVisible(centre.findViewById(R.id.message_red_point_follow_single), true);
        ListView follows = openKind(centre, R.id.message_layout_follow_message);
        // The view is kept to click its follow button after the profile has been opened.
        final View message = row(follows, 0);
        assertEquals("小愿0142", text(message, R.id.list_item_message_text_title_other));
        assertEquals("加关注", text(message, R.id.list_item_message_text_follow));
        tap(follows, 0);
        Intent opened = nextStarted((Activity) follows.getContext());
        assertEquals(UserProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(b, ((User) opened.getSerializableExtra(ExtraKey.USER.getName())).getUuid());

        // The button is clicked on the row captured earlier, while the wait below re-reads row 0
        // in case the list rebinds its rows.
        message.findViewById(R.id.list_item_message_text_follow).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return "已关注".equals(text(row(follows, 0), R.id.list_item_message_text_follow));
            }
        });
        // The screen's own calls may answer after the follow; the next answer carries the new count.
        pass(300);
        call("user/message/unread/type");
        // A followed B back, so A now follows exactly one user.
        assertEquals(1, (int) UserSession.getInstance().getCurrentUser().getFollowingNumber());
    }

    @Test
    public void theSystemMessageOpensItsPageAndDeletingItRemovesIt() throws Exception {
        // Only A signs in, so the list holds just the server's starting system message.
        signIn(A);
        MessageAggregatedActivity centre = openCentre(open(MainActivity.class, null));
        waitVisible(centre.findViewById(R.id.message_red_point_system_single), true);
        final ListView system = openKind(centre, R.id.message_layout_system_message);
        assertEquals("欢迎来到微愿！为别人的微愿投上一票，也发起你自己的微愿吧。",
                text(row(system, 0), R.id.list_item_message_text_title_other));
        tap(system, 0);
        Intent page = nextStarted((Activity) system.getContext());
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address is built from the test server's base URL.
        assertEquals(server.baseUrl() + "pages/welcome.html", page.getStringExtra("url"));

        // The long-click listener is called directly, with position equal to the header count,
        // which is the first message.
        system.getOnItemLongClickListener().onItemLongClick(system, row(system, 0), system.getHeaderViewsCount(), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                // Holds once only headers and footers remain, meaning the deleted message has left
                // the adapter.
                return system.getAdapter().getCount() == system.getHeaderViewsCount() + system.getFooterViewsCount();
            }
        });
        // The same kind is asked of the server directly (page 1, 20 per page). Zero records shows
        // the delete reached the server, not just the adapter.
        Pager left = JsonUtils.convert(call("user/messages/type", "type", 101, "page", 1, "pageSize", 20).getData(), Pager.class);
        assertEquals(0, left.getRecords());
    }
}
