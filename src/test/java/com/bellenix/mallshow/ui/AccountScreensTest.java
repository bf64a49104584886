/*
 * Drives the account screens with Robolectric against the test server of the shared base class.
 * Each flow opens an activity, types into its fields, clicks, and opens the intent that screen
 * started as the next activity, so a screen that starts nothing fails the flow. A flow ends when
 * finished sees the screen close itself; the session is then cleared and logIn proves the
 * credentials through the login screen.
 */
package com.bellenix.mallshow.ui;

import static com.bellatia.wish.ui.StartFlowTest.type;
import static com.bellenix.mallshow.ui.OtherVersionScreensTest.intentFor;
import static com.bellenix.mallshow.ui.OtherVersionScreensTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.ui.account.LoginActivity;
import com.bellenix.mallshow.ui.account.Register2Activity;
import com.bellenix.mallshow.ui.account.RegisterActivity;
import com.bellenix.mallshow.ui.account.RegisterCellphoneActivity;
import com.bellenix.mallshow.ui.account.RegisterVerifyCellphoneActivity;
import com.bellenix.mallshow.push.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The other version's account screens: registering in two steps (and the push account that it
 * starts), a verified cellphone's registration, a password reset, logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ShopTest {

    @Test
    public void aPersonRegistersInTwoStepsAndLogsIn() throws Exception {
        // The register link on the login screen starts the cellphone step, which secondStep opens
        // from the login screen's next started intent.
        LoginActivity login = open(LoginActivity.class, intentFor(LoginActivity.class));
        login.findViewById(R.id.show_register_text_view).performClick();
        Register2Activity step2 = secondStep(login, "13600000071");
        // The same second step serves registration and password reset; its title tells which,
        // "注册(2/2)" here against "输入密码(2/2)" in the reset test.
        assertEquals("注册(2/2)", title(step2));
        type(step2, R.id.edit_text_password, "secret7");
        type(step2, R.id.edit_text_name, "新会员甲");
        step2.findViewById(R.id.next_button).performClick();
        // The screen closes once registration has signed in, so the session is checked only after
        // that.
        finished(step2);
        assertTrue(UserSession.getInstance().isLoggedIn());
        // The push service that the registration started names its push account after the user.
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), push.getComponent().getClassName());
        // Android lists a started service among the running ones, which the HTTP client asks before it answers one.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = push.getComponent();
        // setServices lists the push service as running, which the client looks for before it
        // answers.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // Robolectric does not run started services by itself, so the service is created and
        // started by hand with the started intent and start id 1.
        Robolectric.buildService(NotificationService.class, push).create().startCommand(0, 1);
        // The push account name is written to this preferences file under "username"; the wait
        // ends once any value is there, and it must equal the user's uid as text.
        final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("bellenix", Context.MODE_PRIVATE);
        waitUntil(new Condition() {
            public boolean holds() {
                return prefs.getString("username", null) != null;
            }
        });
        assertEquals(String.valueOf(UserSession.getInstance().getCurrentUser().getUid()), prefs.getString("username", null));

        // logIn requires a logged-out session, so clearing it lets the new account log in again
        // and show its stored name.
        ApiClient.clearSession(RuntimeEnvironment.getApplication());
        logIn("13600000071", "secret7");
        assertEquals("新会员甲", UserSession.getInstance().getCurrentUser().getName());
    }

    @Test
    public void aVerifiedCellphoneRegistersWithItsCode() throws Exception {
        // The code is requested through the client; the verify screen then opens already holding
        // the cellphone and codeType extras.
        call("verificationCode", "cellphone", "13600000072", "codeType", 1);
        String code = server.sentCode("13600000072");
        RegisterVerifyCellphoneActivity verify = open(RegisterVerifyCellphoneActivity.class,
                intentFor(RegisterVerifyCellphoneActivity.class).putExtra("cellphone", "13600000072").putExtra("codeType", 1));
        // A wrong code is typed first: whichever of two fixed codes differs from the one sent, so
        // the mismatch holds whatever the server chose.
        type(verify, R.id.verification_code_edit_text, code.equals("123456") ? "654321" : "123456");
        // The dialog showing before the click is passed to nextDialog, whose dialog must carry the
        // wrong-code message.
        Dialog before = ShadowDialog.getLatestDialog();
        verify.findViewById(R.id.next_button).performClick();
        assertEquals("验证码错误", shadowOf(nextDialog(before)).getMessage().toString());
        type(verify, R.id.verification_code_edit_text, code);
        verify.findViewById(R.id.next_button).performClick();

        // With the right code the verify screen starts the registration screen, opened here from
        // that intent.
        RegisterActivity register = open(RegisterActivity.class, nextStarted(verify));
        type(register, R.id.name_edit_text, "新会员乙");
        type(register, R.id.password_edit_text, "secret8");
        ((TextView) register.findViewById(R.id.sex_edit_text)).setText("男");
        register.findViewById(R.id.register_button).performClick();
        finished(register);
        assertTrue(UserSession.getInstance().isLoggedIn());
        ApiClient.clearSession(RuntimeEnvironment.getApplication());
        logIn("13600000072", "secret8");
        assertEquals(Integer.valueOf(1), UserSession.getInstance().getCurrentUser().getSex());
    }

    @Test
    public void aResetPasswordReplacesTheOldOne() throws Exception {
        signIn("13600000073");
        ApiClient.clearSession(RuntimeEnvironment.getApplication());
        LoginActivity login = open(LoginActivity.class, intentFor(LoginActivity.class));
        login.findViewById(R.id.show_resetpassword_text_view).performClick();
        Register2Activity step2 = secondStep(login, "13600000073");
        assertEquals("输入密码(2/2)", title(step2));
        type(step2, R.id.edit_text_password, "newpass9");
        step2.findViewById(R.id.next_button).performClick();
        finished(step2);
        // After the reset the old password is refused with the server's usual message, and only
        // the new one logs in.
        assertEquals("手机号或密码错误", refusal("login", "cellphone", "13600000073", "password", PASSWORD));
        logIn("13600000073", "newpass9");
    }

    /** The cellphone step that the login screen opened, on to the second step with the code sent. */
    private Register2Activity secondStep(Activity login, String cellphone) throws Exception {
        // The click on next makes the server send a code, which is then read from the server and
        // typed into the second step.
        RegisterCellphoneActivity first = open(RegisterCellphoneActivity.class, nextStarted(login));
        type(first, R.id.cellphone_edit_text, cellphone);
        first.findViewById(R.id.next_button).performClick();
        Register2Activity second = open(Register2Activity.class, nextStarted(first));
        type(second, R.id.verification_code_edit_text, server.sentCode(cellphone));
        return second;
    }

    private static void logIn(String cellphone, String password) throws Exception {
        // Starting logged out means the closing isLoggedIn check can pass only through this login.
        assertFalse(UserSession.getInstance().isLoggedIn());
        LoginActivity login = open(LoginActivity.class, intentFor(LoginActivity.class));
        type(login, R.id.cellphone_edit_text, cellphone);
        type(login, R.id.password_edit_text, password);
        login.findViewById(R.id.login_button).performClick();
        finished(login);
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    private static void finished(final Activity activity) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                // The condition stays false until the activity calls finish, so a screen that
                // stays open keeps the wait from ending.
                return activity.isFinishing();
            }
        });
    }
}
