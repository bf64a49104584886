/*
 * Walks the app's screens under Robolectric and saves each one as a numbered PNG. The first walk
 * starts at the splash screen, follows each started intent with nextStarted, types into fields and
 * clicks buttons. Each screen is built from the intent the one before it started, as Android
 * would. The second walk registers two users, has one follow the other and builds a group chat.
 * Its screens go through openScreen so ChatTest closes them afterwards, and waitFor runs the chat
 * service's intents while it waits. Every save advances the main looper first, then draws the
 * whole window.
 */
package com.bellatia.wish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;

import com.bellatia.wish.ui.NewGuideActivity;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.SplashActivity;
import com.bellatia.wish.ui.chat.ChatGroupDetailActivity;
import com.bellatia.wish.ui.chat.ChatGroupNameActivity;
import com.bellatia.wish.ui.chat.ChatGroupsActivity;
import com.bellatia.wish.ui.chat.CreateChatGroupActivity;
import com.bellatia.wish.ui.chat.GroupChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the program as Android would, with Robolectric as the
 * host (the Application from the manifest, then the launcher activity) and the server
 * replacement on loopback, then walks on as a new user would, from the splash through the guide
 * and registration to the main screen and each of its tabs, saving a PNG of every screen under
 * target/screens/. The chat server (prosody) runs on loopback too, and a second walk goes through
 * the group chat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram extends ChatTest {

    /**
     * A relative path, so files land under the directory the test runs in; save creates it on
     * first use.
     */
    private final File screens = new File("target/screens");
    /**
     * Counts saves, so the file names sort in walk order.
     */
    private int shot;

    private void save(Activity activity, String name) throws Exception {
        // Idles the main looper half a second in 50 ms steps so that posted layout passes and
        // loaded images finish before the draw.
        pass(500);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the qualifiers give a 360×640 dp screen
        // at xhdpi, which is 2 px per dp, or 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The drawing holds real pixels only because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        // shot is raised before formatting: the first save writes 01-splash.png and the next
        // 02-guide-1.png; %02d keeps names sorting up to 99.
        FileOutputStream out = new FileOutputStream(new File(screens, String.format("%02d-%s.png", ++shot, name)));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Unlike openScreen, this does not record the controller in screens, so closeScreens never
     * pauses or destroys these activities.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Casts without checking: an id that is missing or is not an EditText fails here with an
     * exception.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void walkFromTheLauncherToTheMainScreen() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        save(splash, "splash");

        NewGuideActivity guide = open(NewGuideActivity.class, nextStarted(splash));
        ViewPager pages = (ViewPager) guide.findViewById(R.id.mall_detail_viewpager);
        // Counts pages from the adapter, so every guide page is saved whatever the number of
        // pages.
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i);
            save(guide, "guide-" + (i + 1));
        }
        guide.findViewById(R.id.guide_btn_start).performClick();

        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity register = open(Class.forName("com.bellatia.wish.ui.account.LoginRegisterActivity")
                .asSubclass(Activity.class), nextStarted(guide));
        type(register, R.id.login_register_text_cellphone_register, "13912345678");
        register.findViewById(R.id.login_register_text_verify_register).performClick();
        // The click only sends the code request; the code can be typed only once the server has
        // recorded one for this number.
        waitUntil(new Condition() {
            public boolean holds() {
                return server.sentCode("13912345678") != null;
            }
        });
        type(register, R.id.login_register_text_verify_code_register, server.sentCode("13912345678"));
        type(register, R.id.login_register_text_nickname_register, "小愿望");
        type(register, R.id.login_register_text_password_register, "secret1");
        save(register, "register");
        register.findViewById(R.id.login_register_button_register).performClick();

        Activity main = open(Class.forName("com.bellatia.wish.ui.MainActivity")
                .asSubclass(Activity.class), nextStarted(register));
        // The TabWidget holds real tab views here because RealTabHost replaces Robolectric's
        // default TabHost shadow.
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        String[] names = {"wishes", "explore", "create", "following", "mine"};
        for (int i = 0; i < names.length; i++) {
            tabs.getChildTabViewAt(i).performClick();
            save(main, "main-" + names[i]);
            // The create tab opens its menu over the current tab; a second tap closes it.
            if (i == 2) {
                tabs.getChildTabViewAt(i).performClick();
            }
        }
    }

    @Test
    public void walkThroughTheGroupChat() throws Exception {
        // Each register call logs in as the user it creates, so the second user stays logged in;
        // the first uuid is kept to be followed.
        String friend = register("13912340001", "小乙");
        register("13912340002", "小愿");
        // Following one user should leave exactly one row in the create-group list, which is
        // waited for below.
        call("user/follow", "followingUuid", friend);
        openScreen(MainActivity.class, null);
        ChatGroupsActivity groups = openScreen(ChatGroupsActivity.class, null);
        save(groups, "chat-groups");
        groups.findViewById(R.id.top_bar_right_layout).performClick();

        CreateChatGroupActivity create = openScreen(CreateChatGroupActivity.class, nextStarted(groups));
        final ListView users = (ListView) create.findViewById(R.id.create_chat_group_list_users);
        // waitFor also runs the chat service's pending intents on each pass, which waitUntil alone
        // would not do.
        waitFor(() -> users.getCount() == 1);
        shadowOf(users).performItemClick(0);
        save(create, "chat-group-create");
        create.findViewById(R.id.top_bar_text_sure_create).performClick();

        GroupChatActivity chat = openScreen(GroupChatActivity.class, nextStarted(create));
        type(chat, R.id.chat_group_input, "晚上一起吃饭吗");
        chat.findViewById(R.id.chat_group_button_send).performClick();
        final ListView messages = (ListView) chat.findViewById(R.id.chat_group_list_messages);
        // Waits for two rows in the list after the send, with the chat service run on each pass.
        waitFor(() -> messages.getCount() == 2);
        save(chat, "group-chat");
        chat.findViewById(R.id.top_bar_right_layout).performClick();

        ChatGroupDetailActivity details = openScreen(ChatGroupDetailActivity.class, nextStarted(chat));
        save(details, "chat-group-details");
        details.findViewById(R.id.chat_group_detail_layout_name).performClick();
        save(openScreen(ChatGroupNameActivity.class, nextStarted(details)), "chat-group-name");
    }
}
