package com.bellenix.mallshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.widgets.TopBarCommon;
import com.bellenix.mallshow.ui.account.LoginActivity;
import com.bellenix.mallshow.ui.account.Register2Activity;
import com.bellenix.mallshow.ui.membership.MemberDescriptionActivity;
import com.bellenix.mallshow.ui.membership.PointsHistoryActivity;
import com.bellenix.mallshow.ui.shake.ShakeRuleActivity;
import com.bellenix.retail.domain.Brand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each screen of the other version opens as Android starts a declared activity, with the extras
 * that its own code reads, and shows what they carry.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest extends AppTest {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }

    static Intent intentFor(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static String title(Activity activity) {
        return ((TopBarCommon) activity.findViewById(R.id.common_top_bar)).titleText.getText().toString();
    }

    @Test
    public void accountScreensOpenInTheModeTheyAreGiven() {
        Register2Activity reset = open(Register2Activity.class, intentFor(Register2Activity.class)
                .putExtra("cellphone", "13800000000").putExtra("codeType", 2)
                .putExtra("resetPassword", true));
        assertEquals("输入密码(2/2)", title(reset));
        open(LoginActivity.class, intentFor(LoginActivity.class));
    }

    @Test
    public void membershipScreensOpenForTheBrandTheyAreGiven() {
        Brand brand = new Brand();
        brand.setName("星巴克");
        MemberDescriptionActivity description = open(MemberDescriptionActivity.class,
                intentFor(MemberDescriptionActivity.class).putExtra(ExtraKey.BRAND.getName(), brand));
        assertEquals("星巴克介绍", title(description));
        open(PointsHistoryActivity.class, intentFor(PointsHistoryActivity.class).putExtra("brandId", 7L));
    }

    @Test
    public void shakeScreensOpenWithTheirRules() {
        ShakeRuleActivity rules = open(ShakeRuleActivity.class,
                intentFor(ShakeRuleActivity.class).putExtra("rule", "每天三次"));
        assertEquals("每天三次",
                ((TextView) rules.findViewById(R.id.shake_rule)).getText().toString());
    }
}
