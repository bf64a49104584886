package com.bellatia.wish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellatia.wish.prefs.ChatPreferences;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.service.WishService;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellenix.domain.ResponseObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What the group chat's tests and walks share besides AppTest: the chat server (prosody on
 * loopback) with the device's chat setting pointed at it, the chat service run as Android runs
 * it, users who register and log in in turn, and the screens opened, closed at the end.
 */
public abstract class ChatTest extends AppTest {

    protected ServiceController<WishService> service;
    protected int startId;
    protected final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void startChatServer() throws Exception {
        int port = server.chat.start();
        // The device's chat server setting points at the chat server on loopback.
        ChatPreferences.getInstance().putString("xmppHost", "127.0.0.1");
        ChatPreferences.getInstance().putInt("xmppPort", port);
    }

    @After
    public void closeScreensAndService() {
        closeScreens();
        if (service != null) {
            service.destroy();
        }
    }

    protected void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /**
     * Does with the chat service's intents what Android would: stops, creates and starts it, and
     * lists it among the running services while it runs.
     */
    protected void runService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowActivityManager activityManager = shadowOf((ActivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        while (app.getNextStoppedService() != null) {
            if (service != null) {
                service.destroy();
                service = null;
                activityManager.setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
            }
        }
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(WishService.class).create();
                ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
                running.service = new ComponentName(RuntimeEnvironment.getApplication(), WishService.class);
                activityManager.setServices(Collections.singletonList(running));
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    protected void waitFor(final Condition condition) throws InterruptedException {
        waitUntil(() -> {
            runService();
            return condition.holds();
        });
    }

    protected ResponseObject call(String url, String... keysAndValues) throws InterruptedException {
        return call(url, null, keysAndValues);
    }

    protected ResponseObject call(String url, List<File> files, String... keysAndValues) throws InterruptedException {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        ApiClient.request(RuntimeEnvironment.getApplication(), false, url, true, params, new ApiClient.ApiCallback() {
            public void errorCallback(String msg) {
                outcome.set("error: " + msg);
            }

            public void successfullyCallback(ResponseObject response) {
                outcome.set(response);
            }
        }, files);
        Object result = await(outcome);
        assertTrue(String.valueOf(result), result instanceof ResponseObject);
        return (ResponseObject) result;
    }

    /**
     * A logs out (which closes A's screens and stops the chat service), the other user logs in
     * and starts the app.
     */
    protected void switchTo(String cellphone) throws InterruptedException {
        closeScreens();
        BackgroundServiceManager.getInstance().stopAll();
        call("login", "cellphone", cellphone, "password", "secret1");
        openScreen(MainActivity.class, null);
    }

    protected <T extends Activity> T openScreen(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

}
