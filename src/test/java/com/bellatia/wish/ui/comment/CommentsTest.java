/*
 * Tests the comments screen of a wish against the test server. openComments signs in, opens the
 * daily tab's first wish, seeds comments through the API and taps the wish's comment bar. list
 * then waits for loading to finish before the fragment is read. The tests drive the screen through
 * send, the row menu, confirm and report, then compare the adapter with what the server returns
 * through stored. The fields wish, page, main and screen are set by the openers and read by later
 * helpers, so openComments or firstComment must run first in each test.
 */
package com.bellatia.wish.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.wish.AppConfig;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.report.ReportWishActivity;
import com.bellatia.wish.ui.wish.FeedDetailFragment;
import com.bellatia.wish.ui.wish.WishTest;
import com.bellatia.wish.util.JsonUtils;
import com.bellenix.model.Pager;
import com.bellenix.wish.domain.Comment;
import com.bellenix.wish.domain.Feed;
import com.fasterxml.jackson.core.type.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends WishTest {

    /**
     * The wish as the shown page holds it. Tests read its comment count again after acting, to see
     * the count the app keeps.
     */
    private Feed wish;
    private FeedDetailFragment page;
    private MainActivity main;
    private CommentsActivity screen;

    /**
     * Signs in, opens the first wish of the daily tab and, once the given comments are on it, its
     * comments from the wish's comment bar.
     */
    private CommentsActivity openComments(String cellphone, String... existing) throws Exception {
        signIn(cellphone);
        main = open(MainActivity.class, null);
        page = shownWish(feedTab(main, 0));
        wish = wishOf(page);
        // Comments are added through the API before the screen opens, so they are part of its
        // first page.
        for (String comment : existing) {
            call("wish/comment/add", "feedUuid", wish.getUuid(), "comment", comment);
        }
        page.getView().findViewById(R.id.layout_comments).performClick();
        // The comment bar starts the comments screen from the main screen; its intent is opened
        // here.
        return open(CommentsActivity.class, nextStarted(main));
    }

    /** The screen's list once its first page is in: the loading dialog is gone and the rows set. */
    private static CommentListFragment list(final CommentsActivity screen) throws InterruptedException {
        // The short pause gives the loading dialog time to appear; without it the wait below could
        // pass before loading even starts.
        pass(100);
        waitUntil(new Condition() {
            public boolean holds() {
                return screen.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment") == null;
            }
        });
        // Rows are set a little after the dialog is gone, hence the further pause.
        pass(600);
        return (CommentListFragment) screen.getSupportFragmentManager().findFragmentByTag(CommentListFragment.TAG);
    }

    /** The comments of a wish, opened by a new account that then writes the first one. */
    private CommentListFragment firstComment(String cellphone, String text) throws Exception {
        // Also stored in the screen field, which tests such as the reply test read afterwards.
        screen = openComments(cellphone);
        CommentListFragment list = list(screen);
        send(screen, text);
        return list;
    }

    /** Types a comment and sends it; the screen clears the input once the server took it. */
    private static void send(CommentsActivity screen, String text) throws InterruptedException {
        final EditText input = (EditText) screen.findViewById(R.id.comments_add_comment);
        input.setText(text);
        screen.findViewById(R.id.comments_add_comment_send).performClick();
        // An empty input is the sign that the server accepted the comment.
        waitUntil(new Condition() {
            public boolean holds() {
                return input.getText().length() == 0;
            }
        });
        pass(100);
    }

    private List<Comment> stored() throws InterruptedException {
        // Only the first page of 20 is fetched, so at most 20 comments come back, newest first as
        // the tests read index 0.
        Pager pager = JsonUtils.convert(call("wish/feed/comments", "feedUuid", wish.getUuid(),
                "page", 1, "pageSize", 20).getData(), Pager.class);
        return JsonUtils.convert(pager.getRows(), new TypeReference<List<Comment>>() {
        });
    }

    private static ListView rows(CommentListFragment list) {
        // The pull-to-refresh widget wraps the real ListView that holds the rows.
        return ((PullToRefreshListView) list.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Taps a comment's row and then the row of its menu that says what. */
    private static void menu(CommentListFragment list, int index, String what) {
        ListView rows = rows(list);
        // Header views come before the comments, so comment index 0 is at getHeaderViewsCount().
        int position = index + rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(position), position, 0);
        // The row's menu is the application's latest popup window; its children are matched by
        // their text.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (what.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test when no menu entry has the given text.
        throw new AssertionError("no " + what + " in the menu");
    }

    private static void confirm() {
        // Assumes the latest dialog is an AlertDialog and presses its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWishsCommentsArePagedIn() throws Exception {
        // 25 comments, more than one page, so a second page has to load.
        String[] existing = new String[25];
        for (int i = 0; i < existing.length; i++) {
            existing[i] = "评论" + (i + 1);
        }
        final CommentListFragment list = list(openComments("13600000008", existing));
        // Only the first page is loaded, newest first, so comment 25 is on top.
        assertEquals(AppConfig.PAGE_SIZE, list.getAdapter().getCount());
        assertEquals("评论25", list.getAdapter().getItem(0).getComment());

        ListView rows = rows(list);
        // Scrolling to the last row before pulling up makes the list load the next page.
        rows.setSelection(rows.getCount() - 1);
        pass(100);
        pullUp(list.getView().findViewById(R.id.pull_refresh_list));
        waitUntil(new Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 25;
            }
        });
        // After both pages, the oldest comment is last, at index 24.
        assertEquals("评论1", list.getAdapter().getItem(24).getComment());
    }

    @Test
    public void aCommentAddedShowsAtTheTopAndRaisesTheWishsCount() throws Exception {
        CommentsActivity screen = openComments("13600000001", "先到的评论");
        CommentListFragment list = list(screen);
        // Read before sending, so the expected increase is relative to what was shown.
        int shownCount = wish.getCommentsNumber();
        send(screen, "新的评论");

        // The seeded comment plus the new one; the new one must come first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("新的评论", list.getAdapter().getItem(0).getComment());
        assertEquals("新的评论", stored().get(0).getComment());
        assertEquals(shownCount + 1, (int) wish.getCommentsNumber());
        // The server's own count for the wish is also 2.
        assertEquals(Integer.valueOf(2), fetch(wish.getUuid()).getCommentsNumber());
    }

    @Test
    public void aReplyNamesTheCommentThatItAnswers() throws Exception {
        CommentListFragment list = firstComment("13600000002", "猫还是狗？");
        // The reply entry of the row's menu sets the input's hint to name the author being
        // answered.
        menu(list, 0, "回复");
        pass(300);
        assertEquals("回复: 小愿0002", ((EditText) screen.findViewById(R.id.comments_add_comment)).getHint().toString());
        send(screen, "当然是猫");

        Comment answered = stored().get(0);
        // The reply is stored as a child of the answered comment, and its replyCommentId equals
        // the parent's uid.
        assertEquals(1, answered.getChildComments().size());
        assertEquals(answered.getUid(), answered.getChildComments().get(0).getReplyCommentId());
        ListView rows = rows(list);
        // The reply is shown inside the parent's row, in its replies layout.
        ViewGroup replies = (ViewGroup) rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.comment_layout_replies);
        assertEquals("小愿0002: 回复 小愿0002: 当然是猫", ((TextView) replies.getChildAt(0)).getText().toString());
    }

    @Test
    public void aCommentIsLikedAndUnlikedFromItsRow() throws Exception {
        CommentListFragment list = firstComment("13600000003", "说得好");
        ListView rows = rows(list);
        View row = rows.getChildAt(rows.getHeaderViewsCount());

        final TextView likes = (TextView) row.findViewById(R.id.comment_text_like_count);
        // The like button toggles: the first tap makes the count 1 and stores liked, the second
        // brings it back to 0.
        row.findViewById(R.id.comment_image_like).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return likes.getText().toString().equals("1");
            }
        });
        assertTrue(stored().get(0).getLiked());
        row.findViewById(R.id.comment_image_like).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return likes.getText().toString().equals("0");
            }
        });
        assertEquals(Integer.valueOf(0), stored().get(0).getLikeCount());
    }

    @Test
    public void aDeletedCommentLeavesTheList() throws Exception {
        final CommentListFragment list = firstComment("13600000004", "写错了");
        // Delete from the row's menu, then confirm the dialog it opens.
        menu(list, 0, "删除");
        confirm();
        waitUntil(new Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 0;
            }
        });
        assertTrue(stored().isEmpty());
        // The wish's count held by the app drops back to 0.
        assertEquals(Integer.valueOf(0), wish.getCommentsNumber());
    }

    @Test
    public void anEmptyCommentIsRefusedByTheScreen() throws Exception {
        CommentsActivity screen = openComments("13600000005");
        CommentListFragment list = list(screen);
        ((EditText) screen.findViewById(R.id.comments_add_comment)).setText("   ");
        // Input with only spaces leaves the send button disabled.
        assertFalse(screen.findViewById(R.id.comments_add_comment_send).isEnabled());
        // Clicking it anyway must not store a comment; the screen shows a tip toast instead.
        screen.findViewById(R.id.comments_add_comment_send).performClick();
        pass(300);

        assertEquals("亲，评论不能为空哦~", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.dialog_tip_common_right_text)).getText().toString());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aReportOfAWishOrACommentReachesTheServerWithItsType() throws Exception {
        CommentsActivity screen = openComments("13600000006");
        // The first account writes a comment so the second account has someone else's comment to
        // report.
        send(screen, "广告");
        // The page is read again before the wish's report button is tapped.
        page = shownWish(feedTab(main, 0));
        page.getView().findViewById(R.id.icon_wish_report).performClick();
        // Reason index 2 is expected to arrive as reportType 3, and index 5 in the comment report
        // as 9.
        report(open(ReportWishActivity.class, nextStarted(main)), 2);
        // A comment of someone else's is reported from its menu.
        signIn("13600000007");
        // Reopens the same wish's comments as the second account, using the first screen's intent.
        screen = open(CommentsActivity.class, screen.getIntent());
        menu(list(screen), 0, "举报");
        report(open(ReportWishActivity.class, nextStarted(screen)), 5);

        // The server keeps reports in arrival order: the wish's report first, then the comment's.
        List<Map<String, Object>> reports = server.reports();
        assertEquals(2, reports.size());
        assertEquals("feed", reports.get(0).get("what"));
        assertEquals(wishOf(page).getUuid(), reports.get(0).get("id"));
        assertEquals(3, reports.get(0).get("reportType"));
        assertEquals("comment", reports.get(1).get("what"));
        assertEquals(9, reports.get(1).get("reportType"));
    }

    /** Picks the reason at index in the report screen and confirms it. */
    private static void report(final ReportWishActivity screen, int index) throws InterruptedException {
        ListView reasons = (ListView) screen.findViewById(R.id.report_list);
        reasons.performItemClick(reasons.getChildAt(index), index, 0);
        confirm();
        // Confirming a reason finishes the report screen; the wait ends there.
        waitUntil(() -> screen.isFinishing());
    }
}
