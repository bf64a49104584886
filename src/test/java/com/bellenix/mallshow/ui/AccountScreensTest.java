package com.bellenix.mallshow.ui;

import static com.bellatia.wish.ui.StartFlowTest.type;
import static com.bellenix.mallshow.ui.OtherVersionScreensTest.intentFor;
import static com.bellenix.mallshow.ui.OtherVersionScreensTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.ui.account.LoginActivity;
import com.bellenix.mallshow.ui.account.Register2Activity;
import com.bellenix.mallshow.ui.account.RegisterActivity;
import com.bellenix.mallshow.ui.account.RegisterCellphoneActivity;
import com.bellenix.mallshow.ui.account.RegisterVerifyCellphoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The other version's account screens: registering in two steps, a verified cellphone's registration, a password reset, logging in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ShopTest {

    @Test
    public void aPersonRegistersInTwoStepsAndLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, intentFor(LoginActivity.class));
        login.findViewById(R.id.show_register_text_view).performClick();
        Register2Activity step2 = secondStep(login, "13600000071");
        assertEquals("注册(2/2)", title(step2));
        type(step2, R.id.edit_text_password, "secret7");
        type(step2, R.id.edit_text_name, "新会员甲");
        step2.findViewById(R.id.next_button).performClick();
        finished(step2);
        assertTrue(UserSession.getInstance().isLoggedIn());

        ApiClient.clearSession(RuntimeEnvironment.getApplication());
        logIn("13600000071", "secret7");
        assertEquals("新会员甲", UserSession.getInstance().getCurrentUser().getName());
    }

    @Test
    public void aVerifiedCellphoneRegistersWithItsCode() throws Exception {
        call("verificationCode", "cellphone", "13600000072", "codeType", 1);
        String code = server.sentCode("13600000072");
        RegisterVerifyCellphoneActivity verify = open(RegisterVerifyCellphoneActivity.class,
                intentFor(RegisterVerifyCellphoneActivity.class).putExtra("cellphone", "13600000072").putExtra("codeType", 1));
        type(verify, R.id.verification_code_edit_text, code.equals("123456") ? "654321" : "123456");
        Dialog before = ShadowDialog.getLatestDialog();
        verify.findViewById(R.id.next_button).performClick();
        assertEquals("验证码错误", shadowOf(nextDialog(before)).getMessage().toString());
        type(verify, R.id.verification_code_edit_text, code);
        verify.findViewById(R.id.next_button).performClick();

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
        assertEquals("手机号或密码错误", refusal("login", "cellphone", "13600000073", "password", PASSWORD));
        logIn("13600000073", "newpass9");
    }

    /** The cellphone step that the login screen opened, on to the second step with the code sent. */
    private Register2Activity secondStep(Activity login, String cellphone) throws Exception {
        RegisterCellphoneActivity first = open(RegisterCellphoneActivity.class, nextStarted(login));
        type(first, R.id.cellphone_edit_text, cellphone);
        first.findViewById(R.id.next_button).performClick();
        Register2Activity second = open(Register2Activity.class, nextStarted(first));
        type(second, R.id.verification_code_edit_text, server.sentCode(cellphone));
        return second;
    }

    private static void logIn(String cellphone, String password) throws Exception {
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
                return activity.isFinishing();
            }
        });
    }
}
