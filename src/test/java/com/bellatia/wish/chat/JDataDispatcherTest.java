/*
 * Feeds group messages straight into JDataDispatcher.process and checks the result in
 * DatabaseManager, ChatGroupCache and the shadow NotificationManager. Before each test, one user
 * is registered and logged in, a group with that user as a member is saved, and WishService is
 * created but never started. Tests that check notifications first list the app's process as
 * background. After the notification is tapped, its saved intent is replayed through MainActivity
 * and ChatGroupsActivity. The test checks that this path ends at GroupChatActivity.
 */
package com.bellatia.wish.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bellatia.wish.ChatTest;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.service.WishService;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.chat.ChatGroupsActivity;
import com.bellatia.wish.ui.chat.GroupChatActivity;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * What the chat service does with a group message that arrived (JDataDispatcher, then
 * ChatMessageManager): stores it for the user logged in, and notifies it while the app is in the
 * background unless it is delayed.
 */
@RunWith(RobolectricTestRunner.class)
public class JDataDispatcherTest extends ChatTest {

    /**
     * The group's room address; messages carry it with a resource after the slash as the chat
     * group JID.
     */
    private static final String JID = "groom@conference.localhost";

    /**
     * The system service whose shadow records each notification posted, read by the notification
     * tests.
     */
    private NotificationManager notifications;

    @Before
    public void aMemberOfAGroupWithTheChatServiceCreated() throws Exception {
        // Registering also logs this user in, so the user is the current member every test starts
        // as.
        register("13800000301", "小丙");
        ChatGroup group = new ChatGroup();
        group.setUuid("groom");
        group.setJid(JID);
        group.setName("周末");
        group.setIsMember(true);
        ChatGroupCache.getInstance().saveChatGroup(group);
        // Stored in the inherited field so ChatTest's teardown destroys it; only create runs,
        // never startCommand.
        service = Robolectric.buildService(WishService.class).create();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds a group message in the saved group, from a user uuid other than the member's; isDelay
     * is 0 for a live message and 1 for a delayed one, as the tests pass it.
     */
    private static JData message(String uuid, int isDelay) {
        JData jData = new JData();
        jData.setType("groupchat");
        jData.setUuid(uuid);
        jData.setChatGroupJid(JID + "/wish_u9");
        jData.setFromUserUuid("u9");
        jData.setBody("在吗");
        jData.setPushBody("小丁: 在吗");
        jData.setSendTime(System.currentTimeMillis());
        jData.setIsDelay(isDelay);
        return jData;
    }

    /** The app as Android lists it when none of its screens shows. */
    private static void inTheBackground() {
        // The only process listed is this package at background importance, so no screen of the
        // app counts as showing.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = RuntimeEnvironment.getApplication().getPackageName();
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
    }

    @Test
    public void aMessageIsStoredForTheUserLoggedInAndNoOtherUser() throws Exception {
        String first = UserSession.getInstance().getCurrentUser().getUuid();
        // Called on the test thread with no chat server involved, so the store is done when
        // process returns.
        JDataDispatcher.getInstance().process(message("m1", 0));
        assertNotNull(DatabaseManager.getInstance().getChatMessage(first, "m1"));
        // The message arrived unread, so the group now counts as unread for this user.
        assertTrue(DatabaseManager.getInstance().hasUnreadChatGroups(first));

        // A second registration logs the second user in, replacing the first as current user.
        register("13800000302", "小丁");
        String second = UserSession.getInstance().getCurrentUser().getUuid();
        // The cache no longer holds m1 after the switch, so nothing cached carries over to the new
        // user.
        assertNull(ChatGroupCache.getInstance().getChatMessage("m1"));
        assertNull(DatabaseManager.getInstance().getChatMessage(second, "m1"));
    }

    @Test
    public void aMessageInTheBackgroundRaisesANotificationThatOpensItsChat() throws Exception {
        inTheBackground();
        JDataDispatcher.getInstance().process(message("m2", 0));
        // Exactly one notification: a single message raises one, and none was posted before.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("周末", shadowOf(notification).getContentTitle().toString());
        assertEquals("小丁: 在吗", shadowOf(notification).getContentText().toString());

        // A tap: the main screen opens the group list, which opens the group's chat.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Replays the notification's saved intent, as a tap would deliver it.
        MainActivity main = openScreen(MainActivity.class, tap);
        Intent groups = nextStarted(main);
        assertEquals(ChatGroupsActivity.class.getName(), groups.getComponent().getClassName());
        ChatGroupsActivity list = openScreen(ChatGroupsActivity.class, groups);
        Intent chat = nextStarted(list);
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aDelayedMessageIsStoredButRaisesNoNotification() throws Exception {
        inTheBackground();
        // isDelay 1 marks the message as delayed; it is processed with the app in the background,
        // as in the previous test.
        JDataDispatcher.getInstance().process(message("m3", 1));
        assertNotNull(ChatGroupCache.getInstance().getChatMessage("m3"));
        // Stored but silent: a background app alone does not make a delayed message notify.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
