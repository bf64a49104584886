/*
 * Robolectric tests of the settings screen and the screens its rows open. Each test starts from a
 * user registered on the test server through register() and reaches settings the way the app does,
 * through openSettings(). Rows are tapped with tap(), which returns the intent the tap starts so
 * that a test can check it or build the next screen from it. Notification and sound choices are
 * checked both on screen and in the server's stored setting. restart() clears UserSession's static
 * instance and reinitialises ApiClient, so a test can check what outlives memory, and Sounds
 * answers media-provider queries so the sound chooser has rows to list.
 */
package com.bellatia.wish.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.about.AboutUsActivity;
import com.bellatia.wish.ui.about.FeedbackActivity;
import com.bellatia.wish.ui.account.EditProfileActivity;
import com.bellatia.wish.ui.account.LoginRegisterActivity;
import com.bellatia.wish.ui.account.SetWaterMarkingActivity;
import com.bellatia.wish.ui.account.UserLevelActivity;
import com.bellatia.wish.ui.account.UserQrCodeActivity;
import com.bellatia.wish.ui.account.UserSafeActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellatia.wish.ui.label.LabelsKindsActivity;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellatia.wish.ui.wish.WishesActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.CacheTimeStore;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.SwitchButton;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.user.domain.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings screen, opened as the program opens it: a signed-in user on the main screen taps
 * the "mine" tab, then the settings icon of its top bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /**
     * The number that register() signs up and that the logout test types again into the login
     * form.
     */
    private static final String CELLPHONE = "13900000017";

    /**
     * Builds the activity from the intent and runs it through setup() to a resumed state before
     * returning it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Used after a back press, so the checks that follow run only once the screen has closed.
     */
    private static void waitForFinish(final Activity activity) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * Signs up CELLPHONE in two calls: the first asks for a code, and the test server's record of
     * the code sent to that number fills the second.
     */
    private void register() throws InterruptedException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", CELLPHONE);
        params.put("codeType", 1);
        post("verificationCode", params);
        // The same map is reused, so the register call also carries cellphone and codeType 1
        // alongside code, password and name.
        params.put("code", server.sentCode(CELLPHONE));
        params.put("password", "secret1");
        params.put("name", "设置者");
        post("register/2", params);
    }

    /** The main screen's "mine" tab, then its settings icon. */
    private SettingsActivity openSettings() throws InterruptedException {
        // A null intent makes Robolectric give MainActivity a default one, as a plain launch
        // would.
        MainActivity main = open(MainActivity.class, null);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        // Lets the tab switch settle before the settings icon in its top bar is looked up.
        pass(100);
        main.findViewById(R.id.icon_top_bar_setting).performClick();
        // Settings is built from the very intent the main screen started, so it receives the
        // extras the app passes.
        return open(SettingsActivity.class, nextStarted(main));
    }

    /**
     * Clicks the view with the given id and returns the next intent that the activity starts.
     */
    private static Intent tap(Activity activity, int row) throws InterruptedException {
        activity.findViewById(row).performClick();
        return nextStarted(activity);
    }

    /**
     * Clears the static field holding UserSession's instance and reinitialises ApiClient, while
     * files and preferences stay in place, so later checks depend on what the app stored rather
     * than on the old object.
     */
    private static void restart() throws Exception {
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ApiClient.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachRowOpensItsScreenWithWhatItShows() throws Exception {
        register();
        SettingsActivity settings = openSettings();
        // Each row holds the view id to tap, the screen it must open, the extra to check (null for
        // none) and its expected value.
        Object[][] rows = {
                {R.id.fragment_my_data, EditProfileActivity.class, ExtraKey.USER.getName(), "设置者"},
                {R.id.fragment_my_level, UserLevelActivity.class, ExtraKey.USER.getName(), "设置者"},
                {R.id.fragment_mine_text_qrcode, UserQrCodeActivity.class, null, null},
                {R.id.fragment_user_safe, UserSafeActivity.class, null, null},
                {R.id.fragment_mine_text_votes, WishesActivity.class, ExtraKey.WISH_TYPE.getName(), WishFeedFragment.FeedType.VOTED},
                {R.id.fragment_mine_text_follow, WishesActivity.class, ExtraKey.WISH_TYPE.getName(), WishFeedFragment.FeedType.FOLLOW},
                {R.id.fragment_mine_text_collection, LabelsKindsActivity.class, "item", 2},
                {R.id.fragment_mine_text_watermarking, SetWaterMarkingActivity.class, null, null},
                {R.id.fragment_mine_text_play, WebViewActivity.class, ExtraKey.PAGE_TYPE_ENUM.getName(), PageTypeEnum.HOW_TO_PLAY},
                {R.id.fragment_mine_text_feedback, FeedbackActivity.class, null, null},
                {R.id.fragment_mine_text_about, AboutUsActivity.class, null, null}};
        for (Object[] row : rows) {
            Intent intent = tap(settings, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            if (row[2] != null) {
                Object extra = intent.getExtras().get((String) row[2]);
                // A String value means the extra is a User compared by name: the profile and level
                // rows must carry the signed-in 设置者. Any other value is compared with the extra
                // itself, such as FeedType.VOTED or the int 2.
                assertEquals(row[3], row[3] instanceof String
                        ? ((User) extra).getName() : extra);
            }
        }
        // Both how-to-play links, of settings and of the level screen, load the server's page.
        UserLevelActivity level = open(UserLevelActivity.class, tap(settings, R.id.fragment_my_level));
        // The level screen is built from its row's intent so that its own how-to-play link can be
        // tapped as the second of the two intents.
        for (Intent play : new Intent[]{tap(settings, R.id.fragment_mine_text_play), tap(level, R.id.user_level_layout_choice)}) {
            // Each intent is opened as a WebViewActivity, and the URL its WebView last loaded must
            // start with the test server's how-to-play address.
            String url = shadowOf((WebView) open(WebViewActivity.class, play).findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server.howToPlayUrl()));
            // Fetching the URL directly checks the page the server sends, not just its address.
            assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h3>玩转微愿</h3>"));
        }
    }

    @Test
    public void switchingTheVoteNotificationOffIsSavedOnTheServerAndStaysOffAfterARestart() throws Exception {
        register();
        PromptAudioSetActivity prompt = open(PromptAudioSetActivity.class,
                tap(openSettings(), R.id.fragment_mine_text_prompt));
        SwitchButton vote = (SwitchButton) prompt.findViewById(R.id.switch_vote);
        // For a new user the vote switch starts on.
        assertTrue(vote.isChecked());
        vote.performClick();
        // The change is sent on leaving with back, so the server is checked only after the screen
        // finishes.
        prompt.onBackPressed();
        waitForFinish(prompt);
        String uuid = UserSession.getInstance().getCurrentUser().getUuid();
        // Only the tapped switch changes: votedNotification becomes 0 while commentNotification
        // stays 1.
        assertEquals(0, server.setting(uuid).get("votedNotification"));
        assertEquals(1, server.setting(uuid).get("commentNotification"));

        restart();
        // Only the server's copy is left: the app reads it back from its replies.
        RuntimeEnvironment.getApplication().getSharedPreferences("userSetting", 0).edit().clear().commit();
        SettingsActivity settings = openSettings();
        // Waits for the session to hold a user setting again before the prompt screen reads it.
        waitUntil(new Condition() {
            public boolean holds() {
                return UserSession.getInstance().getUserSetting() != null;
            }
        });
        prompt = open(PromptAudioSetActivity.class, tap(settings, R.id.fragment_mine_text_prompt));
        // The vote switch comes back off and the untouched comment switch comes back on, matching
        // the server's copy.
        assertFalse(((SwitchButton) prompt.findViewById(R.id.switch_vote)).isChecked());
        assertTrue(((SwitchButton) prompt.findViewById(R.id.switch_comment)).isChecked());
    }

    @Test
    public void aSwitchTurnedOffBeforeTheScreenWasLeftAWhileIsSavedOnReturn() throws Exception {
        register();
        ActivityController<PromptAudioSetActivity> set = Robolectric.buildActivity(PromptAudioSetActivity.class,
                tap(openSettings(), R.id.fragment_mine_text_prompt)).setup();
        ((SwitchButton) set.get().findViewById(R.id.switch_follow)).performClick();
        // Pausing and resuming, as when the user leaves the screen for a while, must not turn the
        // switch back on.
        set.pause().resume();
        assertFalse(((SwitchButton) set.get().findViewById(R.id.switch_follow)).isChecked());
        set.get().onBackPressed();
        waitForFinish(set.get());
        Map<String, Object> saved = server.setting(UserSession.getInstance().getCurrentUser().getUuid());
        // A missing record becomes assertEquals(0, null), a plain failure, instead of a
        // NullPointerException.
        assertEquals(0, saved == null ? null : saved.get("followNotification"));
    }

    /** The device's notification sounds, as its media provider lists them. */
    public static class Sounds extends ContentProvider {
        /**
         * Two sounds with ids 1 and 2, so a URI ending in /2 stands for 水滴.
         */
        static final String[] TITLES = {"叮咚", "水滴"};

        public boolean onCreate() {
            return true;
        }

        /**
         * Answers with a MatrixCursor that has exactly the requested columns; any path outside
         * /internal/audio/media gives an empty cursor.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The path check sits in the loop condition, so for any other path the loop never
            // runs.
            for (int id = 1; uri.getPath().startsWith("/internal/audio/media") && id <= TITLES.length; id++) {
                // The table URI, ending in media, yields both rows, while a URI ending in a number
                // yields only that id. For example, .../media/2 yields the single row of 水滴, and a
                // number above 2 yields none.
                if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals("" + id)) {
                    // Fills each requested column: _id gets the id, a quoted name gets its own
                    // text without the quotes, and any other column gets the title.
                    Object[] row = new Object[columns.length];
                    for (int c = 0; c < columns.length; c++) {
                        // RingtoneManager asks for the base URI as a quoted constant column.
                        row[c] = columns[c].equals("_id") ? (Object) id
                                : columns[c].startsWith("\"") ? columns[c].replace("\"", "") : TITLES[id - 1];
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aChosenSoundIsSavedAndShown() throws Exception {
        Robolectric.setupContentProvider(Sounds.class, "media");
        // Every source played gets a 500 ms duration and no preparation delay, so a chosen sound's
        // preview can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        register();
        ActivityController<PromptAudioSetActivity> set = Robolectric.buildActivity(PromptAudioSetActivity.class,
                tap(openSettings(), R.id.fragment_mine_text_prompt)).setup();
        PromptAudioSetActivity prompt = set.get();
        TextView current = (TextView) prompt.findViewById(R.id.current_sound);
        // Before any choice is made, the current sound shows the follow-system text.
        assertEquals("跟随系统", current.getText().toString());
        // A switch turned off before choosing the sound stays off, on the screen and the server.
        SwitchButton comment = (SwitchButton) prompt.findViewById(R.id.switch_comment);
        comment.performClick();

        Intent chooser = tap(prompt, R.id.sound_choose);
        PromptAudioChooseActivity choose = open(PromptAudioChooseActivity.class, chooser);
        // The prompt screen is paused while the chooser is on top of it, and it is resumed only
        // after the result is handed back.
        set.pause();
        ListView sounds = (ListView) choose.findViewById(R.id.list_view);
        // The list has three rows while Sounds serves only two titles; position 2 is the row later
        // saved as .../media/2.
        assertEquals(3, sounds.getAdapter().getCount());
        shadowOf(sounds).performItemClick(2);
        // The top bar's right button confirms the choice and finishes the chooser.
        choose.findViewById(R.id.top_bar_right_layout).performClick();
        waitForFinish(choose);
        Map<String, Object> saved = server.setting(UserSession.getInstance().getCurrentUser().getUuid());
        // The sound is stored as its content URI, and the comment switch turned off earlier was
        // saved with it as 0.
        assertEquals("content://media/internal/audio/media/2", saved.get("notificationMusic"));
        assertEquals(0, saved.get("commentNotification"));
        // Delivers the chooser's result code to the prompt screen, with no data, as the system
        // would.
        shadowOf(prompt).receiveResult(chooser, shadowOf(choose).getResultCode(), null);
        set.resume();
        assertFalse(comment.isChecked());
        // Set back on after the sound was saved, it is saved on leaving.
        comment.performClick();
        prompt.onBackPressed();
        waitForFinish(prompt);
        // Turning the switch back on after the sound was saved still reaches the server on
        // leaving.
        assertEquals(1, server.setting(UserSession.getInstance().getCurrentUser().getUuid()).get("commentNotification"));

        prompt = open(PromptAudioSetActivity.class, tap(openSettings(), R.id.fragment_mine_text_prompt));
        // A freshly opened prompt screen shows TITLES[1], the title for the saved id 2.
        assertEquals("水滴", ((TextView) prompt.findViewById(R.id.current_sound)).getText().toString());
    }

    @Test
    public void clearingTheCacheShowsItsSizeThenEmptiesTheFolder() throws Exception {
        register();
        // The cache was cleared lately, so the main screen leaves it alone at its start.
        new CacheTimeStore().setLastClearTime(String.valueOf(System.currentTimeMillis()));
        // This folder is the one whose size the confirm dialog reports and that must be empty
        // afterwards.
        File cache = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        FileOutputStream image = new FileOutputStream(new File(cache, "image.0"));
        // Exactly 1024 * 1024 bytes, which the dialog must show as 1.00MB.
        image.write(new byte[1024 * 1024]);
        image.close();

        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.fragment_mine_text_clear_cache).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("缓存大小为1.00MB，确认清理吗？", shadowOf(confirm).getMessage().toString());
        // Glide and its disk cache are process-wide, made on an earlier test's folders: as in a
        // new process, they start again on this test's.
        for (Field instance : new Field[]{Glide.class.getDeclaredField("glide"),
                DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Confirming starts the clearing, and the success tip marks its end.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until a tip exists and reads 清除成功, because the clearing finishes after the click
        // returns.
        waitUntil(new Condition() {
            public boolean holds() {
                return ShadowToast.getLatestToast() != null && "清除成功".equals(tipText());
            }
        });
        // cacheSize counts every file under the folder, nested ones included, so nothing may
        // remain.
        assertEquals(0, cacheSize(cache));

        // With the folder now empty, a second tap shows the no-cache tip at once, which is read
        // here without waiting.
        settings.findViewById(R.id.fragment_mine_text_clear_cache).performClick();
        assertEquals("没有缓存, 不必清理", tipText());
    }

    /**
     * Adds up the lengths of all files below the folder by recursing into subfolders; listFiles
     * returns null for a missing folder or a plain file, and that counts as 0.
     */
    private static long cacheSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            size += files[i].isDirectory() ? cacheSize(files[i]) : files[i].length();
        }
        return size;
    }

    /**
     * The app's tips are toasts with their own view, so the text is read from a field of that view
     * rather than from the toast's text.
     */
    private static String tipText() {
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.dialog_tip_common_right_text)).getText().toString();
    }

    @Test
    public void logoutClearsTheStoredLoginAndLandsOnLoginWhereTheUserLogsInAgain() throws Exception {
        register();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.logout_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logout must start the login screen in LOGIN mode and finish settings.
        Intent login = nextStarted(settings);
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginRegisterActivity.LoginType.LOGIN, login.getSerializableExtra(ExtraKey.LOGIN_MODE.getName()));
        assertTrue(settings.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The user is still signed out after restart(), so logout reached the stored login and not
        // just the session in memory.
        restart();
        assertFalse(UserSession.getInstance().isLoggedIn());

        // The form is built from the intent that logout started; logging in with the registered
        // number and password must open the main screen with the registered name.
        LoginRegisterActivity form = open(LoginRegisterActivity.class, login);
        ((EditText) form.findViewById(R.id.login_register_text_account_login)).setText(CELLPHONE);
        ((EditText) form.findViewById(R.id.login_register_text_password_login)).setText("secret1");
        form.findViewById(R.id.login_register_button_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("设置者", UserSession.getInstance().getCurrentUser().getName());
    }

    @Test
    public void aBlankFeedbackIsRefusedByTheScreen() throws Exception {
        register();
        FeedbackActivity feedback = open(FeedbackActivity.class,
                tap(openSettings(), R.id.fragment_mine_text_feedback));
        // Sends with the feedback text left empty.
        feedback.findViewById(R.id.fragment_feedback_button_feedback).performClick();
        assertEquals("请输入反馈意见", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        // After a short wait the screen is still open and the server holds no suggestion, so the
        // refusal happened before any call was made.
        pass(200);
        assertFalse(feedback.isFinishing());
        assertTrue(server.suggestions().isEmpty());
    }
}
