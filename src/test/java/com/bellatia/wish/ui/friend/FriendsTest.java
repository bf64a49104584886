/*
 * Besides its tests, the class holds helpers that other tests import. call and send post to the
 * server through ApiClient and wait for the answer. open and next build screens and take the
 * intents they start. row, shown and scrollTo find a shown text in a window and the list row
 * around it, waitForText polls a TextView, and photo writes a small image to upload.
 * openAddFriends reaches the add-friends hub through the splash's banner with the network switched
 * off, and PhoneBook answers for the contacts authority with rows that a test adds.
 */
package com.bellatia.wish.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.SplashActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.follow.FollowListFragment;
import com.bellatia.wish.ui.follow.FollowsActivity;
import com.bellatia.wish.ui.scan.CaptureActivity;
import com.bellatia.wish.ui.search.SearchUserAndLabelActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellenix.domain.ResponseObject;
import com.bellenix.user.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import wishserver.WishApiServer;

/**
 * Friends and follows from the program's start: the hot users that the following tab shows while
 * its feed is empty, the opening banner's add-friends action and the counts on "mine", against
 * the server replacement. The users are registered through the server's register path.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends AppTest {

    /** The phone's contacts provider, with the phone numbers that a test puts in. */
    public static class PhoneBook extends ContentProvider {
        /**
         * The cursor is static so a test can add rows through PhoneBook.phones once Robolectric
         * has set the provider up. onCreate replaces it with an empty cursor of name and number
         * columns each time a provider is created, so rows from an earlier setup do not carry
         * over.
         */
        static MatrixCursor phones;

        public boolean onCreate() {
            phones = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            return true;
        }

        /**
         * Every query gets the same cursor with all its rows, whatever the uri, projection,
         * selection or order.
         */
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return phones;
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are ignored: nothing is stored, and no uri and no count come back.
         */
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

    /** Calls the server as the app does, as the signed-in user; fails on an error answer. */
    public static ResponseObject call(String url, Object... pairs) throws InterruptedException {
        // Passes no files.
        return send(url, null, pairs);
    }

    /**
     * pairs alternate key and value, so send(url, null, "a", 1, "b", 2) sends {a=1, b=2}. A key
     * that is not a String throws ClassCastException, an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    public static ResponseObject send(String url, List<File> files, Object... pairs) throws InterruptedException {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        // The callback puts either the error message or the response into one reference, and await
        // waits for it. The type of what arrived tells failure from success.
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        ApiClient.request(RuntimeEnvironment.getApplication(), false, url, true, params, new ApiClient.ApiCallback() {
            public void errorCallback(String message) {
                outcome.set(message);
            }

            public void successfullyCallback(ResponseObject response) {
                outcome.set(response);
            }
        }, files);
        Object result = await(outcome);
        // On an error, the assertion message shows the url and the server's message.
        assertTrue(url + ": " + result, result instanceof ResponseObject);
        return (ResponseObject) result;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume, so it is running and visible
        // when returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(final Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so each call to next yields a
        // different started screen; the poll repeats until one appears.
        final AtomicReference<Intent> next = new AtomicReference<Intent>();
        waitUntil(new Condition() {
            public boolean holds() {
                next.set(shadowOf(activity).getNextStartedActivity());
                return next.get() != null;
            }
        });
        return next.get();
    }

    public static MainActivity openTab(int tab) throws InterruptedException {
        // Tabs are picked by their index among the TabWidget's children; these tests use 1 for
        // explore and 4 for mine. The short pass lets the switch take effect.
        MainActivity main = open(MainActivity.class, null);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(tab).performClick();
        pass(100);
        return main;
    }

    /** The add-friends screen, from the opening banner's add-friends action (1081) on the splash. */
    public static AddFriendAggregatedActivity openAddFriends(WishApiServer server) throws Exception {
        // An 8 by 8 black PNG stored on the server gives the banner an image URL to load.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Map<String, Object> banner = new HashMap<String, Object>();
        banner.put("actionType", 1081);
        banner.put("imageUrl", server.storeFile(png.toByteArray()));
        banner.put("showIntervalTime", 0);
        server.addOpeningBanner(banner);
        // The splash shows its banner when the device reports no network.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back once the banner has been tapped,
        // before the following screens load.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = open(SplashActivity.class, null);
        final View ad = splash.findViewById(R.id.launch_ad);
        // A click before the view has a listener would do nothing, so the test polls
        // hasOnClickListeners.
        waitUntil(new Condition() {
            public boolean holds() {
                return ad.hasOnClickListeners();
            }
        });
        ad.performClick();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The splash goes on to the main screen and opens the hub on top of it (the last started).
        AddFriendAggregatedActivity addFriends = open(AddFriendAggregatedActivity.class, next(splash));
        // Each call to next consumes one started intent: the first was the hub, and the second
        // must be MainActivity.
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        return addFriends;
    }

    /** The row of a list on the screen that shows the text, once it is shown. */
    public static View row(final Activity activity, final String text) throws InterruptedException {
        // Each check searches the whole window for a shown TextView with exactly this text and
        // climbs its parents until the parent is an AbsListView. The view returned is therefore
        // the list's direct child, the row. A match outside any list climbs past the top and
        // becomes null.
        final AtomicReference<View> row = new AtomicReference<View>();
        waitUntil(new Condition() {
            public boolean holds() {
                View view = shown(activity.getWindow().getDecorView(), text);
                while (view != null && !(view.getParent() instanceof AbsListView)) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                row.set(view);
                // When no row is found, the lists are scrolled to a user of that name and the next
                // check looks again. Text that is not a user's name is never scrolled to, so it
                // must already be on screen.
                if (view == null) {
                    scrollTo(activity.getWindow().getDecorView(), text);
                }
                return view != null;
            }
        });
        return row.get();
    }

    /** Scrolls each list under root to the user of that name among its items, if it has one. */
    static void scrollTo(View root, String name) {
        // Only shown lists are scrolled. setSelection is called for each match, so the last
        // matching item wins.
        if (root instanceof AbsListView && root.isShown()) {
            AbsListView list = (AbsListView) root;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof User && name.equals(((User) item).getName())) {
                    list.setSelection(i);
                }
            }
        }
        // Children are searched as well, so lists nested anywhere under root are reached.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            scrollTo(((ViewGroup) root).getChildAt(i), name);
        }
    }

    /** The shown view under root that has the text, or null. */
    public static TextView shown(View root, String text) {
        // The match is exact, spaces included. The search goes depth-first in child order and
        // returns the first match it meets.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void waitForText(final View view, final int id, final String text) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                // findViewById also matches the view itself, so view may be the very TextView with
                // that id, as the follow buttons passed in by the tests are. A view with that id
                // that is not a TextView fails the cast.
                return text.equals(((TextView) view.findViewById(id)).getText().toString());
            }
        });
    }

    /** A small photo file, as the phone's album holds one. */
    public static File photo() throws java.io.IOException {
        // Every call writes the same 4 by 4 photo.png, so Arrays.asList(photo(), photo()) lists
        // two File objects for one file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return photo;
    }

    @Test
    public void followingAHotUserShowsThemInMyFollowingsAndRaisesTheirFollowerCount() throws Exception {
        // The second registration makes 小明 the one acting from here on.
        register("13900000021", "阿花");
        send("wish/feed/create/2.0", Arrays.asList(photo(), photo()), "type", 2, "title", "去海边还是去山里?");
        register("13900000022", "小明");
        // 小明 finds her among the hot users of the add-friends screen.
        View hotUser = row(openAddFriends(server), "阿花");
        // The hot user's row shows her wish title in its first feed slot.
        assertEquals("去海边还是去山里?", ((TextView) hotUser.findViewById(R.id.text_wish_title_feed1)).getText().toString());
        hotUser.findViewById(R.id.hot_user_follow_button).performClick();
        waitForText(hotUser, R.id.hot_user_follow_button, "已关注");

        MainActivity mine = openTab(4);
        // The mine tab's following count reads 关注 1 once the follow is counted.
        waitForText(mine.getWindow().getDecorView(), R.id.user_profile_text_following, "关注 1");
        mine.findViewById(R.id.user_profile_text_following).performClick();
        FollowsActivity followings = open(FollowsActivity.class, next(mine));
        assertEquals("我的关注", ((TextView) followings.findViewById(R.id.top_bar_title_text)).getText().toString());
        row(followings, "阿花");

        // 阿花 sees the new follower on her own page.
        ApiClient.clearSession(RuntimeEnvironment.getApplication());
        // After the session is cleared, the login call signs 阿花 in, which the name check confirms.
        call("login", "cellphone", "13900000021", "password", "secret1");
        assertEquals("阿花", UserSession.getInstance().getCurrentUser().getName());
        mine = openTab(4);
        // Both her follower count, 粉丝 1, and her follower list must show 小明.
        waitForText(mine.getWindow().getDecorView(), R.id.user_profile_text_followers, "粉丝 1");
        mine.findViewById(R.id.user_profile_text_followers).performClick();
        row(open(FollowsActivity.class, next(mine)), "小明");
    }

    @Test
    public void theContactsUploadMarksTheRegisteredOnesToFollowAndTheRestAreInvitedBySms() throws Exception {
        register("13900000031", "阿杰");
        register("13900000032", "小明");
        // The permission is granted and PhoneBook is set up under the contacts authority before
        // any rows are added, since onCreate replaces the cursor.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // The first number, written with spaces, is 阿杰's 13900000031, and the test expects it to
        // count as registered; 13900000099 belongs to no user.
        PhoneBook.phones.addRow(new Object[]{"老同学", "139 0000 0031"});
        PhoneBook.phones.addRow(new Object[]{"表哥", "13900000099"});

        AddFriendAggregatedActivity addFriends = openAddFriends(server);
        addFriends.findViewById(R.id.add_friend_entry_contact).performClick();
        AddFriendActivity contacts = open(AddFriendActivity.class, next(addFriends));
        View registered = row(contacts, "老同学");
        View invitable = row(contacts, "表哥");
        // Two section headers, the registered contact and the one to invite: no one twice.
        assertEquals(4, ((AbsListView) registered.getParent()).getCount());
        // A contact who is not registered gets the invite button.
        assertEquals("邀请", ((TextView) invitable.findViewById(R.id.contact_button_action)).getText().toString());

        // Following the registered contact turns its button to 已关注 and raises the signed-in user's
        // following number to 1; the row is looked up again before the wait.
        registered.findViewById(R.id.contact_button_action).performClick();
        waitForText(row(contacts, "老同学"), R.id.contact_button_action, "已关注");
        assertEquals(Integer.valueOf(1), UserSession.getInstance().getCurrentUser().getFollowingNumber());

        row(contacts, "表哥").findViewById(R.id.contact_button_action).performClick();
        // Inviting starts an SMS send intent addressed to the contact's number, with a body that
        // is not empty.
        Intent sms = next(contacts);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000099", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").length() > 0);
    }

    @Test
    public void withNoContactRegisteredTheFirstUploadListsEveryContactToInvite() throws Exception {
        register("13900000035", "阿杰");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        PhoneBook.phones.addRow(new Object[]{"表哥", "13900000099"});

        AddFriendAggregatedActivity addFriends = openAddFriends(server);
        addFriends.findViewById(R.id.add_friend_entry_contact).performClick();
        View invitable = row(open(AddFriendActivity.class, next(addFriends)), "表哥");
        assertEquals("邀请", ((TextView) invitable.findViewById(R.id.contact_button_action)).getText().toString());
    }

    @Test
    public void eachWayOfTheHubOpensItsSourceAndTheScanOpensTheQrScanner() throws Exception {
        register("13900000041", "小明");
        AddFriendAggregatedActivity addFriends = openAddFriends(server);
        // entries and types are paired by index. Each click's started intent must carry the
        // matching type under ADD_FRIEND_TYPE_ENUM, and source keeps the last one, the scan.
        int[] entries = {R.id.add_friend_entry_wechat, R.id.add_friend_entry_weibo, R.id.add_friend_entry_qq,
                R.id.add_friend_entry_scan};
        AddFriendActivity.AddFriendType[] types = {AddFriendActivity.AddFriendType.WECHAT,
                AddFriendActivity.AddFriendType.WEIBO, AddFriendActivity.AddFriendType.QQ,
                AddFriendActivity.AddFriendType.SCAN};
        Intent source = null;
        for (int i = 0; i < entries.length; i++) {
            addFriends.findViewById(entries[i]).performClick();
            source = next(addFriends);
            assertEquals(types[i], source.getSerializableExtra(ExtraKey.ADD_FRIEND_TYPE_ENUM.getName()));
        }
        // Opening AddFriendActivity with the scan type must start CaptureActivity for a result.
        AddFriendActivity scan = open(AddFriendActivity.class, source);
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(scan).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The search screen, from the add-friends screen's search button, with its text field. */
    private SearchUserAndLabelActivity openSearch() throws Exception {
        AddFriendAggregatedActivity addFriends = openAddFriends(server);
        // The top bar's right button opens the search screen.
        addFriends.findViewById(R.id.top_bar_right_layout).performClick();
        return open(SearchUserAndLabelActivity.class, next(addFriends));
    }

    @Test
    public void aUserSearchFindsByPartOfTheNameAndIsKeptInTheHistory() throws Exception {
        register("13900000051", "王小花");
        register("13900000052", "李雷");
        register("13900000053", "小明");
        SearchUserAndLabelActivity search = openSearch();
        // Before a search the list shows hot users.
        row(search, "李雷");
        EditText text = (EditText) search.findViewById(R.id.top_bar_title_search_text);
        text.setText("小花");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View found = row(search, "王小花");
        ListView results = (ListView) found.getParent();
        // Header views are subtracted, so exactly one result row matches 小花: 王小花, and neither 小明
        // nor 李雷.
        assertEquals(1, results.getCount() - results.getHeaderViewsCount());
        assertTrue(UserSession.getInstance().getSearchUserHistory().contains("小花"));
    }

    @Test
    public void anEmptySearchIsRefusedByTheScreensOwnCheck() throws Exception {
        register("13900000061", "小明");
        SearchUserAndLabelActivity search = openSearch();
        EditText text = (EditText) search.findViewById(R.id.top_bar_title_search_text);
        // Text of spaces alone counts as empty, so the search button adds nothing to the user
        // history.
        text.setText("   ");
        search.findViewById(R.id.top_bar_search_button).performClick();
        assertTrue(UserSession.getInstance().getSearchUserHistory().isEmpty());

        ((ViewPager) search.findViewById(R.id.search_viewpager)).setCurrentItem(1);
        // On the label tab, setting blank text alone, with no button press, brings up the toast.
        // Its text is checked, and the label history stays empty.
        text.setText(" ");
        TextView tip = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_tip_common_right_text);
        assertEquals("标签不能为空", tip.getText().toString());
        assertTrue(UserSession.getInstance().getSearchLabelHistory().isEmpty());
    }

    @Test
    public void aPullDownOnMyFollowingsShowsTheFirstPageWithTheNewestFollow() throws Exception {
        // The numbers run from 13900000110 to 13900000120, one per user, and the uuids that
        // register returns are the ones followed below.
        String[] users = new String[11];
        for (int i = 0; i < users.length; i++) {
            users[i] = register("139000001" + (10 + i), "用户" + i);
        }
        register("13900000199", "小明");
        // Only the first ten are followed, users[9] last, so the first page holds exactly ten with
        // users[9] at the top.
        for (int i = 0; i < 10; i++) {
            call("user/follow", "followingUuid", users[i]);
        }
        // The screen is opened straight from an intent that carries the current user and the
        // following list type, without going through mine.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowsActivity.class);
        intent.putExtra(ExtraKey.USER.getName(), UserSession.getInstance().getCurrentUser());
        intent.putExtra(ExtraKey.FOLLOWS_LIST_TYPE.getName(), FollowListFragment.FollowsListType.FOLLOWS_LIST_FOLLOWING);
        final FollowListFragment list = (FollowListFragment) open(FollowsActivity.class, intent)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitForFirst(list, users[9]);
        // A follow made meanwhile heads the refreshed first page (10 a page).
        call("user/follow", "followingUuid", users[10]);
        // The refresh handler is called directly with a null view.
        list.onPullDownToRefresh(null);
        waitForFirst(list, users[10]);
    }

    private static void waitForFirst(final FollowListFragment list, final String uuid) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                // Both the count of 10 and the first uuid must match. After the new follow, the
                // first page still holds ten, now headed by users[10].
                return list.getAdapter() != null && list.getAdapter().getCount() == 10
                        && uuid.equals(list.getAdapter().getItem(0).getUuid());
            }
        });
    }

    @Test
    public void unfollowingFromMyFollowingsRemovesTheUser() throws Exception {
        register("13900000071", "阿花");
        // Her uuid is read while she is signed in, before 小明 registers and follows her.
        String uuid = UserSession.getInstance().getCurrentUser().getUuid();
        register("13900000072", "小明");
        call("user/follow", "followingUuid", uuid);

        MainActivity mine = openTab(4);
        mine.findViewById(R.id.user_profile_text_following).performClick();
        FollowsActivity followings = open(FollowsActivity.class, next(mine));
        View followed = row(followings, "阿花");
        followed.findViewById(R.id.follow_button).performClick();
        // Unfollowing asks for confirmation. After the positive button, the row's button reads 关注,
        // and the mine screen, still open, shows 关注 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(followed, R.id.follow_button, "关注");
        waitForText(mine.getWindow().getDecorView(), R.id.user_profile_text_following, "关注 0");
    }
}
