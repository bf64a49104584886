package com.bellatia.wish.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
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

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.prefs.ChatPreferences;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.service.WishService;
import com.bellatia.wish.event.FeedVoteEvent;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.wish.WishActivity;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.UserSession;
import com.bellenix.domain.ResponseObject;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The group chat jobs, with prosody on loopback as the chat server. Two users share the device
 * in turn: A makes the group and writes in it, then B logs in and finds it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest extends AppTest {

    private static final String A_PHONE = "13800000201";
    private static final String B_PHONE = "13800000202";
    private static final String C_PHONE = "13800000203";

    private ServiceController<WishService> service;
    private int startId;
    private String a;
    private String b;
    private String c;
    private ChatGroupsActivity groupsScreen;
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void startChatServer() throws Exception {
        int port = server.chat.start();
        // The device's chat server setting points at the chat server on loopback.
        ChatPreferences.getInstance().putString3("xmppHost", "127.0.0.1");
        ChatPreferences.getInstance().putInt2("xmppPort", port);
        b = register(B_PHONE, "小乙");
        c = register(C_PHONE, "小丙");
        a = register(A_PHONE, "阿甲");
    }

    @After
    public void closeScreensAndService() {
        closeScreens();
        if (service != null) {
            service.destroy();
        }
    }

    private void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /**
     * Does with the chat service's intents what Android would: stops, creates and starts it, and
     * lists it among the running services while it runs.
     */
    private void runService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowActivityManager activityManager = shadowOf((ActivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        while (app.getNextStoppedService() != null) {
            if (service != null) {
                service.destroy();
                service = null;
                activityManager.setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
            }
        }
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(WishService.class).create();
                ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
                running.service = new ComponentName(RuntimeEnvironment.getApplication(), WishService.class);
                activityManager.setServices(Collections.singletonList(running));
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    private void waitFor(final Condition condition) throws InterruptedException {
        waitUntil(() -> {
            runService();
            return condition.holds();
        });
    }

    private ResponseObject call(String url, String... keysAndValues) throws InterruptedException {
        return call(url, null, keysAndValues);
    }

    private ResponseObject call(String url, List<File> files, String... keysAndValues) throws InterruptedException {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        ApiClient.request(RuntimeEnvironment.getApplication(), false, url, true, params, new ApiClient.ApiCallback() {
            public void errorCallback(String msg) {
                outcome.set("error: " + msg);
            }

            public void successfullyCallback(ResponseObject response) {
                outcome.set(response);
            }
        }, files);
        Object result = await(outcome);
        assertTrue(String.valueOf(result), result instanceof ResponseObject);
        return (ResponseObject) result;
    }

    /** Registers and so logs in; returns the user's uuid. */
    private String register(String cellphone, String name) throws InterruptedException {
        call("verificationCode", "cellphone", cellphone, "codeType", "1");
        call("register/2", "cellphone", cellphone, "code", server.sentCode(cellphone), "password", "secret1", "name", name);
        return UserSession.getInstance().getCurrentUser().getUuid();
    }

    /**
     * A logs out (which closes A's screens and stops the chat service), the other user logs in
     * and starts the app.
     */
    private void switchTo(String cellphone) throws InterruptedException {
        closeScreens();
        BackgroundServiceManager.getInstance().stopAll();
        call("login", "cellphone", cellphone, "password", "secret1");
        open(MainActivity.class, null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static List<ChatGroup> shownGroups(ChatGroupsActivity groups) {
        return ((ChatGroupListFragment) groups.getSupportFragmentManager()
                .findFragmentByTag(ChatGroupListFragment.TAG3)).getAdapter().getItems();
    }

    private List<ChatMessage> storedMessages(String user, String jid) {
        List<ChatMessage> messages = DatabaseManager.getInstance().getChatMessagesAscending(user, jid);
        return messages == null ? new java.util.ArrayList<ChatMessage>() : messages;
    }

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
        call("user/follow", "followingUuid", b);
        MainActivity main = open(MainActivity.class, null);
        main.getIntent();
        final ChatGroupsActivity groups = groupsScreen = open(ChatGroupsActivity.class, null);
        groups.findViewById(R.id.top_bar_right_layout).performClick();
        final CreateChatGroupActivity create = open(CreateChatGroupActivity.class, nextScreen(groups));
        final ListView users = (ListView) create.findViewById(R.id.create_chat_group_list_users);
        waitFor(() -> users.getAdapter().getCount() == 1);
        shadowOf(users).performItemClick(0);
        create.findViewById(R.id.top_bar_text_sure_create).performClick();
        Intent chat = nextScreen(create);
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        waitFor(() -> shownGroups(groups).size() == 1);
        return shownGroups(groups).get(0);
    }

    @Test
    public void aUserMakesAGroupWithSomeoneTheyFollow() throws Exception {
        ChatGroup group = createGroup();
        assertEquals("阿甲、小乙", group.getName());
        assertEquals(Integer.valueOf(2), group.getMemberNumber());
        // The room's first message, that A made the group, reaches A through the chat service.
        waitFor(() -> hasBody(storedMessages(a, group.getJid()), "阿甲新建了一个群聊"));
    }

    @Test
    public void aMessageOfAReachesBsStoredMessagesAndUnreadCount() throws Exception {
        final ChatGroup group = createGroup();
        final GroupChatActivity chat = open(GroupChatActivity.class, chatIntent(group));
        ((EditText) chat.findViewById(R.id.chat_group_input)).setText("晚上一起吃饭吗");
        chat.findViewById(R.id.chat_group_button_send).performClick();
        // The room sends the message back, and A's chat shows it as A's own.
        final ListView shown = (ListView) chat.findViewById(R.id.chat_group_list_messages);
        waitFor(() -> hasBody(storedMessages(a, group.getJid()), "晚上一起吃饭吗")
                && shown.getAdapter().getCount() == storedMessages(a, group.getJid()).size());

        switchTo(B_PHONE);
        waitFor(() -> hasBody(storedMessages(b, group.getJid()), "晚上一起吃饭吗"));
        assertTrue(DatabaseManager.getInstance().hasUnreadChatGroups(b));
        assertEquals("阿甲: 晚上一起吃饭吗", ChatGroupCache.getInstance().getChatGroup(group.getJid()).getLatestMessage());
    }

    private static Intent chatIntent(ChatGroup group) {
        Bundle extras = new Bundle();
        extras.putSerializable(ExtraKey.CHAT_GROUP.getName(), group);
        return new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class).putExtras(extras);
    }

    /** The chat screen of the group, and its details screen opened from the chat's top bar. */
    private ChatGroupDetailActivity openDetails(GroupChatActivity chat) throws InterruptedException {
        chat.findViewById(R.id.top_bar_right_layout).performClick();
        return open(ChatGroupDetailActivity.class, nextScreen(chat));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRenamedGroupShowsItsNewNameToBothMembers() throws Exception {
        final ChatGroup group = createGroup();
        final GroupChatActivity chat = open(GroupChatActivity.class, chatIntent(group));
        final ChatGroupDetailActivity details = openDetails(chat);
        details.findViewById(R.id.chat_group_detail_layout_name).performClick();
        ChatGroupNameActivity rename = open(ChatGroupNameActivity.class, nextScreen(details));
        ((EditText) rename.findViewById(R.id.chat_group_name_edit)).setText("周末聚餐");
        rename.findViewById(R.id.top_bar_text_sure_change).performClick();
        waitFor(() -> "周末聚餐".equals(text(chat, R.id.top_bar_title_text))
                && "周末聚餐".equals(text(details, R.id.chat_group_detail_text_name)));

        switchTo(B_PHONE);
        waitFor(() -> hasBody(storedMessages(b, group.getJid()), "阿甲修改群聊名称为\"周末聚餐\""));
        assertEquals("周末聚餐", shownGroups(open(ChatGroupsActivity.class, null)).get(0).getName());
    }

    @Test
    public void membersAreAddedAndRemovedOnTheGroupsDetails() throws Exception {
        ChatGroup group = createGroup();
        call("user/follow", "followingUuid", c);
        final ChatGroupDetailActivity details = openDetails(open(GroupChatActivity.class, chatIntent(group)));
        final GridView members = (GridView) details.findViewById(R.id.chat_group_detail_grid_members);
        assertEquals(2 + 2, members.getCount());

        // The add cell follows the members: it offers the followed users not in the group yet.
        shadowOf(members).performItemClick(2);
        CreateChatGroupActivity add = open(CreateChatGroupActivity.class, nextScreen(details));
        final ListView followed = (ListView) add.findViewById(R.id.create_chat_group_list_users);
        waitFor(() -> followed.getCount() == 1);
        assertEquals("小丙", ((User) followed.getItemAtPosition(0)).getName());
        shadowOf(followed).performItemClick(0);
        add.findViewById(R.id.top_bar_text_sure_create).performClick();
        waitFor(() -> members.getCount() == 3 + 2);

        // The remove cell offers the other members.
        shadowOf(members).performItemClick(4);
        CreateChatGroupActivity remove = open(CreateChatGroupActivity.class, nextScreen(details));
        ListView others = (ListView) remove.findViewById(R.id.create_chat_group_list_users);
        assertEquals(2, others.getCount());
        shadowOf(others).performItemClick(b.equals(((User) others.getItemAtPosition(0)).getUuid()) ? 0 : 1);
        remove.findViewById(R.id.top_bar_text_sure_create).performClick();
        waitFor(() -> members.getCount() == 2 + 2);
        assertEquals("小丙", ((User) members.getItemAtPosition(1)).getName());
        assertEquals("阿甲将 小乙 移出群聊", ChatGroupCache.getInstance().getChatGroup(group.getJid()).getLatestMessage());
    }

    @Test
    public void quittingAGroupRemovesItFromTheList() throws Exception {
        final ChatGroup group = createGroup();
        ListView list = firstList(groupsScreen.getWindow().getDecorView());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shownGroups(groupsScreen).isEmpty()
                && ChatGroupCache.getInstance().getChatGroup(group.getJid()) == null);
        assertEquals(0, ((Number) ((Map<?, ?>) call("wish/user/chatGroups").getData()).get("records")).intValue());
    }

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
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "left.png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        final String feed = (String) ((Map<?, ?>) call("wish/feed/create/2.0", Collections.singletonList(photo),
                "title", "去哪儿吃", "type", "1").getData()).get("uuid");

        GroupChatActivity chat = open(GroupChatActivity.class, chatIntent(group));
        chat.findViewById(R.id.chat_group_button_wish).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> hasBody(storedMessages(a, group.getJid()), "去哪儿吃"));

        switchTo(B_PHONE);
        waitFor(() -> hasBody(storedMessages(b, group.getJid()), "去哪儿吃"));
        final GroupChatActivity chatOfB = open(GroupChatActivity.class, chatIntent(group));
        final ListView shown = (ListView) chatOfB.findViewById(R.id.chat_group_list_messages);
        final int wishRow = shown.getCount() - 1;
        assertEquals(feed, ((ChatMessage) shown.getItemAtPosition(wishRow)).getValue());
        // B votes on the wish (the wish screen tells of a vote so); the group hears of it.
        Feed voted = new Feed();
        voted.setUuid(feed);
        voted.setUserVoted(1);
        voted.setUser(UserSession.getInstance().getCurrentUser());
        EventBus.getInstance().post(new FeedVoteEvent(voted));
        waitFor(() -> shown.getCount() == wishRow + 2);
        shadowOf(shown).populateItems();
        GridView voters = (GridView) shown.getChildAt(wishRow).findViewById(R.id.group_chat_grid_voters);
        assertEquals(1, voters.getCount());
        assertEquals("小乙", ((User) voters.getItemAtPosition(0)).getName());

        shadowOf(shown).performItemClick(wishRow);
        assertEquals(WishActivity.class.getName(), nextScreen(chatOfB).getComponent().getClassName());
    }
}
