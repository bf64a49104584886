/*
 * Drives the wish-creation flow end to end on Robolectric against the test server that AppTest
 * provides, with GPU image work swapped for the NoGpuImage shadow. Each test signs up a fresh
 * account in signIn. It then builds a wish through the same chain of helpers: createScreen opens
 * the create screen from the main tab, pickFromAlbum fills each photo slot, and stepOne adds a
 * filter and a title and opens step two. Tests then decorate, label or publish the wish in step
 * two. Results are checked on the screens and through direct API calls made by request, which
 * waits for the app's callback and returns the answer's data.
 */
package com.bellatia.wish.ui.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bellatia.wish.ui.StartFlowTest.lastTip;
import static com.bellatia.wish.ui.StartFlowTest.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellatia.wish.AppConfig;
import com.bellatia.wish.AppTest;
import com.bellatia.wish.NoGpuImage;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.label.LabelsActivity;
import com.bellatia.wish.ui.search.SearchLabelFragment;
import com.bellatia.wish.ui.sticker.StickersActivity;
import com.bellatia.wish.ui.wordart.WordArtActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.SearchStickersPrefs;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.LabelView;
import com.bellatia.wish.widgets.MyImageViewDrawableOverlay;
import com.bellatia.wish.widgets.drawingview.DrawingBoardView;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Sticker;
import com.bellenix.domain.WebImage;
import com.bellenix.domain.WordArt;
import com.bellenix.model.Pager;
import com.bellenix.wish.domain.Feed;
import com.fasterxml.jackson.core.type.TypeReference;
import com.lzy.imagepicker.ImagePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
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
        // Registration needs a code the server has sent, so the code is requested first and then
        // read back from the test server with sentCode before register/2 is called; the final
        // assertion proves the session is live before any test runs.
        call("verificationCode", "cellphone", "13900000008", "codeType", 1);
        call("register/2", "cellphone", "13900000008", "code", server.sentCode("13900000008"),
                "password", "secret1", "name", "小愿", "codeType", 1);
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    private void call(String url, Object... pairs) throws InterruptedException {
        // Drops the returned data; used where only a successful answer matters.
        request(url, pairs);
    }

    /** The answer's data of a call that the app makes, once it has come. */
    private AtomicReference<Object> request(String url, Object... pairs) throws InterruptedException {
        // The varargs alternate key and value, so the count must be even: an odd count reaches
        // pairs[i + 1] past the end and throws ArrayIndexOutOfBoundsException; a repeated key
        // keeps its last value.
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        // Both references are filled from ApiClient's callback thread and read by the test thread,
        // which is why atomic holders are used instead of plain locals.
        final AtomicReference<Object> data = new AtomicReference<Object>();
        final AtomicReference<String> outcome = new AtomicReference<String>();
        ApiClient.request(RuntimeEnvironment.getApplication(), false, url, true, params, new ApiClient.ApiCallback() {
            public void errorCallback(String msg) {
                outcome.set("error: " + msg);
            }

            public void successfullyCallback(ResponseObject response) {
                data.set(response.getData());
                // data is set before outcome, so once await sees "ok" the data is already in
                // place.
                outcome.set("ok");
            }
        });
        // On failure the outcome holds "error: " plus the server message, so the assertion fails
        // with that text rather than hanging or returning null data.
        assertEquals("ok", await(outcome));
        return data;
    }

    /** The wishes of a list call (user/feeds is "mine", wish/followings/feeds the feed). */
    private List<Feed> wishes(String url) throws InterruptedException {
        // Only page 1 with up to 20 rows is read, which is enough for the counts these tests
        // expect (1 for mine, 8 for the feed); the rows are parsed a second time to become typed
        // Feed objects.
        Pager page = JsonUtils.parse(request(url, "page", 1, "pageSize", 20).get(), Pager.class);
        return JsonUtils.parse(page.getRows(), new TypeReference<List<Feed>>() {
        });
    }

    /** A small photo on the device, as the album picker hands it back. */
    private static String photo(String name, int colour) throws Exception {
        // A 60 by 80 solid-colour RGB image is built with java.awt because the JVM running
        // Robolectric has it, and it is then written as a real PNG the app can decode; colour is a
        // 0xRRGGBB value.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(colour));
        g.fillRect(0, 0, 60, 80);
        // Files sit in the app's cache directory and are named after the slot, so calling again
        // with the same name overwrites the earlier photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        javax.imageio.ImageIO.write(image, "png", out);
        out.close();
        return file.getAbsolutePath();
    }

    /** Taps a photo slot's add button and a row of the photo source menu. */
    private static void openSource(CreateWishActivity create, int tickId, int rowId) {
        create.findViewById(tickId).performClick();
        // The add button shows the source menu as a popup window; the row is found inside the
        // latest popup's content view, so this must run right after the tap that opened it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rowId).performClick();
    }

    private static void waitForPhoto(CreateWishActivity create, int imageId) throws InterruptedException {
        final ImageView image = (ImageView) create.findViewById(imageId);
        waitUntil(new Condition() {
            public boolean holds() {
                // A slot counts as filled once its ImageView has any drawable, whatever its
                // pixels.
                return image.getDrawable() != null;
            }
        });
    }

    /** Picks "album" in a slot's source menu and returns a photo from the album picker. */
    private void pickFromAlbum(CreateWishActivity create, int tickId, String path) throws Exception {
        openSource(create, tickId, R.id.choose_photo);
        // The album pick must have started the image picker's grid screen for a result; the intent
        // is taken so the answer can be delivered back to that same request.
        Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(com.lzy.imagepicker.ui.ImageGridActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<com.lzy.imagepicker.bean.ImageItem> picked = new ArrayList<com.lzy.imagepicker.bean.ImageItem>();
        picked.add(new com.lzy.imagepicker.bean.ImageItem(path));
        // Simulates the picker returning one chosen ImageItem under ImagePicker's result code and
        // extra key, as the real picker would.
        shadowOf(create).receiveResult(album, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        // The image to wait on follows from the tick: the left tick maps to the left image, and
        // any other id maps to the right one.
        waitForPhoto(create, tickId == R.id.create_wish_image_tick_left ? R.id.create_wish_image_left : R.id.create_wish_image_right);
    }

    /** The create screen for two photos, from the create tab's menu. */
    private CreateWishActivity createScreen() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // This menu icon starts the two-photo create screen, which open then builds from the
        // intent the main screen started.
        main.findViewById(R.id.icon_create_wish_style_two_photo).performClick();
        return open(CreateWishActivity.class, nextStarted(main));
    }

    private CreateWishActivity twoPhotos() throws Exception {
        CreateWishActivity create = createScreen();
        // Distinct colours keep the two slots' photos apart as files and images.
        pickFromAlbum(create, R.id.create_wish_image_tick_left, photo("left", 0x3366cc));
        pickFromAlbum(create, R.id.create_wish_image_tick_right, photo("right", 0xcc6633));
        return create;
    }

    /** Two photos and a title, to step two. */
    private CreateWishStep2Activity stepOne(String title) throws Exception {
        CreateWishActivity create = twoPhotos();
        // A filter on the left photo: drawn by the GPU on a device, its id goes with the wish.
        ((AdapterView<?>) create.findViewById(R.id.create_wish_layout_filter_left)).performItemClick(null, 2, 2);
        ((EditText) create.findViewById(R.id.create_wish_text_title)).setText(title);
        // Creating only moves on to step two when a title and photos are present; the intent it
        // starts carries the first step's work into CreateWishStep2Activity.
        create.findViewById(R.id.create_wish_button_create).performClick();
        return open(CreateWishStep2Activity.class, nextStarted(create));
    }

    /** The first hot label of the label picker, put on the wish. */
    private void addHotLabel(CreateWishStep2Activity step2) throws Exception {
        step2.findViewById(R.id.create_wish_step2_text_label).performClick();
        // The label picker is opened from step two's label button, and its hot list is loaded from
        // the server, hence the wait for a non-empty adapter.
        LabelsActivity labels = open(LabelsActivity.class, nextStarted(step2));
        final AdapterView<?> hot = (AdapterView<?>) labels.findViewById(R.id.hot_topic);
        waitUntil(new Condition() {
            public boolean holds() {
                return hot.getAdapter().getCount() > 0;
            }
        });
        // Tapping the first hot label should hand it back and close the picker at once; the
        // publish test expects this label to be named 旅行.
        hot.performItemClick(null, 0, 0);
        assertTrue(labels.isFinishing());
        pass(100);
    }

    /** Taps publish; step two closes once the upload has answered, sent or not. */
    private static void publish(final CreateWishStep2Activity step2) throws InterruptedException {
        // The top bar's right button publishes; the wait on isFinishing covers both a sent and a
        // failed upload, which the last test relies on with the server stopped.
        step2.findViewById(R.id.top_bar_right_layout).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return step2.isFinishing();
            }
        });
    }

    /** The first view of the type under the root, or null. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, in child order, and the root itself is tested first, so the view nearest
        // the top of the tree wins; it returns null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTwoPhotoWishWithALabelIsPublishedAndShownInMineAndTheFeed() throws Exception {
        // stepOne's filter tap at position 2 is what makes the server record leftFilterId 2 below.
        CreateWishStep2Activity step2 = stepOne("去海边还是去山里?");
        addHotLabel(step2);
        publish(step2);
        for (String list : new String[]{"user/feeds", "wish/followings/feeds"}) {
            // Mine holds only the new wish; the feed has it first, above the server's own wishes.
            List<Feed> found = wishes(list);
            // The test account is new, so mine holds only this wish, while the feed shows it plus
            // the server's seven seeded wishes; type 2 is the value the server stores for this
            // two-photo wish.
            assertEquals(list.equals("user/feeds") ? 1 : 8, found.size());
            Feed feed = found.get(0);
            assertEquals("去海边还是去山里?", feed.getTitle());
            assertEquals(Integer.valueOf(2), feed.getType());
            assertEquals(Long.valueOf(2), feed.getLeftFilterId());
            assertNotNull(feed.getRightImageUrl());
            assertEquals("旅行", feed.getLabels().get(0).getName());
        }
    }

    @Test
    public void stepTwoMadeAgainStillShowsThePhotos() throws Exception {
        CreateWishStep2Activity step2 = stepOne("猫还是狗?");
        final ImageView left = (ImageView) step2.findViewById(R.id.create_wish_step2_image_left);
        // Condition has a single abstract method, so lambdas can stand in for the anonymous
        // classes used elsewhere.
        waitUntil(() -> left.getDrawable() != null);
        // As after a rotation: the screen is made again from the same intent.
        CreateWishStep2Activity again = open(CreateWishStep2Activity.class, step2.getIntent());
        final ImageView leftAgain = (ImageView) again.findViewById(R.id.create_wish_step2_image_left);
        waitUntil(() -> leftAgain.getDrawable() != null);
    }

    @Test
    public void anUntitledWishIsRefusedByTheFirstStep() throws Exception {
        CreateWishActivity create = twoPhotos();
        ((EditText) create.findViewById(R.id.create_wish_text_title)).setText("   ");
        // The album picks in twoPhotos already started activities; they are cleared so the null
        // check below sees only what the create tap starts.
        shadowOf(create).clearNextStartedActivities();
        // A blank title of spaces is rejected just as an empty one is, with a tip and no step two.
        create.findViewById(R.id.create_wish_button_create).performClick();
        assertEquals("题目不允许为空哦~", lastTip());
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void aPhotoFoundByTheWebImageSearchFillsASlot() throws Exception {
        CreateWishActivity create = createScreen();
        // The right slot's source menu has a web-search row besides the album row; it starts
        // SearchImageActivity.
        openSource(create, R.id.create_wish_image_tick_right, R.id.search_photo);
        SearchImageActivity search = open(SearchImageActivity.class, nextStarted(create));
        ((EditText) search.findViewById(R.id.top_bar_title_search_text)).setText("海边");
        search.findViewById(R.id.top_bar_search_button).performClick();
        // The results grid is found beneath the grid view id rather than by its own id.
        final GridView found = find(search.findViewById(R.id.grid), GridView.class);
        waitUntil(new Condition() {
            public boolean holds() {
                // The test server returns two results for this query, and the first must have
                // finished loading its image before a tap can use it.
                return found.getAdapter().getCount() == 2 && ((WebImage) found.getAdapter().getItem(0)).getLoadDone();
            }
        });
        // Choosing a result closes the search screen and fills the right slot, which had no photo
        // before.
        found.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        waitForPhoto(create, R.id.create_wish_image_right);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDrawingStrokeIsUndoneAndRedone() throws Exception {
        CreateWishStep2Activity step2 = stepOne("画一笔");
        // The daub button switches step two into drawing on the draw_view board.
        step2.findViewById(R.id.create_wish_step2_text_daub).performClick();
        DrawingBoardView board = (DrawingBoardView) step2.findViewById(R.id.draw_view);
        long time = SystemClock.uptimeMillis();
        // Each row holds an action and an x coordinate; with y fixed at 40 the stroke runs along y
        // 40 from x 30 through 60 to 90, so the probe at (75, 40) lies on the segment from 60 to
        // 90.
        int[][] stroke = {{MotionEvent.ACTION_DOWN, 30}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 90}, {MotionEvent.ACTION_UP, 90}};
        for (int[] point : stroke) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the
            // events are spaced 20 ms apart.
            board.dispatchTouchEvent(MotionEvent.obtain(time, time += 20, point[0], point[1], 40, 0));
        }
        assertTrue(paintAt(board, 75, 40) > 0);
        step2.findViewById(R.id.daub_icon_undo).performClick();
        // Undo clears the stroke from the stroke layer, so that pixel's alpha returns to 0, and
        // redo paints it again.
        assertEquals(0, paintAt(board, 75, 40));
        step2.findViewById(R.id.daub_icon_redo).performClick();
        assertTrue(paintAt(board, 75, 40) > 0);
    }

    /** How opaque the board's stroke layer (what the finger painted) is at a point. */
    private static int paintAt(DrawingBoardView board, int x, int y) throws Exception {
        // drawBitmap is private to DrawingBoardView, so reflection reads it; only its alpha at the
        // point is checked, never its colour.
        Field strokes = DrawingBoardView.class.getDeclaredField("drawBitmap");
        strokes.setAccessible(true);
        return Color.alpha(((Bitmap) strokes.get(board)).getPixel(x, y));
    }

    @Test
    public void aStickerFoundInThePickerLandsOnThePhoto() throws Exception {
        CreateWishStep2Activity step2 = stepOne("贴个贴纸");
        step2.findViewById(R.id.create_wish_step2_text_sticker).performClick();
        StickersActivity picker = open(StickersActivity.class, nextStarted(step2));
        // Waiting for the default grid to show 笑脸 first proves the picker has loaded before the
        // search is typed.
        stickers(picker, "笑脸");
        ((EditText) picker.findViewById(R.id.stickers_search_bar).findViewById(R.id.top_bar_title_search_text)).setText("星");
        picker.findViewById(R.id.sticker_search_button).performClick();
        // A search shows the result bar, and the grid is then expected to lead with 星星.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.stickers_search_result_bar).getVisibility());
        stickers(picker, "星星").performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // The picker saves the last search term through SearchStickersPrefs, which a fresh
        // instance reads back.
        assertEquals("星", new SearchStickersPrefs().getSearchName());
        final MyImageViewDrawableOverlay overlay = (MyImageViewDrawableOverlay) step2.findViewById(R.id.drawable_overlay);
        waitUntil(new Condition() {
            public boolean holds() {
                // The chosen sticker is added to step two's drawable overlay once it has loaded,
                // so exactly one sticker is expected.
                return overlay.getStickers().size() == 1;
            }
        });
        assertEquals("星星", overlay.getStickers().get(0).getSticker().getName());
    }

    /** The picker's first grid of stickers, once it shows the named sticker first. */
    private static GridView stickers(final StickersActivity picker, final String first) throws InterruptedException {
        final GridView[] grid = new GridView[1];
        waitUntil(new Condition() {
            public boolean holds() {
                // The grid is looked up on every check rather than once, so a grid that appears
                // later under the same id is the one returned.
                grid[0] = (GridView) picker.findViewById(R.id.grid_view);
                return grid[0] != null && grid[0].getAdapter().getCount() > 0
                        && first.equals(((Sticker) grid[0].getAdapter().getItem(0)).getName());
            }
        });
        return grid[0];
    }

    @Test
    public void aWordArtChosenInThePickerIsPlacedOnThePhoto() throws Exception {
        CreateWishStep2Activity step2 = stepOne("写几个字");
        step2.findViewById(R.id.create_wish_step2_text_word_art).performClick();
        final WordArtActivity picker = open(WordArtActivity.class, nextStarted(step2));
        final GridView[] arts = new GridView[1];
        waitUntil(new Condition() {
            public boolean holds() {
                // The word-art grid is found as the first GridView in the window, with its first
                // item required to have finished loading.
                arts[0] = find(picker.getWindow().getDecorView(), GridView.class);
                return arts[0] != null && arts[0].getAdapter().getCount() > 0
                        && ((WordArt) arts[0].getAdapter().getItem(0)).getLoadDone();
            }
        });
        arts[0].performItemClick(null, 0, 0);
        // Its two words are drawn by the server replacement and put on the photo.
        final ViewGroup placed = (ViewGroup) step2.findViewById(R.id.create_wish_step2_layout_word_art);
        waitUntil(new Condition() {
            public boolean holds() {
                // The placed word art is one container holding two views, one for each of the two
                // words the server draws.
                return placed.getChildCount() == 1 && ((ViewGroup) placed.getChildAt(0)).getChildCount() == 2;
            }
        });
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aNewLabelCreatedFromTheSearchBoxGoesOnTheWish() throws Exception {
        CreateWishStep2Activity step2 = stepOne("去露营吗?");
        step2.findViewById(R.id.create_wish_step2_text_label).performClick();
        LabelsActivity labels = open(LabelsActivity.class, nextStarted(step2));
        ((EditText) labels.findViewById(R.id.top_bar_title_search_text)).setText("露营");
        Fragment search = labels.getSupportFragmentManager().findFragmentByTag(SearchLabelFragment.TAG);
        final ListView found = find(search.getView(), ListView.class);
        final int[] newLabel = {-1};
        // The check scans every row and keeps the last one flagged new; a label that doesn't exist
        // yet is offered as a new entry in the results.
        waitUntil(new Condition() {
            public boolean holds() {
                for (int i = 0; i < found.getAdapter().getCount(); i++) {
                    Object item = found.getAdapter().getItem(i);
                    if (item instanceof Label && ((Label) item).getIsNew()) {
                        newLabel[0] = i;
                    }
                }
                return newLabel[0] >= 0;
            }
        });
        // Choosing the new entry has the server create the label, after which the picker closes.
        found.performItemClick(null, newLabel[0], 0);
        waitUntil(new Condition() {
            public boolean holds() {
                return labels.isFinishing();
            }
        });
        pass(100);
        // The chosen label is placed on the photo as a LabelView inside step two's sticker layout.
        LabelView placed = find(step2.findViewById(R.id.create_wish_step2_layout_stickers), LabelView.class);
        assertEquals("露营", placed.getLabel().getName());
        // Searching the server for the name finds the label the app created; matching uids prove
        // the placed label is that server-side label and not a local copy.
        Pager page = JsonUtils.parse(request("wish/labels/search", "searchString", "露营", "page", 1).get(), Pager.class);
        Label created = JsonUtils.parse(page.getRows(), new TypeReference<List<Label>>() {
        }).get(0);
        assertEquals(created.getUid(), placed.getLabel().getUid());
    }

    @Test
    public void aWishThatCouldNotBeSentIsSentFromMineOnTheNextStart() throws Exception {
        CreateWishStep2Activity step2 = stepOne("下次再发?");
        addHotLabel(step2);
        // With the server stopped, the upload fails, yet publish still returns because step two
        // closes after any answer.
        server.stop();
        publish(step2);
        // The next start: the server is back (at a new address) and the app restores its session.
        AppConfig.apiBaseUrl = server.start();
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static instance field makes UserSession.getInstance build a fresh
        // session, as a new process would, and restoreSession then reloads what was saved.
        instance.set(null, null);
        ApiClient.restoreSession(RuntimeEnvironment.getApplication());
        MainActivity main = open(MainActivity.class, null);
        main.switchToMineTab();
        final View screen = main.getWindow().getDecorView();
        final GridView[] mine = new GridView[1];
        waitUntil(new Condition() {
            public boolean holds() {
                mine[0] = find(screen, GridView.class);
                // The mine tab's grid is found by type, and it must hold exactly one item, the
                // unsent wish.
                return mine[0] != null && mine[0].getAdapter() != null && mine[0].getAdapter().getCount() == 1;
            }
        });
        // isFeedStatus false marks the wish as not yet sent.
        assertFalse(((Feed) mine[0].getAdapter().getItem(0)).isFeedStatus());
        // Tapping the unsent wish sends it, and hasPendingSync turns false once that is done.
        mine[0].performItemClick(null, 0, 0);
        waitUntil(new Condition() {
            public boolean holds() {
                return !UserSession.getInstance().hasPendingSync();
            }
        });
        assertEquals("下次再发?", wishes("user/feeds").get(0).getTitle());
    }
}
