package com.bellatia.wish.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bellatia.wish.ui.StartFlowTest.nextStarted;
import static com.bellatia.wish.ui.StartFlowTest.open;
import static com.bellatia.wish.ui.StartFlowTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The profile and account jobs, each from the program's start: the "mine" tab, its settings, and
 * a user's avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndAccountTest extends AppTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code that the server "sent" to the cellphone, once it has. */
    private String codeSentTo(final String cellphone) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return server.sentCode(cellphone) != null;
            }
        });
        return server.sentCode(cellphone);
    }

    /** Registers on the login/register screen, as a new user does, and opens the main screen. */
    private MainActivity signUp(String cellphone, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class);
        intent.putExtra(ExtraKey.LOGIN_MODE.getName(), LoginRegisterActivity.LoginType.REGISTER);
        LoginRegisterActivity register = open(LoginRegisterActivity.class, intent);
        type(register, R.id.login_register_text_cellphone_register, cellphone);
        register.findViewById(R.id.login_register_text_verify_register).performClick();
        type(register, R.id.login_register_text_verify_code_register, codeSentTo(cellphone));
        type(register, R.id.login_register_text_nickname_register, name);
        type(register, R.id.login_register_text_password_register, "secret1");
        register.findViewById(R.id.login_register_button_register).performClick();
        return open(MainActivity.class, nextStarted(register));
    }

    /** The "mine" tab of the main screen. */
    private static void openMine(MainActivity main) throws Exception {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        pass(300);
    }

    /** Settings from the "mine" top bar, then one of its items: the screen that it starts. */
    private static Intent fromSettings(MainActivity main, int item) throws Exception {
        openMine(main);
        main.findViewById(R.id.icon_top_bar_setting).performClick();
        Activity settings = open(Class.forName(nextStarted(main).getComponent().getClassName())
                .asSubclass(Activity.class), null);
        settings.findViewById(item).performClick();
        return nextStarted(settings);
    }

    /** A new process: an empty session, the Application's start, then the main screen. */
    private static MainActivity restart() throws Exception {
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ApiClient.init(RuntimeEnvironment.getApplication());
        return open(MainActivity.class, null);
    }

    /** The text of the latest tip (BaseActivity.showTip shows it as a toast). */
    static String latestTip() {
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.dialog_tip_common_right_text)).getText().toString();
    }

    @Test
    public void anEditedNicknameShowsOnMineAfterARestart() throws Exception {
        MainActivity main = signUp("13900000101", "小愿望");
        EditProfileActivity edit = open(EditProfileActivity.class, fromSettings(main, R.id.fragment_my_data));
        assertEquals("小愿望", text(edit, R.id.fragment_edit_profile_text_nick_name));
        edit.findViewById(R.id.fragment_edit_profile_text_nick_name).performClick();
        Intent nameIntent = nextStarted(edit);
        final EditNameActivity name = open(EditNameActivity.class, nameIntent);
        type(name, R.id.edit_name, "大愿望家");
        name.findViewById(R.id.top_bar_right_layout).performClick();
        assertTrue(name.isFinishing());
        shadowOf(edit).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        waitUntil(new Condition() {
            public boolean holds() {
                return "大愿望家".equals(UserSession.getInstance().getCurrentUser().getName());
            }
        });

        MainActivity again = restart();
        openMine(again);
        assertEquals("大愿望家", text(again, R.id.user_profile_text_name));
    }

    @Test
    public void anEmptyNicknameIsRefusedByTheScreensOwnCheck() throws Exception {
        MainActivity main = signUp("13900000102", "小愿望");
        EditProfileActivity edit = open(EditProfileActivity.class, fromSettings(main, R.id.fragment_my_data));
        edit.findViewById(R.id.fragment_edit_profile_text_nick_name).performClick();
        EditNameActivity name = open(EditNameActivity.class, nextStarted(edit));
        type(name, R.id.edit_name, "");
        name.findViewById(R.id.top_bar_right_layout).performClick();
        assertFalse(name.isFinishing());
        assertEquals("请正确输入昵称(4-20个字符)", latestTip());
    }

    @Test
    public void aUserIdCanBeSetOnce() throws Exception {
        MainActivity main = signUp("13900000103", "小愿望");
        EditProfileActivity edit = open(EditProfileActivity.class, fromSettings(main, R.id.fragment_my_data));
        edit.findViewById(R.id.fragment_edit_profile_text_user_name).performClick();
        Intent idIntent = nextStarted(edit);
        final EditUserNameActivity id = open(EditUserNameActivity.class, idIntent);
        type(id, R.id.edit_name, "wish_fan");
        id.findViewById(R.id.top_bar_right_layout).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return id.isFinishing();
            }
        });
        shadowOf(edit).receiveResult(idIntent, Activity.RESULT_OK, shadowOf(id).getResultIntent());
        assertEquals("wish_fan", text(edit, R.id.fragment_edit_profile_text_user_name));
        assertEquals("wish_fan", UserSession.getInstance().getCurrentUser().getUserName());

        // Set once: the row no longer opens the editor.
        edit.findViewById(R.id.fragment_edit_profile_text_user_name).performClick();
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("不能再次修改微愿号了~", latestTip());
    }

    @Test
    public void checkInRaisesThePointsOnceADay() throws Exception {
        MainActivity main = signUp("13900000104", "小愿望");
        Intent levelIntent = fromSettings(main, R.id.fragment_my_level);
        final UserLevelActivity level = open(UserLevelActivity.class, levelIntent);
        waitUntil(new Condition() {
            public boolean holds() {
                return "还差100积分升至下一级".equals(text(level, R.id.text_tip));
            }
        });
        assertEquals("签到", text(level, R.id.task_text));
        assertEquals("0", text(level, R.id.text_progressbar));
        level.findViewById(R.id.user_level_layout_center).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return "已签到".equals(text(level, R.id.task_text));
            }
        });
        assertEquals("5", text(level, R.id.text_progressbar));

        level.findViewById(R.id.user_level_layout_center).performClick();
        assertEquals("亲，您已签到过，请明日再来", latestTip());
        // The level screen opened again shows the points of the one check-in.
        final UserLevelActivity again = open(UserLevelActivity.class, levelIntent);
        waitUntil(new Condition() {
            public boolean holds() {
                return "已签到".equals(text(again, R.id.task_text));
            }
        });
        assertEquals("5", text(again, R.id.text_progressbar));
    }

    @Test
    public void aBoundCellphoneIsStored() throws Exception {
        MainActivity main = signUp("13900000105", "小愿望");
        final UserSafeActivity safe = open(UserSafeActivity.class, fromSettings(main, R.id.fragment_user_safe));
        assertEquals("13900000105", text(safe, R.id.user_safe_text_cellphone));
        safe.findViewById(R.id.user_safe_layout_cellphone).performClick();
        final Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.edit_cell_phone)).setText("13900000905");
        bind.findViewById(R.id.button_receive_code).performClick();
        ((EditText) bind.findViewById(R.id.edit_identifying_code)).setText(codeSentTo("13900000905"));
        ((EditText) bind.findViewById(R.id.edit_set_password)).setText("secret2");
        bind.findViewById(R.id.button_sure_to_binding_cell_phone).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return "13900000905".equals(text(safe, R.id.user_safe_text_cellphone));
            }
        });
        assertFalse(bind.isShowing());
        assertEquals("13900000905", UserSession.getInstance().getCurrentUser().getCellphone());
        assertEquals("13900000905", RuntimeEnvironment.getApplication()
                .getSharedPreferences("user", Context.MODE_PRIVATE).getString("cellphone", null));
    }

    @Test
    public void aChangedPasswordLogsIn() throws Exception {
        MainActivity main = signUp("13900000106", "小愿望");
        UserSafeActivity safe = open(UserSafeActivity.class, fromSettings(main, R.id.fragment_user_safe));
        safe.findViewById(R.id.user_safe_layout_password).performClick();
        final Dialog reset = ShadowDialog.getLatestDialog();
        assertEquals("13900000106", ((EditText) reset.findViewById(R.id.password_reset_cell_phone)).getText().toString());
        reset.findViewById(R.id.password_reset_receive_code).performClick();
        ((EditText) reset.findViewById(R.id.password_reset_code)).setText(codeSentTo("13900000106"));
        ((EditText) reset.findViewById(R.id.password_reset_new_password)).setText("newpass9");
        reset.findViewById(R.id.password_reset_sure).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return !reset.isShowing();
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class);
        intent.putExtra(ExtraKey.LOGIN_MODE.getName(), LoginRegisterActivity.LoginType.LOGIN);
        LoginRegisterActivity login = open(LoginRegisterActivity.class, intent);
        type(login, R.id.login_register_text_account_login, "13900000106");
        type(login, R.id.login_register_text_password_login, "newpass9");
        login.findViewById(R.id.login_register_button_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
