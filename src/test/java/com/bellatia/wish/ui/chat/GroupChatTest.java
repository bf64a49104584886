/*
 * Drives the group chat screens under Robolectric against the test server. Each test builds a
 * group through createGroup, then checks three things: what the screens show, what the local
 * message store holds and what the group cache reports, often after switchTo hands the device to
 * B. Chat traffic arrives asynchronously, so every check of incoming data goes through waitFor
 * instead of asserting at once. createGroup also leaves the group list it used in groupsScreen,
 * which later steps reuse.
 */
package com.bellatia.wish.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.wish.ChatTest;
import com.bellatia.wish.R;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.event.FeedVoteEvent;
import com.bellatia.wish.prefs.ChatPreferences;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.wish.WishActivity;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.DatabaseManager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The group chat jobs, with prosody on loopback as the chat server. Two users share the device
 * in turn: A makes the group and writes in it, then B logs in and finds it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest extends ChatTest {

    /**
     * Each number is registered before every test; B_PHONE is also what switchTo is given to act
     * as B.
     */
    private static final String A_PHONE = "13800000201";
    private static final String B_PHONE = "13800000202";
    private static final String C_PHONE = "13800000203";

    /**
     * These hold what register returns. They are passed as followingUuid and compared with
     * User.getUuid, so they serve as user ids.
     */
    private String a;
    private String b;
    private String c;
    /**
     * Set by createGroup to the list screen it created the group from.
     * quittingAGroupRemovesItFromTheList long-clicks in this same screen.
     */
    private ChatGroupsActivity groupsScreen;

    /**
     * B and C are registered ahead of A, so both exist by the time the tests follow them by id.
     */
    @Before
    public void threeUsersAIsLoggedIn() throws Exception {
        b = register(B_PHONE, "小乙");
        c = register(C_PHONE, "小丙");
        a = register(A_PHONE, "阿甲");
    }

    /**
     * Reads the adapter of the list fragment found by its tag, so it reflects what the list shows,
     * not what is stored. The fragment must already be attached, which is why callers pass a
     * screen that openScreen has set up.
     */
    private static List<ChatGroup> shownGroups(ChatGroupsActivity groups) {
        return ((ChatGroupListFragment) groups.getSupportFragmentManager()
                .findFragmentByTag(ChatGroupListFragment.TAG3)).getAdapter().getItems();
    }

    /**
     * Never returns null: a null from the DAO becomes an empty list, so hasBody and the size
     * comparisons can be polled before the first message is stored.
     */
    private List<ChatMessage> storedMessages(String user, String jid) {
        List<ChatMessage> messages = DatabaseManager.getInstance().getChatMessagesAscending(user, jid);
        return messages == null ? new ArrayList<ChatMessage>() : messages;
    }

    /**
     * Exact, case-sensitive match on the body; a message with a null body is skipped because
     * body.equals(null) is false.
     */
    private static boolean hasBody(List<ChatMessage> messages, String body) {
        for (ChatMessage message : messages) {
            if (body.equals(message.getBody())) {
                return true;
            }
        }
        return false;
    }

    /** A follows B, opens the group list from the main screen and makes a group with B. */
    private ChatGroup createGroup() throws Exception {
        // B must be followed first, because the create screen offers followed users and the wait
        // below expects exactly one of them.
        call("user/follow", "followingUuid", b);
        openScreen(MainActivity.class, null);
        final ChatGroupsActivity groups = groupsScreen = openScreen(ChatGroupsActivity.class, null);
        // The top bar's right button starts the create screen; nextStarted hands its intent to
        // openScreen.
        groups.findViewById(R.id.top_bar_right_layout).performClick();
        final CreateChatGroupActivity create = openScreen(CreateChatGroupActivity.class, nextStarted(groups));
        final ListView users = (ListView) create.findViewById(R.id.create_chat_group_list_users);
        // The user list fills asynchronously; a count of 1 means B, the only user followed, has
        // arrived.
        waitFor(() -> users.getAdapter().getCount() == 1);
        shadowOf(users).performItemClick(0);
        create.findViewById(R.id.top_bar_text_sure_create).performClick();
        // Confirming creation must land on the group chat screen, which is checked by the started
        // intent's class name.
        Intent chat = nextStarted(create);
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The group list refreshes on its own after creation, so the test waits for its single
        // entry and returns that entry.
        waitFor(() -> shownGroups(groups).size() == 1);
        return shownGroups(groups).get(0);
    }

    @Test
    public void theChatDoesNotLogInWhereTheServerOffersNoEncryption() throws Exception {
        // The chat server is restarted through start(false), and the port it returns is stored
        // under xmppPort in the chat preferences before the new account signs in.
        server.chat.stop();
        ChatPreferences.getInstance().putInt("xmppPort", server.chat.start(false));
        // Registered only after the port is switched, so this account's chat login targets the
        // restarted server.
        register("13800000204", "小丁");
        // As the login screen does after a login.
        BackgroundServiceManager.getInstance().start();
        // Waits until at least one login failure is logged.
        waitFor(() -> ShadowLog.getLogsForTag("WishService").stream().anyMatch(log -> log.msg.startsWith("chat login failed")));
        // Every failure line must then give the TLS-required reason; other log lines of the tag
        // are ignored.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("WishService")) {
            assertTrue(log.msg, !log.msg.startsWith("chat login failed") || log.msg.contains("SSL/TLS required by client"));
        }
    }

    @Test
    public void aUserMakesAGroupWithSomeoneTheyFollow() throws Exception {
        ChatGroup group = createGroup();
        // The default name joins the members' names with "、", creator first. The count of 2 is A
        // plus B.
        assertEquals("阿甲、小乙", group.getName());
        assertEquals(Integer.valueOf(2), group.getMemberNumber());
        // The room's first message, that A made the group, reaches A through the chat service.
        waitFor(() -> hasBody(storedMessages(a, group.getJid()), "阿甲新建了一个群聊"));
    }

    /** B's wishes tab shows the dot of an unread group on its bar, whose chat button opens the groups. */
    @Test
    public void aMessageOfAReachesBsStoredMessagesAndTheDotOnTheWishesBarUntilRead() throws Exception {
        final ChatGroup group = createGroup();
        // The chat is opened once the room's first message has come and its event (posted to the
        // main thread just after it is stored) has passed, or the chat would list it twice.
        waitFor(() -> hasBody(storedMessages(a, group.getJid()), "阿甲新建了一个群聊"));
        pass(200);
        final GroupChatActivity chat = openScreen(GroupChatActivity.class, chatIntent(group));
        ((EditText) chat.findViewById(R.id.chat_group_input)).setText("晚上一起吃饭吗");
        chat.findViewById(R.id.chat_group_button_send).performClick();
        // The room sends the message back, and A's chat shows it as A's own.
        final ListView shown = (ListView) chat.findViewById(R.id.chat_group_list_messages);
        // Both conditions are needed: the echoed message must be stored, and the list must show
        // exactly as many rows as are stored, so a duplicate row would keep this wait from
        // passing.
        waitFor(() -> hasBody(storedMessages(a, group.getJid()), "晚上一起吃饭吗")
                && shown.getAdapter().getCount() == storedMessages(a, group.getJid()).size());

        switchTo(B_PHONE);
        // The first kept controller is the main screen; its unread dot is checked as B's messages
        // arrive.
        ActivityController<?> main = screens.get(0);
        final View dot = main.get().findViewById(R.id.top_bar_group_red_point);
        // Hidden before anything unread reaches B.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        waitFor(() -> hasBody(storedMessages(b, group.getJid()), "晚上一起吃饭吗") && dot.getVisibility() == View.VISIBLE);
        // The cache's latest message is the sender's name, ": ", then the body.
        assertEquals("阿甲: 晚上一起吃饭吗", ChatGroupCache.getInstance().getChatGroup(group.getJid()).getLatestMessage());

        main.get().findViewById(R.id.layout_right_chat_groups).performClick();
        final ChatGroupsActivity groups = openScreen(ChatGroupsActivity.class, nextStarted(main.get()));
        waitFor(() -> shownGroups(groups).size() == 1);
        ListView list = firstList(groups.getWindow().getDecorView());
        // Row positions count the header views, so the first group is at getHeaderViewsCount().
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals(GroupChatActivity.class.getName(), nextStarted(groups).getComponent().getClassName());
        // Pausing and resuming lets the main screen re-read the unread state; after the group was
        // tapped, the dot must be hidden.
        main.pause().resume();
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    /**
     * Builds the intent the chat screen reads: the group serialized under the CHAT_GROUP key. The
     * application context is used, so no caller activity is needed.
     */
    private static Intent chatIntent(ChatGroup group) {
        Bundle extras = new Bundle();
        extras.putSerializable(ExtraKey.CHAT_GROUP.getName(), group);
        return new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class).putExtras(extras);
    }

    /** The chat screen of the group, and its details screen opened from the chat's top bar. */
    private ChatGroupDetailActivity openDetails(GroupChatActivity chat) throws InterruptedException {
        // The chat's top-bar right button starts the details screen.
        chat.findViewById(R.id.top_bar_right_layout).performClick();
        return openScreen(ChatGroupDetailActivity.class, nextStarted(chat));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRenamedGroupShowsItsNewNameToBothMembers() throws Exception {
        final ChatGroup group = createGroup();
        final GroupChatActivity chat = openScreen(GroupChatActivity.class, chatIntent(group));
        final ChatGroupDetailActivity details = openDetails(chat);
        details.findViewById(R.id.chat_group_detail_layout_name).performClick();
        // Tapping the name row on the details screen starts the rename screen.
        ChatGroupNameActivity rename = openScreen(ChatGroupNameActivity.class, nextStarted(details));
        ((EditText) rename.findViewById(R.id.chat_group_name_edit)).setText("周末聚餐");
        rename.findViewById(R.id.top_bar_text_sure_change).performClick();
        // Both the chat's title and the details' name must change, so screens that are already
        // open pick up the new name.
        waitFor(() -> "周末聚餐".equals(text(chat, R.id.top_bar_title_text))
                && "周末聚餐".equals(text(details, R.id.chat_group_detail_text_name)));

        switchTo(B_PHONE);
        // B learns of the rename as a stored system message naming the new name.
        waitFor(() -> hasBody(storedMessages(b, group.getJid()), "阿甲修改群聊名称为\"周末聚餐\""));
        // A freshly opened group list for B shows the new name as well.
        assertEquals("周末聚餐", shownGroups(openScreen(ChatGroupsActivity.class, null)).get(0).getName());
    }

    @Test
    public void membersAreAddedAndRemovedOnTheGroupsDetails() throws Exception {
        ChatGroup group = createGroup();
        // C is followed only now, after the group exists, so C is the one followed user outside
        // it.
        call("user/follow", "followingUuid", c);
        final ChatGroupDetailActivity details = openDetails(openScreen(GroupChatActivity.class, chatIntent(group)));
        final GridView members = (GridView) details.findViewById(R.id.chat_group_detail_grid_members);
        // The grid shows the two members plus two action cells, add and remove.
        assertEquals(2 + 2, members.getCount());

        // The add cell follows the members: it offers the followed users not in the group yet.
        shadowOf(members).performItemClick(2);
        CreateChatGroupActivity add = openScreen(CreateChatGroupActivity.class, nextStarted(details));
        final ListView followed = (ListView) add.findViewById(R.id.create_chat_group_list_users);
        // Only C is offered, because B is already a member.
        waitFor(() -> followed.getCount() == 1);
        assertEquals("小丙", ((User) followed.getItemAtPosition(0)).getName());
        shadowOf(followed).performItemClick(0);
        add.findViewById(R.id.top_bar_text_sure_create).performClick();
        // Three members plus the two action cells.
        waitFor(() -> members.getCount() == 3 + 2);

        // The remove cell offers the other members.
        shadowOf(members).performItemClick(4);
        CreateChatGroupActivity remove = openScreen(CreateChatGroupActivity.class, nextStarted(details));
        ListView others = (ListView) remove.findViewById(R.id.create_chat_group_list_users);
        // Two rows, B and C: every member other than the current user.
        assertEquals(2, others.getCount());
        // The row order is not fixed, so the row whose uuid equals b is picked.
        shadowOf(others).performItemClick(b.equals(((User) others.getItemAtPosition(0)).getUuid()) ? 0 : 1);
        remove.findViewById(R.id.top_bar_text_sure_create).performClick();
        waitFor(() -> members.getCount() == 2 + 2);
        // After B leaves, C sits at index 1, right after the first cell.
        assertEquals("小丙", ((User) members.getItemAtPosition(1)).getName());
        // The removal reaches the cache as the group's latest message.
        waitFor(() -> "阿甲将 小乙 移出群聊".equals(ChatGroupCache.getInstance().getChatGroup(group.getJid()).getLatestMessage()));
    }

    @Test
    public void quittingAGroupRemovesItFromTheList() throws Exception {
        final ChatGroup group = createGroup();
        ListView list = firstList(groupsScreen.getWindow().getDecorView());
        // The long-click listener is called directly on the first group row, past any headers; a
        // null view is enough for it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Quitting must drop the group both from the shown list and from the cache.
        waitFor(() -> shownGroups(groupsScreen).isEmpty()
                && ChatGroupCache.getInstance().getChatGroup(group.getJid()) == null);
        // The server then reports zero group records for the user.
        assertEquals(0, ((Number) ((Map<?, ?>) call("wish/user/chatGroups").getData()).get("records")).intValue());
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when the
     * tree holds none.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = firstList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void aSharedWishShowsWhoVotedOnItAndOpens() throws Exception {
        final ChatGroup group = createGroup();
        // An 8×8 PNG in the cache directory serves as the wish's photo for the upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "left.png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        // Creates the wish through the API as A, with the photo as a file part, and keeps the new
        // feed's uuid.
        final String feed = (String) ((Map<?, ?>) call("wish/feed/create/2.0", Collections.singletonList(photo),
                "title", "去哪儿吃", "type", "1").getData()).get("uuid");

        GroupChatActivity chat = openScreen(GroupChatActivity.class, chatIntent(group));
        // The wish button opens a dialog of wishes; item 0 is picked, the only wish created.
        chat.findViewById(R.id.chat_group_button_wish).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The shared wish's message carries the wish title as its body.
        waitFor(() -> hasBody(storedMessages(a, group.getJid()), "去哪儿吃"));

        switchTo(B_PHONE);
        waitFor(() -> hasBody(storedMessages(b, group.getJid()), "去哪儿吃"));
        final GroupChatActivity chatOfB = openScreen(GroupChatActivity.class, chatIntent(group));
        final ListView shown = (ListView) chatOfB.findViewById(R.id.chat_group_list_messages);
        // The shared wish is the newest message, so it is the last row.
        final int wishRow = shown.getCount() - 1;
        // Its value field holds the feed's uuid.
        assertEquals(feed, ((ChatMessage) shown.getItemAtPosition(wishRow)).getValue());
        // B votes on the wish (the wish screen tells of a vote so); the group hears of it.
        Feed voted = new Feed();
        voted.setUuid(feed);
        voted.setUserVoted(1);
        voted.setUser(UserSession.getInstance().getCurrentUser());
        EventBus.getInstance().post(new FeedVoteEvent(voted));
        // The vote adds one more message row after the wish row, so the count becomes wishRow + 2.
        waitFor(() -> shown.getCount() == wishRow + 2);
        // Populating lays out the rows, so getChildAt can return the wish row's view.
        shadowOf(shown).populateItems();
        GridView voters = (GridView) shown.getChildAt(wishRow).findViewById(R.id.group_chat_grid_voters);
        assertEquals(1, voters.getCount());
        assertEquals("小乙", ((User) voters.getItemAtPosition(0)).getName());

        // Tapping the wish row starts the wish screen.
        shadowOf(shown).performItemClick(wishRow);
        assertEquals(WishActivity.class.getName(), nextStarted(chatOfB).getComponent().getClassName());
    }
}
