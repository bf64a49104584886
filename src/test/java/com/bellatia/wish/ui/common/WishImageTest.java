/*
 * Robolectric tests, with real bitmap drawing, of saving images to the device's Pictures/Wish
 * folder. One test votes on a wish in the main feed and opens its save screen. It checks the
 * percentage and the labels shown, then compares the saved file's size and one sampled pixel with
 * the screen and the wish's right image. The other registers a user with a green avatar, opens it
 * full size from the profile and saves it from the long-press menu. emptyTheAlbum runs before each
 * test, so saved() can require exactly one file.
 */
package com.bellatia.wish.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.account.EditProfileActivity;
import com.bellatia.wish.ui.settings.SettingsActivity;
import com.bellatia.wish.ui.wish.FeedDetailFragment;
import com.bellatia.wish.ui.wish.WishTest;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellenix.domain.ResponseObject;
import com.bellenix.wish.domain.Feed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Native graphics mode makes bitmaps really decode and draw. The fixed qualifiers give a 360 by
 * 640 dp xhdpi screen, so the pixel and size checks below run against a fixed layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WishImageTest extends WishTest {

    /** Where the app saves images: Pictures/Wish of this test's device. */
    private static File album() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wish");
    }

    @Before
    public void emptyTheAlbum() {
        // listFiles returns null while the folder does not exist yet, which the loop guard covers.
        // Clearing the folder before each test leaves saved() seeing only the current test's
        // image.
        File[] files = album().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** The one image saved in the album, decoded. */
    private static Bitmap saved() throws Exception {
        File[] files = album().listFiles();
        assertNotNull(files);
        // Exactly one file must be present, so a second save or a leftover file fails here.
        assertEquals(1, files.length);
        byte[] bytes = Files.readAllBytes(files[0].toPath());
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(image);
        return image;
    }

    /**
     * Reads the top-left pixel of the image at a URL, here the test server's copy of a wish image;
     * the stream is closed whether or not decoding succeeds.
     */
    private static int colourOf(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        } finally {
            in.close();
        }
    }

    /** The same colour, give or take what JPEG compression changes. */
    private static void assertColour(int expected, int actual) {
        // Each colour channel must differ by less than 12: expected ff808080 against actual
        // ff8b8080 passes with a red gap of 11, while a gap of 12 fails. Alpha is not compared.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 12
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    @Test
    public void aVotedWishIsSavedAsAnImageWithItsVotesAndLabels() throws Exception {
        signIn("13500000001");
        MainActivity main = open(MainActivity.class, null);
        FeedDetailFragment page = shownWish(feedTab(main, 0));
        Feed wish = wishOf(page);
        // Gives the shown wish time to load before its first image is tapped.
        pass(500);
        // The taps on the first image and then on its layer make the main screen start
        // SaveWishImageActivity, whose intent nextStarted takes.
        page.getView().findViewById(R.id.imgFirst).performClick();
        page.getView().findViewById(R.id.imgLayerFirst).performClick();
        ActivityController<SaveWishImageActivity> shown = Robolectric.buildActivity(SaveWishImageActivity.class, nextStarted(main)).setup();
        SaveWishImageActivity screen = shown.get();
        // Both toggles are pressed before the percentage text and the label row are checked.
        screen.findViewById(R.id.button_show_cover).performClick();
        screen.findViewById(R.id.button_show_labels).performClick();
        pass(300);
        // The percentage is the left votes' share, rounded to a whole number: 2 left votes out of
        // 3 give 66.67, shown as 67%.
        assertEquals(Math.round(100f * wish.getLeftVotesNumber() / wish.getVotesNumber()) + "%",
                ((TextView) screen.findViewById(R.id.textpercent1)).getText().toString());
        assertTrue(wish.getLabels().size() > 0);
        // There is one child view per label of the wish.
        assertEquals(wish.getLabels().size(), ((ViewGroup) screen.findViewById(R.id.labels_layout)).getChildCount());

        screen.findViewById(R.id.button_save_image).performClick();
        // The saved bitmap must have the same width and height as the on-screen save_layout.
        Bitmap image = saved();
        View saveLayout = screen.findViewById(R.id.save_layout);
        assertEquals(saveLayout.getWidth(), image.getWidth());
        assertEquals(saveLayout.getHeight(), image.getHeight());
        View photo = screen.findViewById(R.id.iv_photo);
        // Above the vote bars, the right half of the picture is the wish's right image, under the
        // dim layer that a voted wish shows.
        int right = colourOf(wish.getRightImageUrl());
        int dim = screen.getResources().getColor(R.color.layer_dim);
        float a = Color.alpha(dim) / 255f;
        // The expected colour blends the right image's top-left pixel toward black by the dim
        // colour's alpha. With alpha 128, a is about 0.502, so a red of 200 becomes round(200 ×
        // 0.498) = 100. The sampled point lies three quarters across the photo's width and 5
        // pixels below its top, inside the right half.
        assertColour(Color.rgb(Math.round(Color.red(right) * (1 - a)), Math.round(Color.green(right) * (1 - a)),
                Math.round(Color.blue(right) * (1 - a))), image.getPixel(photo.getWidth() * 3 / 4, photo.getTop() + 5));
        // Takes the save screen to the end of its lifecycle once the checks are done.
        shown.pause().stop().destroy();
    }

    @Test
    public void aProfilePhotoIsViewedFullSizeAndSavedFromItsLongPressMenu() throws Exception {
        // A 64-pixel square of one green colour is written as a PNG in the cache, to upload as the
        // new user's head image.
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Bitmap green = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.rgb(40, 160, 90));
        FileOutputStream out = new FileOutputStream(avatar);
        green.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Asks the server for a verification code of type 1 for the number. sentCode then reads
        // that code back, and register/2 takes it with the password, the name and the avatar file.
        call("verificationCode", "cellphone", "13500000002", "codeType", 1);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", "13500000002");
        params.put("code", server.sentCode("13500000002"));
        params.put("password", PASSWORD);
        params.put("name", "有头像");
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        ApiClient.request(RuntimeEnvironment.getApplication(), false, "register/2", true, params, new ApiClient.ApiCallback() {
            public void errorCallback(String msg) {
                answer.set(msg);
            }

            public void successfullyCallback(ResponseObject response) {
                answer.set(response);
            }
        }, Collections.singletonList(avatar));
        // Registration must succeed and leave the signed-in user with a head image URL.
        assertTrue(await(answer) instanceof ResponseObject);
        assertNotNull(UserSession.getInstance().getCurrentUser().getHeadImageUrl());

        SettingsActivity settings = open(SettingsActivity.class, null);
        settings.findViewById(R.id.fragment_my_data).performClick();
        final EditProfileActivity profile = open(EditProfileActivity.class, nextStarted(settings));
        // The head image is clicked again on every check until the profile screen has started
        // something, so a click that came too early is simply repeated. peekNextStartedActivity
        // leaves the intent in place for nextStarted below.
        waitUntil(new Condition() {
            public boolean holds() {
                profile.findViewById(R.id.user_head_image).performClick();
                return shadowOf(profile).peekNextStartedActivity() != null;
            }
        });
        ActivityController<BackViewImageActivity> shown = Robolectric.buildActivity(BackViewImageActivity.class, nextStarted(profile)).setup();
        BackViewImageActivity viewer = shown.get();
        // A long press on the viewer opens a popup menu whose first child must read 保存图片; clicking
        // that child writes the image to the album.
        viewer.findViewById(R.id.root_view).performLongClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("保存图片", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();

        Bitmap image = saved();
        // The centre pixel of the saved image must be the avatar's green, within assertColour's
        // tolerance.
        assertColour(Color.rgb(40, 160, 90), image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        shown.pause().stop().destroy();
    }
}
