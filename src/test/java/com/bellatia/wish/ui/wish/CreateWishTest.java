package com.bellatia.wish.ui.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.NoGpuImage;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.JsonUtils;
import com.bellenix.domain.ResponseObject;
import com.bellenix.model.Pager;
import com.bellenix.wish.domain.Feed;
import com.fasterxml.jackson.core.type.TypeReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Creating a wish, from the create tab of the main screen through the first commit's create
 * screens to the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoGpuImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class CreateWishTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        // The device draws with OpenGL ES 2, as the filter library asks of it.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        call("verificationCode", "cellphone", "13900000008", "codeType", 1);
        call("register/2", "cellphone", "13900000008", "code", server.sentCode("13900000008"),
                "password", "secret1", "name", "小愿", "codeType", 1);
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    private void call(String url, Object... pairs) throws InterruptedException {
        request(url, pairs);
    }

    /** The answer's data of a call that the app makes, once it has come. */
    private AtomicReference<Object> request(String url, Object... pairs) throws InterruptedException {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        final AtomicReference<Object> data = new AtomicReference<Object>();
        final AtomicReference<String> outcome = new AtomicReference<String>();
        ApiClient.request(RuntimeEnvironment.getApplication(), false, url, true, params, new ApiClient.ApiCallback() {
            public void errorCallback(String msg) {
                outcome.set("error: " + msg);
            }

            public void successfullyCallback(ResponseObject response) {
                data.set(response.getData());
                outcome.set("ok");
            }
        });
        assertEquals("ok", await(outcome));
        return data;
    }

    /** The wishes of a list call (user/feeds is "mine", wish/followings/feeds the feed). */
    private List<Feed> wishes(String url) throws InterruptedException {
        Pager page = JsonUtils.parse(request(url, "page", 1, "pageSize", 20).get(), Pager.class);
        return JsonUtils.parse(page.getRows(), new TypeReference<List<Feed>>() {
        });
    }

    static Intent nextStarted(final Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitUntil(new Condition() {
            public boolean holds() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A small photo on the device, as the album picker hands it back. */
    private static String photo(String name, int colour) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(colour));
        g.fillRect(0, 0, 60, 80);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        javax.imageio.ImageIO.write(image, "png", out);
        out.close();
        return file.getAbsolutePath();
    }

    /** Taps a photo slot's add button, picks "album" in the source menu and returns a photo. */
    private void pickFromAlbum(final CreateWishActivity create, int tickId, String path) throws Exception {
        final android.widget.ImageView image = (android.widget.ImageView) create.findViewById(
                tickId == R.id.create_wish_image_tick_left ? R.id.create_wish_image_left : R.id.create_wish_image_right);
        create.findViewById(tickId).performClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.choose_photo).performClick();
        Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(com.lzy.imagepicker.ui.ImageGridActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<com.lzy.imagepicker.b.b> picked = new ArrayList<com.lzy.imagepicker.b.b>();
        picked.add(new com.lzy.imagepicker.b.b(path));
        shadowOf(create).receiveResult(album, 1004, new Intent().putExtra("extra_result_items", picked));
        waitUntil(new Condition() {
            public boolean holds() {
                return image.getDrawable() != null;
            }
        });
    }

    /** From the create tab's menu, two photos and a title, to step two. */
    private CreateWishStep2Activity stepOne(String title) throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.icon_create_wish_style_two_photo).performClick();
        Intent createIntent = nextStarted(main);
        CreateWishActivity create = open(CreateWishActivity.class, createIntent);
        pickFromAlbum(create, R.id.create_wish_image_tick_left, photo("left", 0x3366cc));
        pickFromAlbum(create, R.id.create_wish_image_tick_right, photo("right", 0xcc6633));
        // A filter on the left photo: drawn by the GPU on a device, its id goes with the wish.
        ((AdapterView<?>) create.findViewById(R.id.create_wish_layout_filter_left)).performItemClick(null, 2, 2);
        ((EditText) create.findViewById(R.id.create_wish_text_title)).setText(title);
        create.findViewById(R.id.create_wish_button_create).performClick();
        return open(CreateWishStep2Activity.class, nextStarted(create));
    }

    @Test
    public void aTwoPhotoWishWithALabelIsPublishedAndShownInMineAndTheFeed() throws Exception {
        final CreateWishStep2Activity step2 = stepOne("去海边还是去山里?");
        step2.findViewById(R.id.create_wish_step2_text_label).performClick();
        com.bellatia.wish.ui.label.LabelsActivity labels = open(com.bellatia.wish.ui.label.LabelsActivity.class, nextStarted(step2));
        final AdapterView<?> hot = (AdapterView<?>) labels.findViewById(R.id.hot_topic);
        waitUntil(new Condition() {
            public boolean holds() {
                return hot.getAdapter().getCount() > 0;
            }
        });
        hot.performItemClick(null, 0, 0);
        assertTrue(labels.isFinishing());
        pass(100);
        step2.findViewById(R.id.top_bar_right_layout).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return step2.isFinishing();
            }
        });
        for (String list : new String[]{"user/feeds", "wish/followings/feeds"}) {
            List<Feed> found = wishes(list);
            assertEquals(1, found.size());
            Feed feed = found.get(0);
            assertEquals("去海边还是去山里?", feed.getTitle());
            assertEquals(Integer.valueOf(2), feed.getType());
            assertEquals(Long.valueOf(2), feed.getLeftFilterId());
            assertNotNull(feed.getRightImageUrl());
            assertEquals("旅行", feed.getLabels().get(0).getName());
        }
    }
}
