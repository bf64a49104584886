/*
 * Drives the app's start-up screens under Robolectric: from the splash through the guide,
 * registration or login, and into the main screen. Each step checks which activity is started and
 * what the session and preferences hold afterwards. Each screen is built with open and filled with
 * type. The next screen is read from the intent the previous one started and then opened by hand,
 * because Robolectric does not launch it. Server work is awaited with waitUntil conditions or pass
 * delays. The server field supplies sent codes, stored files and opening banners. The static
 * helpers open, type, lastTip and mainScreenAt are also used by other test classes.
 */
package com.bellatia.wish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatia.wish.AppConfig;
import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.account.LoginRegisterActivity;
import com.bellatia.wish.util.UserSession;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends AppTest {

    /**
     * Builds the activity and runs setup, which takes it through create, start and resume, so its
     * views and listeners exist before the caller touches them; callers pass a null intent where
     * none is needed.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not an EditText; setText fires the field's text
     * watchers just as typing would.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the latest toast's text from its custom view, so it only works for toasts built on a
     * layout that contains dialog_tip_common_right_text.
     */
    public static String lastTip() {
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.dialog_tip_common_right_text)).getText().toString();
    }

    @Test
    public void aNewUserGoesThroughTheGuideAndRegistersToTheMainScreen() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        // On a fresh install, the splash's first hand-over is to the guide, not straight to login.
        Intent guideIntent = nextStarted(splash);
        assertEquals(NewGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        NewGuideActivity guide = open(NewGuideActivity.class, guideIntent);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.mall_detail_viewpager);
        // Moves to the last guide page before tapping start, as a user who swiped through every
        // page would; with N pages that is index N - 1.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.guide_btn_start).performClick();
        Intent loginIntent = nextStarted(guide);
        assertEquals(LoginRegisterActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginRegisterActivity register = open(LoginRegisterActivity.class, loginIntent);
        type(register, R.id.login_register_text_cellphone_register, "13900000001");
        // Asking for a code is asynchronous, so the code is read only once the server has recorded
        // one for this number.
        register.findViewById(R.id.login_register_text_verify_register).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return server.sentCode("13900000001") != null;
            }
        });
        type(register, R.id.login_register_text_verify_code_register, server.sentCode("13900000001"));
        type(register, R.id.login_register_text_nickname_register, "小愿望");
        type(register, R.id.login_register_text_password_register, "secret1");
        register.findViewById(R.id.login_register_button_register).performClick();
        Intent mainIntent = nextStarted(register);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        // Registration must leave the session signed in with the chosen nickname, and must also
        // save it in the "user" preferences under "name".
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("小愿望", UserSession.getInstance().getCurrentUser().getName());
        assertEquals("小愿望", RuntimeEnvironment.getApplication()
                .getSharedPreferences("user", Context.MODE_PRIVATE).getString("name", null));

        MainActivity main = open(MainActivity.class, mainIntent);
        // Five tabs are expected; ProfileAndAccountTest treats the fifth, at index 4, as the mine
        // tab.
        assertEquals(5, ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
    }

    @Test
    public void aReturningUserGoesFromTheSplashToTheMainScreen() throws Exception {
        // Runs the whole sign-up first so that a session and a saved profile exist, then starts
        // the app again from the splash in the same test.
        aNewUserGoesThroughTheGuideAndRegistersToTheMainScreen();
        SplashActivity splash = open(SplashActivity.class, null);
        // The splash still hands over to the guide, but with a signed-in user the guide starts the
        // main screen instead of login.
        NewGuideActivity guide = open(NewGuideActivity.class, nextStarted(splash));
        assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashLeavesTheAppWithoutTheGuideOpeningLater() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        splash.onBackPressed();
        // Lets 2000 ms pass so that any hand-over the splash had scheduled would have run; none
        // may have started an activity.
        pass(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theSplashClosesWhenTheUserComesBackToItFromLogin() throws Exception {
        // With no active network, the splash must start login directly, as the next assertion
        // checks.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        org.robolectric.android.controller.ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
        // Back on the login screen brings the user to the splash again.
        splash.pause().stop().restart();
        // Going back to the splash through restart, not a fresh create, must finish it.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class);
        intent.putExtra(com.bellatia.wish.ui.base.ExtraKey.LOGIN_MODE.getName(), LoginRegisterActivity.LoginType.LOGIN);
        LoginRegisterActivity login = open(LoginRegisterActivity.class, intent);
        type(login, R.id.login_register_text_account_login, "13900000009");
        type(login, R.id.login_register_text_password_login, "wrongpw1");
        login.findViewById(R.id.login_register_button_login).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && "手机号或密码错误".equals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            }
        });
        assertEquals(false, UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void theOpeningBannerOpensWhatItsActionCodeNames() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // An 8×8 PNG is made with the desktop ImageIO and stored on the server, so each banner's
        // imageUrl names a real, decodable image.
        String image = server.storeFile(png.toByteArray());
        // The splash shows its banner when the device reports no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Each row holds the banner's action code, the map key that carries its target, the target
        // value, and the activity the click must open: 1011 with url opens WebViewActivity, 1021
        // with label opens LabelActivity, 1051 with user opens UserProfileActivity.
        Object[][] cases = {{1011, "url", "http://127.0.0.1/event", com.bellatia.wish.ui.common.WebViewActivity.class},
                {1021, "label", label(), com.bellatia.wish.ui.label.LabelActivity.class},
                {1051, "user", user(), com.bellatia.wish.ui.account.UserProfileActivity.class}};
        for (Object[] c : cases) {
            java.util.Map<String, Object> banner = new java.util.HashMap<String, Object>();
            banner.put("uuid", "banner" + c[0]);
            banner.put("actionType", c[0]);
            banner.put("imageUrl", image);
            banner.put("canSkip", true);
            banner.put("showIntervalTime", 0);
            // The target goes under the key from the second column, so the label case stores a map
            // under "label" and the user case stores one under "user".
            banner.put(c[1].toString(), c[2]);
            server.addOpeningBanner(banner);
            SplashActivity splash = open(SplashActivity.class, null);
            final android.view.View ad = splash.findViewById(R.id.launch_ad);
            // The click is held back until the banner view has a click listener; before that,
            // performClick would run no handler.
            waitUntil(new Condition() {
                public boolean holds() {
                    return ad.hasOnClickListeners();
                }
            });
            ad.performClick();
            // The splash goes on to login and opens the banner's target on top of it.
            java.util.Set<String> opened = new java.util.HashSet<String>();
            // Two intents follow the click, login and the banner's target, in no fixed order, so
            // both class names are collected into a set.
            opened.add(nextStarted(splash).getComponent().getClassName());
            opened.add(nextStarted(splash).getComponent().getClassName());
            assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList(
                    LoginRegisterActivity.class.getName(), ((Class<?>) c[3]).getName())), opened);
            // Clearing the banner stops the next case's splash from also finding this one.
            server.clearOpeningBanners();
        }
    }

    /**
     * Target for the label case: a map with a uid and a name.
     */
    private static java.util.Map<String, Object> label() {
        java.util.Map<String, Object> label = new java.util.HashMap<String, Object>();
        label.put("uid", 7);
        label.put("name", "旅行");
        return label;
    }

    /**
     * Target for the user case: a map with a uuid and a name.
     */
    private static java.util.Map<String, Object> user() {
        java.util.Map<String, Object> user = new java.util.HashMap<String, Object>();
        user.put("uuid", "u7");
        user.put("name", "小愿");
        return user;
    }

    /** Opens the main screen and gives it a location; returns once it has looked up that location's city. */
    public static MainActivity mainScreenAt(double latitude, double longitude) throws InterruptedException {
        // Location permissions and an enabled GPS provider are set up before the main screen
        // opens, so whatever it asks for on creation is available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        MainActivity main = open(MainActivity.class, null);

        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The shadow LocationManager delivers this fix to the listeners already registered; the
        // helper then waits until the session holds a city name.
        shadowOf(locations).simulateLocation(location);
        waitUntil(new Condition() {
            public boolean holds() {
                return UserSession.getInstance().getCity() != null;
            }
        });
        return main;
    }

    @Test
    public void theMainScreenLearnsTheCityOfItsLocation() throws Exception {
        // These coordinates must resolve to the city name asserted on the next line.
        mainScreenAt(31.2, 121.5);
        assertEquals("上海市", UserSession.getInstance().getCity());
    }

    @Test
    public void theAppStartsOnADeviceWithoutBluetooth() {
        // Bluetooth is reported as unsupported and the Application's onCreate runs again; it must
        // finish with bluetoothMac still null.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        RuntimeEnvironment.getApplication().onCreate();
        assertNull(AppConfig.bluetoothMac);
    }
}
