/*
 * Runs each profile and account job from sign-up onward. A new user registers through the login
 * screen, the main screen is opened from the intent that registration starts, and settings items
 * are reached through the mine tab. Activities opened through the private open are kept in
 * screens, so closeScreens can drain pending requests and destroy them; it runs after each test
 * and at the start of restart. restart then clears the UserSession singleton and re-initialises
 * ApiClient, so anything asserted afterwards shows what was stored rather than what was held in
 * memory. Results that one screen returns to another are fed back by hand with receiveResult, and
 * waits on session or view state cover server replies.
 */
package com.bellatia.wish.ui.account;

import static com.bellatia.wish.ui.StartFlowTest.lastTip;
import static com.bellatia.wish.ui.StartFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.wish.FeedDetailFragment;
import com.bellatia.wish.ui.wish.WishTest;
import com.bellatia.wish.ui.friend.FriendsTest;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.FeedViewHelper;
import com.bellatia.wish.util.UserSession;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.imagepicker.ImagePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The profile and account jobs, each from the program's start: the "mine" tab, its settings, and
 * the author of a wish.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndAccountTest extends AppTest {

    /**
     * Holds every controller built by open, in order; closeScreens walks it to destroy what is
     * still alive and then empties it, so after a restart it holds only the new screens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /** Opens a screen as Android does; it is closed again when its process ends (restart, end of test). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Runs setup as StartFlowTest.open does, but keeps the controller so the screen can be
        // destroyed later instead of lingering into the next test.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void closeScreens() throws InterruptedException {
        // The process ends: what it still had under way is answered or dropped with it. Answers
        // already being read reach its screens before they close; an answer that arrives in the
        // first pass is only then handed to the reading pool, so the wait is made twice.
        pass(300);
        for (int i = 0; i < 2; i++) {
            endRequests();
            pass(100);
        }
        for (ActivityController<?> screen : screens) {
            // Screens already destroyed are skipped, so each controller is torn down at most once
            // even when closeScreens runs twice in a test, once through restart and again as
            // @After.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
    }

    /**
     * Shared with other tests in this package; the view must be a TextView or the cast fails.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code that the server "sent" to the cellphone, once it has. */
    private String codeSentTo(final String cellphone) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return server.sentCode(cellphone) != null;
            }
        });
        return server.sentCode(cellphone);
    }

    /** Registers on the login/register screen, as a new user does, and opens the main screen. */
    private MainActivity signUp(String cellphone, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class);
        // Passes the REGISTER login mode so that the register fields filled below are the ones in
        // use.
        intent.putExtra(ExtraKey.LOGIN_MODE.getName(), LoginRegisterActivity.LoginType.REGISTER);
        LoginRegisterActivity register = open(LoginRegisterActivity.class, intent);
        type(register, R.id.login_register_text_cellphone_register, cellphone);
        register.findViewById(R.id.login_register_text_verify_register).performClick();
        // The code request runs in the background; codeSentTo blocks until the server holds a code
        // for this number, and then it is typed in.
        type(register, R.id.login_register_text_verify_code_register, codeSentTo(cellphone));
        type(register, R.id.login_register_text_nickname_register, name);
        type(register, R.id.login_register_text_password_register, "secret1");
        register.findViewById(R.id.login_register_button_register).performClick();
        // Opens the main screen from the intent that registration started, as the system would.
        return open(MainActivity.class, nextStarted(register));
    }

    /** The "mine" tab of the main screen. */
    private static void openMine(MainActivity main) throws Exception {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        // Index 4 is the fifth and last tab; the 300 ms pause lets its page begin loading before
        // callers read it.
        pass(300);
    }

    /** Settings from the "mine" top bar, then one of its items: the screen that it starts. */
    private Intent fromSettings(MainActivity main, int item) throws Exception {
        // Settings is reached from the mine tab's top bar, so that tab is opened first.
        openMine(main);
        main.findViewById(R.id.icon_top_bar_setting).performClick();
        // The settings class comes from the started intent instead of a fixed class; asSubclass
        // fails at once if it is not an Activity.
        Activity settings = open(Class.forName(nextStarted(main).getComponent().getClassName())
                .asSubclass(Activity.class), null);
        settings.findViewById(item).performClick();
        // The item's intent is returned unopened, so each test opens it as its own activity type.
        return nextStarted(settings);
    }

    /** A new process: the old one's screens gone, an empty session, the Application's start, then the main screen. */
    private MainActivity restart() throws Exception {
        // Old screens are drained and destroyed first, so no late answer reaches them after the
        // session is cleared.
        closeScreens();
        // Setting the private static instance field to null discards the in-memory session, so
        // what the new main screen shows must come from stored data or the server.
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ApiClient is initialised again with the application, as on the Application's start.
        ApiClient.init(RuntimeEnvironment.getApplication());
        return open(MainActivity.class, null);
    }

    /** A two-photo wish of the signed-in user, sent as the create screen sends it. */
    private static void postWish(MainActivity main, String title) throws Exception {
        Feed feed = new Feed();
        feed.setType(2);
        feed.setTitle(title);
        feed.setClientUuid(title);
        // The count is read before sending, so the wait below sees the increase even if the send
        // finishes quickly; starting from 0, the wait ends at 1.
        final int before = UserSession.getInstance().getCurrentUser().getFeedsNumber();
        // Each call writes two fresh temporary JPEGs as the two photos; the client uuid is the
        // title, so the wishes in these tests are told apart by title.
        FeedViewHelper.createFeed(main, photo(), photo(), feed, null);
        waitUntil(new Condition() {
            public boolean holds() {
                return UserSession.getInstance().getCurrentUser().getFeedsNumber() == before + 1;
            }
        });
    }

    static File photo() throws Exception {
        // A new temp file is made on each call, so two photos never share a path.
        return photo(File.createTempFile("photo", ".jpg"));
    }

    static File photo(File file) throws Exception {
        // Parent directories are created first, so nested paths such as left/c0ffee.jpg under a
        // temp folder can be written.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // An 8×8 bitmap compressed as JPEG at quality 80: tiny, but a real image for uploading and
        // decoding.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return file;
    }

    /** The wishes of the shown profile page. */
    static GridView wishGrid(Activity activity) {
        // The pull-to-refresh wrapper holds the actual GridView, which carries the adapter and the
        // click listeners.
        return ((PullToRefreshGridView) activity.findViewById(R.id.pull_to_refresh_view)).getRefreshableView();
    }

    /** Waits until the shown profile page lists that many wishes. */
    static void waitForWishes(final Activity activity, final int count) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                // The adapter may still be null before the first load, so it is checked before
                // counting; the wait ends only on an exact match, which also lets a count of 0 be
                // awaited after a delete.
                return wishGrid(activity).getAdapter() != null && wishGrid(activity).getAdapter().getCount() == count;
            }
        });
    }

    @Test
    public void anEditedNicknameShowsOnMineAfterARestart() throws Exception {
        MainActivity main = signUp("13900000101", "小愿望");
        EditProfileActivity edit = open(EditProfileActivity.class, fromSettings(main, R.id.fragment_my_data));
        // The edit screen first shows the nickname given at sign-up.
        assertEquals("小愿望", text(edit, R.id.fragment_edit_profile_text_nick_name));
        edit.findViewById(R.id.fragment_edit_profile_text_nick_name).performClick();
        Intent nameIntent = nextStarted(edit);
        EditNameActivity name = open(EditNameActivity.class, nameIntent);
        type(name, R.id.edit_name, "大愿望家");
        name.findViewById(R.id.top_bar_right_layout).performClick();
        // Saving a valid nickname closes the name screen at once.
        assertTrue(name.isFinishing());
        // Robolectric does not deliver results between activities, so the name screen's result
        // intent is handed to the edit screen by hand.
        shadowOf(edit).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        // The session name changes only after the edit screen acts on that result, so the change
        // is awaited.
        waitUntil(new Condition() {
            public boolean holds() {
                return "大愿望家".equals(UserSession.getInstance().getCurrentUser().getName());
            }
        });

        MainActivity again = restart();
        openMine(again);
        // A fixed second lets the reloaded mine page fill in before its name is read.
        pass(1000);
        assertEquals("大愿望家", text(again, R.id.user_profile_text_name));
    }

    @Test
    public void anEmptyNicknameIsRefusedByTheScreensOwnCheck() throws Exception {
        MainActivity main = signUp("13900000102", "小愿望");
        EditProfileActivity edit = open(EditProfileActivity.class, fromSettings(main, R.id.fragment_my_data));
        edit.findViewById(R.id.fragment_edit_profile_text_nick_name).performClick();
        EditNameActivity name = open(EditNameActivity.class, nextStarted(edit));
        type(name, R.id.edit_name, "");
        name.findViewById(R.id.top_bar_right_layout).performClick();
        // An empty name fails the screen's length check, so the screen stays open and shows the
        // tip with the allowed range of 4 to 20 characters.
        assertFalse(name.isFinishing());
        assertEquals("请正确输入昵称(4-20个字符)", lastTip());
    }

    @Test
    public void aUserIdCanBeSetOnce() throws Exception {
        MainActivity main = signUp("13900000103", "小愿望");
        EditProfileActivity edit = open(EditProfileActivity.class, fromSettings(main, R.id.fragment_my_data));
        edit.findViewById(R.id.fragment_edit_profile_text_user_name).performClick();
        Intent idIntent = nextStarted(edit);
        final EditUserNameActivity id = open(EditUserNameActivity.class, idIntent);
        type(id, R.id.edit_name, "wish_fan");
        id.findViewById(R.id.top_bar_right_layout).performClick();
        // Unlike the nickname screen, this screen's closing is awaited rather than asserted at
        // once; its result is then handed back by hand.
        waitUntil(new Condition() {
            public boolean holds() {
                return id.isFinishing();
            }
        });
        shadowOf(edit).receiveResult(idIntent, Activity.RESULT_OK, shadowOf(id).getResultIntent());
        assertEquals("wish_fan", text(edit, R.id.fragment_edit_profile_text_user_name));
        // Both the edit screen's row and the session must show the new id.
        assertEquals("wish_fan", UserSession.getInstance().getCurrentUser().getUserName());

        // Set once: the row no longer opens the editor.
        edit.findViewById(R.id.fragment_edit_profile_text_user_name).performClick();
        // A second tap on the row starts nothing and shows the tip instead.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("不能再次修改微愿号了~", lastTip());
    }

    @Test
    public void aVoteAndACommentOfTheDayAndCheckInOnceADayRaiseThePoints() throws Exception {
        MainActivity main = signUp("13900000104", "小愿望");
        // The first row of page 1 of the hot feed, with a page size of 1, gives a wish uuid to
        // vote and comment on; the server must have at least one hot wish.
        Object wish = ((Map<?, ?>) ((List<?>) ((Map<?, ?>) FriendsTest.call("wish/feeds/hot", "page", 1, "pageSize", 1)
                .getData()).get("rows")).get(0)).get("uuid");
        // The vote and the comment go straight through the API, and the level screen below must
        // count them.
        FriendsTest.call("wish/vote", "feedUuid", wish, "vote", 1);
        FriendsTest.call("wish/comment/add", "feedUuid", wish, "comment", "猫！");
        Intent levelIntent = fromSettings(main, R.id.fragment_my_level);
        final UserLevelActivity level = open(UserLevelActivity.class, levelIntent);
        waitUntil(new Condition() {
            public boolean holds() {
                // The tip is awaited because the level data loads asynchronously; 97 points still
                // needed with 3 earned puts the next level at 100.
                return "还差97积分升至下一级".equals(text(level, R.id.text_tip));
            }
        });
        assertEquals("1/20(每个1积分)", text(level, R.id.user_level_text_vote_credit));
        assertEquals("1/10(每个2积分)", text(level, R.id.user_level_text_comments_credit));
        assertEquals("每个10积分", text(level, R.id.user_level_text_choice_credit));
        assertEquals("签到", text(level, R.id.task_text));
        // 3 points: one vote at 1 each plus one comment at 2 each.
        assertEquals("3", text(level, R.id.text_progressbar));
        level.findViewById(R.id.user_level_layout_center).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return "已签到".equals(text(level, R.id.task_text));
            }
        });
        // The check-in adds 5 points: 3 + 5 = 8.
        assertEquals("8", text(level, R.id.text_progressbar));

        level.findViewById(R.id.user_level_layout_center).performClick();
        // A second check-in on the same day is refused with a tip, with no wait.
        assertEquals("亲，您已签到过，请明日再来", lastTip());
        // The level screen opened again shows the points of the one check-in, the vote and the comment.
        final UserLevelActivity again = open(UserLevelActivity.class, levelIntent);
        waitUntil(new Condition() {
            public boolean holds() {
                return "已签到".equals(text(again, R.id.task_text));
            }
        });
        // A score of 8 rather than 13 shows that the refused second check-in added nothing.
        assertEquals("8", text(again, R.id.text_progressbar));
    }

    @Test
    public void aBoundCellphoneIsStored() throws Exception {
        MainActivity main = signUp("13900000105", "小愿望");
        // The security screen first shows the cellphone used at sign-up.
        final UserSafeActivity safe = open(UserSafeActivity.class, fromSettings(main, R.id.fragment_user_safe));
        assertEquals("13900000105", text(safe, R.id.user_safe_text_cellphone));
        safe.findViewById(R.id.user_safe_layout_cellphone).performClick();
        // The bind form is the latest dialog, the one opened by tapping the cellphone row.
        final Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.edit_cell_phone)).setText("13900000905");
        bind.findViewById(R.id.button_receive_code).performClick();
        ((EditText) bind.findViewById(R.id.edit_identifying_code)).setText(codeSentTo("13900000905"));
        ((EditText) bind.findViewById(R.id.edit_set_password)).setText("secret2");
        bind.findViewById(R.id.button_sure_to_binding_cell_phone).performClick();
        // The screen's cellphone text changes only after the binding is handled, so it is awaited;
        // then the dialog must be closed and the number stored in both the session and the "user"
        // preferences.
        waitUntil(new Condition() {
            public boolean holds() {
                return "13900000905".equals(text(safe, R.id.user_safe_text_cellphone));
            }
        });
        assertFalse(bind.isShowing());
        assertEquals("13900000905", UserSession.getInstance().getCurrentUser().getCellphone());
        assertEquals("13900000905", RuntimeEnvironment.getApplication()
                .getSharedPreferences("user", Context.MODE_PRIVATE).getString("cellphone", null));
    }

    @Test
    public void aChangedPasswordLogsIn() throws Exception {
        MainActivity main = signUp("13900000106", "小愿望");
        UserSafeActivity safe = open(UserSafeActivity.class, fromSettings(main, R.id.fragment_user_safe));
        safe.findViewById(R.id.user_safe_layout_password).performClick();
        final Dialog reset = ShadowDialog.getLatestDialog();
        // The reset dialog comes filled in with the signed-up cellphone, so the code below is
        // requested for that number.
        assertEquals("13900000106", ((EditText) reset.findViewById(R.id.password_reset_cell_phone)).getText().toString());
        reset.findViewById(R.id.password_reset_receive_code).performClick();
        ((EditText) reset.findViewById(R.id.password_reset_code)).setText(codeSentTo("13900000106"));
        ((EditText) reset.findViewById(R.id.password_reset_new_password)).setText("newpass9");
        reset.findViewById(R.id.password_reset_sure).performClick();
        // The dialog closing marks the reset as done before login is tried with the new password.
        waitUntil(new Condition() {
            public boolean holds() {
                return !reset.isShowing();
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class);
        intent.putExtra(ExtraKey.LOGIN_MODE.getName(), LoginRegisterActivity.LoginType.LOGIN);
        LoginRegisterActivity login = open(LoginRegisterActivity.class, intent);
        type(login, R.id.login_register_text_account_login, "13900000106");
        type(login, R.id.login_register_text_password_login, "newpass9");
        login.findViewById(R.id.login_register_button_login).performClick();
        // Reaching the main screen shows that the new password was accepted.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void aDeletedWishLeavesMyPage() throws Exception {
        final MainActivity main = signUp("13900000107", "小愿望");
        postWish(main, "去海边还是去山里");
        openMine(main);
        // The page lists the one posted wish, and its count line shows 1.
        waitForWishes(main, 1);
        assertEquals("微愿 1", text(main, R.id.user_profile_text_feeds));

        GridView grid = wishGrid(main);
        // The long-click listener is called directly for position 0 with no view, which opens the
        // delete confirmation.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation, the grid must drop to 0 and the count line must follow.
        waitForWishes(main, 0);
        assertEquals("微愿 0", text(main, R.id.user_profile_text_feeds));
        // Still gone when the page loads again.
        MainActivity again = restart();
        openMine(again);
        // After the restart, the page gets a fixed second to load and must still list nothing.
        pass(1000);
        assertEquals(0, wishGrid(again).getAdapter().getCount());
    }

    @Test
    public void aWishThatWasNotSentIsSentFromMyPage() throws Exception {
        final MainActivity main = signUp("13900000108", "小愿望");
        // What the create screen leaves when a wish could not be sent: its row, not sent, and its
        // photos under the wish's client uuid.
        Feed feed = new Feed();
        feed.setType(2);
        feed.setTitle("猫还是狗");
        // The client uuid names the two photo files written below, one under left and one under
        // right.
        feed.setClientUuid("c0ffee");
        feed.setFeatured(false);
        feed.setUser(UserSession.getInstance().getCurrentUser());
        feed.setCreatedTime(new Timestamp(System.currentTimeMillis()));
        File temp = new File(Environment.getExternalStorageDirectory(), "com.bellatia.wish/temp");
        photo(new File(temp, "left/c0ffee.jpg"));
        photo(new File(temp, "right/c0ffee.jpg"));
        // The unsent row is put straight into the local feed cache, so the mine page must list it
        // from there.
        FeedCacheManager.getInstance().cacheFeed(4, null, feed, null, null);

        openMine(main);
        waitForWishes(main, 1);
        GridView grid = wishGrid(main);
        // Building the first item's view shows the failed-send marker for this unsent wish.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.feed_created_failed).getVisibility());
        // Tapping the failed item sends it again; success shows when the user's wish count reaches
        // 1.
        grid.performItemClick(null, 0, 0);
        waitUntil(new Condition() {
            public boolean holds() {
                return UserSession.getInstance().getCurrentUser().getFeedsNumber() == 1;
            }
        });
        // Sent: my page, loaded again, shows it as one of my wishes.
        final MainActivity again = restart();
        openMine(again);
        waitForWishes(again, 1);
        assertEquals("微愿 1", text(again, R.id.user_profile_text_feeds));
        grid = wishGrid(again);
        // After the restart the wish comes back as sent, so its failed marker is gone.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.feed_created_failed).getVisibility());
    }

    @Test
    public void theAuthorOfAStartingWishOpensTheirPageWithTheirWishes() throws Exception {
        MainActivity main = signUp("13900000110", "小愿望");
        // The author is taken from the wish shown first on feed tab 0 of the main screen.
        FeedDetailFragment shown = WishTest.shownWish(WishTest.feedTab(main, 0));
        User author = WishTest.wishOf(shown).getUser();
        // Tapping the wish's information panel starts the author's profile page from the main
        // screen.
        shown.getView().findViewById(R.id.PnlInformation).performClick();
        UserProfileActivity page = open(UserProfileActivity.class, nextStarted(main));
        // The page is ready once it lists exactly as many wishes as the author's feedsNumber.
        waitForWishes(page, author.getFeedsNumber());
        assertEquals(author.getName(), text(page, R.id.user_profile_text_name));
        assertEquals("微愿 " + author.getFeedsNumber(), text(page, R.id.user_profile_text_feeds));
        GridView grid = wishGrid(page);
        for (int i = 0; i < author.getFeedsNumber(); i++) {
            // Each listed wish must belong to this author, compared by user uuid.
            assertEquals(author.getUuid(), ((Feed) grid.getAdapter().getItem(i)).getUser().getUuid());
        }
        // The follow button must be visible on the author's page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_profile_button_follow).getVisibility());
    }

    @Test
    public void myQrCardShowsMeAndMyCode() throws Exception {
        MainActivity main = signUp("13900000111", "小愿望");
        UserQrCodeActivity card = open(UserQrCodeActivity.class, fromSettings(main, R.id.fragment_mine_text_qrcode));
        assertFalse(card.isFinishing());
        assertEquals("小愿望", text(card, R.id.user_name));
        // The QR code image must be a bitmap drawable, made for this user.
        assertTrue(((ImageView) card.findViewById(R.id.image_qrcode)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theChosenWatermarkIsKeptAfterARestart() throws Exception {
        MainActivity main = signUp("13900000112", "小愿望");
        SetWaterMarkingActivity marks = open(SetWaterMarkingActivity.class,
                fromSettings(main, R.id.fragment_mine_text_watermarking));
        GridView grid = (GridView) marks.findViewById(R.id.grid_view_water_marking);
        // Position 3 is the fourth item, which matches icon_water_marking_4; the session takes the
        // choice at once.
        grid.performItemClick(null, 3, 3);
        assertEquals(R.drawable.icon_water_marking_4, UserSession.getInstance().getWatermarkResId());

        // The same watermark after a restart shows that it was stored, not only held in the
        // cleared session.
        restart();
        assertEquals(R.drawable.icon_water_marking_4, UserSession.getInstance().getWatermarkResId());
    }

    @Test
    public void aNewAvatarIsUploadedToMyProfile() throws Exception {
        // External storage is reported as mounted before sign-up, so the avatar flow can write
        // files there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = signUp("13900000113", "小愿望");
        EditProfileActivity edit = open(EditProfileActivity.class, fromSettings(main, R.id.fragment_my_data));
        edit.findViewById(R.id.layout_head_photo).performClick();
        // The head photo row opens a popup window; its choose_photo entry starts the album picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_photo).performClick();
        // The album hands back the photo that the person picked.
        Intent album = nextStarted(edit);
        ArrayList<com.lzy.imagepicker.bean.ImageItem> picked = new ArrayList<com.lzy.imagepicker.bean.ImageItem>();
        picked.add(new com.lzy.imagepicker.bean.ImageItem(photo().getPath()));
        // The album's answer is fed back with ImagePicker's own result code and the list of picked
        // items.
        shadowOf(edit).receiveResult(album, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        // The crop screen writes the square it cut where it was asked to.
        Intent crop = nextStarted(edit);
        // The crop intent names where the cropped image goes; a JPEG is written at that path
        // before the result is returned.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(output.getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        // The upload is asynchronous; it counts as done once the session user has a head image
        // URL.
        waitUntil(new Condition() {
            public boolean holds() {
                return UserSession.getInstance().getCurrentUser().getHeadImageUrl() != null;
            }
        });
        // The URL must lie under the server's files/ path.
        assertTrue(UserSession.getInstance().getCurrentUser().getHeadImageUrl().startsWith(server.baseUrl() + "files/"));
    }
}
