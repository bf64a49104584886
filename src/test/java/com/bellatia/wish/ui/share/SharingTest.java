/*
 * Robolectric tests of sharing wishes, labels, user cards and invitation banners. Public static
 * helpers build the data through the app's own ApiClient: params() makes a request map, call()
 * turns a request into its data or a thrown AssertionError, and signUp() and createWish() chain
 * such calls against the test server. Each test opens a share screen from a bare caller activity
 * and picks a target with tapTarget(). It then feeds the answer intent that nextStarted() reports
 * back into the right screen and checks the tip, the loading dialog and the share result the
 * server recorded.
 */
package com.bellatia.wish.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.SplashActivity;
import com.bellatia.wish.ui.common.CommonFragment;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellatia.wish.ui.wish.WishesActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.ImageUtils;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.wxapi.WXEntryActivity;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import wishserver.WishApiServer;

/**
 * Native graphics give captured views and compressed bitmaps real pixels, which the QR decoding
 * and the PNG upload need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest extends AppTest {

    /** The share targets in the order of the screens' list. */
    private static final int WECHAT_FRIEND = 0, WEIBO = 2, QQ_ZONE = 3, QQ_FRIEND = 4;

    /**
     * Reads the arguments as key, value pairs, so params("a", 1, "b", 2) gives {a=1, b=2}. An odd
     * count fails on the last key with an ArrayIndexOutOfBoundsException, and a non-String key
     * fails with a ClassCastException.
     */
    public static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The data of a call that the app makes through ApiClient. */
    public static Object call(String url, Map<String, Object> params, List<File> files) throws InterruptedException {
        // Holds either the reply's data or the error, whichever callback runs first sets it.
        final AtomicReference<Object> data = new AtomicReference<Object>();
        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
            public void errorCallback(String message) {
                // The error is stored as an AssertionError so that the test thread can rethrow it
                // with the server's message.
                data.set(new AssertionError(message));
            }

            public void successfullyCallback(ResponseObject response) {
                // Null data becomes an empty string, so a success with no data still sets the
                // reference.
                data.set(response.getData() == null ? "" : response.getData());
            }
        };
        // Without files, the plain request overload is used; with files, the overload that also
        // takes the file list.
        if (files == null) {
            ApiClient.request(RuntimeEnvironment.getApplication(), false, url, true, params, callback);
        } else {
            ApiClient.request(RuntimeEnvironment.getApplication(), false, url, true, params, callback, files);
        }
        // Rethrowing on the test thread turns a failed call into a failed test.
        if (await(data) instanceof AssertionError) {
            throw (AssertionError) data.get();
        }
        return data.get();
    }

    /** A new user, signed up through the app's calls; the session holds them then. */
    public static User signUp(WishApiServer server, String cellphone, String name) throws Exception {
        // The code requested here is read back from the test server to fill the second call.
        call("verificationCode", params("cellphone", cellphone, "codeType", 1), null);
        call("register/2", params("cellphone", cellphone, "code", server.sentCode(cellphone),
                "password", "secret1", "name", name), null);
        return UserSession.getInstance().getCurrentUser();
    }

    /** A wish of the signed-in user with one photo, made and then read through the app's calls. */
    public static Feed createWish(String title) throws Exception {
        // A 60 by 60 bitmap of one colour, written as a PNG to a temp file, becomes the wish's
        // photo.
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(250, 200, 120));
        File file = File.createTempFile("wish", ".png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Only the uuid of the created wish is used; the Feed returned is what feed/detail sends
        // back, without votes.
        Map<?, ?> created = (Map<?, ?>) call("wish/feed/create/2.0", params("title", title, "type", 2),
                Collections.singletonList(file));
        return (Feed) JsonUtils.parse(call("feed/detail", params("feedUuid", created.get("uuid"), "withVotes", false), null), Feed.class);
    }

    /**
     * Polls until the activity's shadow reports a started intent. getNextStartedActivity takes
     * that intent off the queue, so successive calls return successive starts.
     */
    public static Intent nextStarted(final Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitUntil(new Condition() {
            public boolean holds() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The activity that the caller's start method opens. */
    static <T extends Activity> T opened(Class<T> type, Activity caller) throws InterruptedException {
        Intent intent = nextStarted(caller);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A plain activity on which the share screens' start methods can be called; its started
     * intents are then read with nextStarted.
     */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Clicks the row at the given position, using the position as the id too. getChildAt counts
     * visible children, so this matches the adapter position only while the list is scrolled to
     * its top.
     */
    static void tapTarget(Activity share, int position) {
        AdapterView<?> list = (AdapterView<?>) share.findViewById(R.id.share_list);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The text of the app's latest tip. */
    static String tip() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_tip_common_right_text))
                .getText().toString();
    }

    /** Reads the QR code that the shared image shows where the code's view lies in it (null if none). */
    private static String decodeQrCode(Bitmap image, View layout, View code) {
        int[] at = new int[2], in = new int[2];
        code.getLocationInWindow(at);
        layout.getLocationInWindow(in);
        // Crops the code's area out of the captured image with 8 px extra on each side. For
        // example, a code at window x 300 inside a layout at x 20 gives a crop starting at column
        // 272; Math.max and Math.min keep the crop inside the image.
        int left = Math.max(0, at[0] - in[0] - 8), top = Math.max(0, at[1] - in[1] - 8);
        int width = Math.min(image.getWidth() - left, code.getWidth() + 16);
        int height = Math.min(image.getHeight() - top, code.getHeight() + 16);
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, left, top, width, height);
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        // TRY_HARDER makes the reader spend more effort looking for a code in the crop.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's density: at mdpi the 64dp code is too coarse to read back
    public void aWishIsSharedAsAnImageWithItsQrCodeAndWeChatsAnswerReachesTheScreen() throws Exception {
        signUp(server, "13900000021", "小愿");
        final Feed feed = createWish("去海边还是去山里？");
        Activity caller = caller();
        WishForShareActivity.start(caller, feed, feed.getUser());
        WishForShareActivity share = opened(WishForShareActivity.class, caller);

        // Read once the images around the code have come and the layout has settled.
        final View layout = share.findViewById(R.id.share_layout), code = share.findViewById(R.id.share_qr_code_back);
        // The view is captured again on each poll until the code it shows reads back as the wish's
        // share URL.
        waitUntil(() -> feed.getShareUrl().equals(decodeQrCode(ImageUtils.captureView(layout), layout, code)));

        tapTarget(share, WECHAT_FRIEND);
        // A loading dialog stays up while the share waits for WeChat's answer.
        assertNotNull(share.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));
        Intent answer = nextStarted(share);
        // The answer is an intent to WXEntryActivity; running it shows the success toast and
        // finishes the entry screen.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        pass(100);
        // After a short wait the loading dialog is gone from the share screen.
        assertNull(share.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));
    }

    @Test
    public void aFinishedShareIsReportedForWhatWasShared() throws Exception {
        // The map serves both as the banner's label on the server and, once parsed, as the Label
        // handed to the share screen.
        Map<String, Object> travel = new HashMap<String, Object>();
        travel.put("uuid", "label7");
        travel.put("name", "旅行");
        travel.put("logoImageUrl", server.baseUrl() + "files/none.png");
        travel.put("shareUrl", server.baseUrl() + "share/label/label7");
        Map<String, Object> banner = new HashMap<String, Object>();
        banner.put("actionType", 1062);
        banner.put("label", travel);
        server.addOpeningBanner(banner);
        Activity caller = caller();
        LabelForShareActivity.launch(caller, (Label) JsonUtils.parse(travel, Label.class));
        LabelForShareActivity share = opened(LabelForShareActivity.class, caller);
        pass(300);

        tapTarget(share, QQ_ZONE);
        waitUntil(new Condition() {
            public boolean holds() {
                return !server.shareResults().isEmpty();
            }
        });
        // The server recorded exactly one share result, and it carries the label's uuid rather
        // than a feed's.
        assertEquals("[labelUuid=label7 shareType=5 shareResult=2]", server.shareResults().toString());
        assertEquals("分享成功", tip());
    }

    @Test
    public void aWishSharedToWeiboEndsWithTheTipAndIsReported() throws Exception {
        signUp(server, "13900000023", "小愿");
        Feed feed = createWish("猫还是狗？");
        Activity caller = caller();
        WishForShareActivity.start(caller, feed, feed.getUser());
        ActivityController<WishForShareActivity> share = Robolectric.buildActivity(WishForShareActivity.class,
                nextStarted(caller)).setup();
        pass(300);

        tapTarget(share.get(), WEIBO);
        // Weibo's answer comes back as a new intent to the same share screen, which then shows the
        // tip.
        share.newIntent(nextStarted(share.get()));
        assertEquals("分享成功", tip());
        waitUntil(() -> !server.shareResults().isEmpty());
        // The report carries the wish's uuid.
        assertEquals("[feedUuid=" + feed.getUuid() + " shareType=3 shareResult=2]", server.shareResults().toString());
        assertNull(share.get().getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));

        // QQ's answer closes the loading dialog too.
        share.pause().stop().destroy();
        // The first share screen is taken down before a second one is opened for QQ.
        WishForShareActivity.start(caller, feed, feed.getUser());
        final WishForShareActivity qq = opened(WishForShareActivity.class, caller);
        tapTarget(qq, QQ_FRIEND);
        assertNotNull(qq.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));
        // Waits for the dialog to close, without the test feeding any intent back.
        waitUntil(() -> qq.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment") == null);
    }

    @Test
    public void aLabelWithoutALogoOpensItsShareScreen() throws Exception {
        Map<String, Object> travel = new HashMap<String, Object>();
        travel.put("uuid", "label8");
        travel.put("name", "旅行");
        travel.put("shareUrl", server.baseUrl() + "share/label/label8");
        Activity caller = caller();
        LabelForShareActivity.launch(caller, (Label) JsonUtils.parse(travel, Label.class));
        LabelForShareActivity share = opened(LabelForShareActivity.class, caller);
        assertEquals("#旅行", ((TextView) share.findViewById(R.id.label_name)).getText().toString());
    }

    @Test
    public void aOneEmojiWishWithAPercentInItsTitleIsSharedToQq() throws Exception {
        signUp(server, "13900000024", "小愿");
        Feed feed = createWish("打八折还是省50%？");
        // This is set only on the local Feed passed to the share screen, not on the server.
        feed.setType(1); // one emoji
        Activity caller = caller();
        WishForShareActivity.start(caller, feed, feed.getUser());
        final WishForShareActivity qq = opened(WishForShareActivity.class, caller);
        pass(300);

        tapTarget(qq, QQ_FRIEND);
        // The share must complete despite the percent sign in the title, which shows as the
        // loading dialog closing.
        waitUntil(() -> qq.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment") == null);
    }

    @Test
    public void aUsersCardIsSharedToWeiboAndWeibosAnswerReachesTheScreen() throws Exception {
        User me = signUp(server, "13900000022", "小愿");
        Activity caller = caller();
        ShareUserActivity.start(caller, me);
        Intent intent = nextStarted(caller);
        ActivityController<ShareUserActivity> card = Robolectric.buildActivity(ShareUserActivity.class, intent).setup();
        // The card shows the signed-up user's name.
        assertEquals("小愿", ((TextView) card.get().findViewById(R.id.user_name)).getText().toString());
        pass(300);

        tapTarget(card.get(), WEIBO);
        Intent answer = nextStarted(card.get());
        // Weibo's answer is addressed to the card screen itself, so it is delivered with
        // newIntent.
        assertEquals(ShareUserActivity.class.getName(), answer.getComponent().getClassName());
        card.newIntent(answer);
        assertEquals("分享成功", tip());
    }

    @Test
    public void theBannersInviteFriendsToTheAppThroughWeChatWeiboAndQq() throws Exception {
        // An 8 by 8 PNG made with ImageIO and stored on the test server gives every banner an
        // image URL.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        String image = server.storeFile(png.toByteArray());
        // The splash shows its banner when the device reports no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // One round runs per action type, and the branches show how each answer comes back: 1083
        // through a WXEntryActivity intent, 1084 through a new intent to the splash, and 1085
        // through a tip alone.
        for (int action : new int[]{1083, 1084, 1085}) {
            Map<String, Object> banner = new HashMap<String, Object>();
            banner.put("uuid", "banner" + action);
            banner.put("actionType", action);
            banner.put("imageUrl", image);
            banner.put("showIntervalTime", 0);
            server.addOpeningBanner(banner);
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            final View ad = splash.get().findViewById(R.id.launch_ad);
            waitUntil(new Condition() {
                public boolean holds() {
                    // Waits until the splash has set a click listener on the banner view.
                    return ad.hasOnClickListeners();
                }
            });
            // Clears earlier toasts so that this round's checks see only its own.
            ShadowToast.reset();
            ad.performClick();
            nextStarted(splash.get()); // the login screen, under the invitation
            if (action == 1083) {
                // The next start after the login screen is WeChat's answer.
                Intent answer = nextStarted(splash.get());
                assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
                Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
                assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
            } else if (action == 1084) {
                splash.newIntent(nextStarted(splash.get()));
                assertEquals("分享成功", tip());
            } else {
                // This round's answer shows only as a tip, so the test waits for a toast to
                // appear.
                waitUntil(new Condition() {
                    public boolean holds() {
                        return ShadowToast.getLatestToast() != null;
                    }
                });
                assertEquals("分享成功", tip());
            }
            // Clearing the banners means the next round's splash sees only its own.
            server.clearOpeningBanners();
        }
    }

    @Test
    public void anEmptyListOfWishesToShareShowsTheScreensOwnMessageInsteadOfTheShareButton() throws Exception {
        User me = signUp(server, "13900000023", "小愿");
        Activity caller = caller();
        // A newly signed-up user has no wishes, so the list of their wishes is empty.
        WishesActivity.startForUser(caller, WishFeedFragment.FeedType.USER, me, 1, 0);
        final WishesActivity wishes = opened(WishesActivity.class, caller);
        waitUntil(new Condition() {
            public boolean holds() {
                // Waits for the screen's CommonFragment, which holds its own message for the empty
                // list.
                return wishes.getSupportFragmentManager().findFragmentByTag(CommonFragment.TAG) != null;
            }
        });
        // The share button in the top bar is hidden.
        assertEquals(View.GONE, wishes.findViewById(R.id.top_bar_right_layout).getVisibility());
        pass(100);
        // After a short wait, the message fragment is visible.
        assertTrue(wishes.getSupportFragmentManager().findFragmentByTag(CommonFragment.TAG).isVisible());
    }
}
