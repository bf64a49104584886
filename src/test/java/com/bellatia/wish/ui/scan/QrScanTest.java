package com.bellatia.wish.ui.scan;

import static com.bellatia.wish.ui.StartFlowTest.lastTip;
import static com.bellatia.wish.ui.StartFlowTest.open;
import static com.bellatia.wish.ui.share.SharingTest.createWish;
import static com.bellatia.wish.ui.share.SharingTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.account.UserQrCodeActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.friend.AddFriendActivity;
import com.bellatia.wish.ui.friend.AddFriendAggregatedActivity;
import com.bellatia.wish.ui.friend.FriendsTest;
import com.bellatia.wish.ui.settings.SettingsActivity;
import com.bellatia.wish.ui.wish.WishActivity;
import com.bellatia.wish.util.QrCodeUtil;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The QR scanner from its entries: "mine", settings, my QR card and its scan button, or the
 * add-friends hub's scan way. Robolectric's camera is the phone's: the frames handed to the
 * preview callback are read as the scanner reads a phone's; a picture comes back from the photo
 * picker as the picker hands it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest extends AppTest {

    private ActivityController<CaptureActivity> scanner;

    @After
    public void closeScanner() {
        // As Android ends a closed screen: the camera is released and the decoding stops.
        if (scanner != null && !scanner.get().isDestroyed()) {
            scanner.pause().stop().destroy();
        }
    }

    /** My QR card, from the main screen's "mine" tab and its settings. */
    private static UserQrCodeActivity myCard() throws InterruptedException {
        MainActivity main = open(MainActivity.class, null);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        pass(100);
        main.findViewById(R.id.icon_top_bar_setting).performClick();
        SettingsActivity settings = open(SettingsActivity.class, nextStarted(main));
        settings.findViewById(R.id.fragment_mine_text_qrcode).performClick();
        return open(UserQrCodeActivity.class, nextStarted(settings));
    }

    /** Opens the scanner that the screen started, with the camera's preview on. */
    private Intent openScanner(Activity from) throws InterruptedException {
        Intent intent = nextStarted(from);
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        // The preview's surface comes up, as the window shows it.
        SurfaceView preview = (SurfaceView) scanner.get().findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
                shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        return intent;
    }

    /** The camera sees the code: its next preview frame (NV21, the camera's landscape) holds it. */
    private void showToCamera(String text) {
        CaptureActivity capture = scanner.get();
        int width = capture.getCameraManager().getCameraResolution().x;
        int height = capture.getCameraManager().getCameraResolution().y;
        int side = height / 2;
        Bitmap code = QrCodeUtil.createQrCode(text, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                frame[(y + height / 4) * width + x + (width - side) / 2] = (byte) Color.red(code.getPixel(x, y));
            }
        }
        Camera camera = ReflectionHelpers.getField(capture.getCameraManager(), "camera");
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Picks a picture in the scanner's album, as the photo picker returns it. */
    private void pickPicture(Bitmap picture) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + System.nanoTime() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        pickFile(file);
    }

    /** Picks a file in the scanner's album, as the photo picker returns it. */
    private void pickFile(File file) throws Exception {
        CaptureActivity capture = scanner.get();
        capture.findViewById(R.id.top_bar_right_layout).performClick();
        Intent album = nextStarted(capture);
        assertEquals(ImageGridActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
        picked.add(new ImageItem(file.getAbsolutePath()));
        shadowOf(capture).receiveResult(album, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
    }

    /** Waits for the scanner to close with its result, and hands that back to the screen that opened it. */
    private void returnScan(Activity from, Intent scan) throws InterruptedException {
        final CaptureActivity capture = scanner.get();
        waitUntil(new Condition() {
            public boolean holds() {
                return capture.isFinishing();
            }
        });
        shadowOf(from).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        pass(100);
    }

    @Test
    public void aPictureOfMyQrCardOpensMyProfile() throws Exception {
        User me = signUp(server, "13900000181", "扫码者");
        UserQrCodeActivity card = myCard();
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.image_qrcode)).getDrawable()).getBitmap();
        card.findViewById(R.id.button_scan).performClick();
        Intent scan = openScanner(card);
        pickPicture(code);
        returnScan(card, scan);
        Intent profile = nextStarted(card);
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(me.getUuid(), profile.getStringExtra("userUuid"));
    }

    @Test
    public void aWishsCodeBeforeTheCameraOpensThatWish() throws Exception {
        signUp(server, "13900000182", "扫码者");
        Feed wish = createWish("周末去哪儿？");
        AddFriendAggregatedActivity hub = FriendsTest.openAddFriends(server);
        hub.findViewById(R.id.add_friend_entry_scan).performClick();
        // The hub's scan way: the add-friends screen opens the scanner at once.
        AddFriendActivity addFriend = open(AddFriendActivity.class, nextStarted(hub));
        Intent scan = openScanner(addFriend);
        showToCamera(wish.getShareUrl());
        returnScan(addFriend, scan);
        Intent opened = nextStarted(addFriend);
        assertEquals(WishActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(wish.getUuid(), ((Feed) opened.getSerializableExtra(ExtraKey.FEED.getName())).getUuid());
    }

    @Test
    public void aPictureWithoutTheAppsCodeShowsTheScannersMessage() throws Exception {
        signUp(server, "13900000183", "扫码者");
        UserQrCodeActivity card = myCard();
        card.findViewById(R.id.button_scan).performClick();
        openScanner(card);
        // No code at all: the scanner goes on as it was.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pickPicture(blank);
        assertNull(ShadowToast.getLatestToast());
        // A code, but none of the app's links.
        pickPicture(QrCodeUtil.createQrCode("今天天气不错", 300, 300));
        assertEquals("二维码错误！", lastTip());
        assertFalse(scanner.get().isFinishing());
    }

    @Test
    public void aPickedFileThatIsNoPictureLeavesTheScannerOn() throws Exception {
        signUp(server, "13900000185", "扫码者");
        UserQrCodeActivity card = myCard();
        card.findViewById(R.id.button_scan).performClick();
        openScanner(card);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write("not a picture".getBytes("UTF-8"));
        out.close();
        pickFile(file);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(scanner.get().isFinishing());
    }

    @Test
    public void aConfirmedWatchLoginReachesTheServer() throws Exception {
        User me = signUp(server, "13900000184", "扫码者");
        String watchCode = server.scan.newWatchLogin();
        UserQrCodeActivity card = myCard();
        card.findViewById(R.id.button_scan).performClick();
        Intent scan = openScanner(card);
        showToCamera(watchCode);
        returnScan(card, scan);
        final WatchScanLoginActivity login = open(WatchScanLoginActivity.class, nextStarted(card));
        login.findViewById(R.id.watch_scan_sure_login).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return login.isFinishing();
            }
        });
        assertEquals("登录成功", lastTip());
        assertEquals(me.getUuid(), server.scan.watchUser(watchCode));
    }
}
