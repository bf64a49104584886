/*
 * Follows the shake from a shop's detail screen to the coupon it wins, the list of shaken coupons
 * and the rules. A fake accelerometer is registered with Robolectric's sensor manager before any
 * screen opens, and the test then feeds it readings itself. Each screen is opened from the intent
 * the one before it started. The shake screen's root view is kept, so its buttons can be clicked
 * after the coupon screen has been opened.
 */
package com.bellenix.mallshow.ui;

import static com.bellenix.mallshow.ui.OtherVersionScreensTest.intentFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.JsonUtils;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.ui.shake.ShakeActivity;
import com.bellenix.mallshow.ui.shake.ShakeRuleActivity;
import com.bellenix.mallshow.ui.shake.ShakedCouponsActivity;
import com.bellenix.retail.domain.Retail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The shake: opened from a shop, the phone shaken, the coupon it gives, what was shaken, the rules. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest extends ShopTest {

    @Test
    public void aShakeGivesACouponThatIsAmongTheShakenOnes() throws Exception {
        signIn("13600000031");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager phone = shadowOf(sensors);
        // The sensor is added while no screen is open yet, so it is already present when the shake
        // screen starts.
        phone.addSensor(accelerometer);
        // Shop 3 is fetched from the server as JSON, converted to a Retail and passed under the
        // RETAIL extra.
        Retail shop = JsonUtils.convert(call("retail", "retailId", 3).getData(), Retail.class);
        RetailDetailActivity detail = open(RetailDetailActivity.class,
                intentFor(RetailDetailActivity.class).putExtra(ExtraKey.RETAIL.getName(), shop));
        // This shop's shake row shows, unlike the mall shop in ShopsTest, whose shake button stays
        // hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.retail_detail_layout_shake).getVisibility());
        detail.findViewById(R.id.retail_detail_button_shake).performClick();
        Intent shakeIntent = nextStarted(detail);
        assertEquals(ShakeActivity.class.getName(), shakeIntent.getComponent().getClassName());
        ShakeActivity shake = open(ShakeActivity.class, shakeIntent);
        View screen = shake.getWindow().getDecorView();
        assertEquals("万达摇一摇", text(screen, R.id.top_bar_title_text));
        // row waits until the shake screen's list shows the coupon that can be won.
        row(listIn(screen), "星巴克-蛋糕券");
        assertEquals("您有100猫币，做问卷得猫币，还可做2份>>", text(screen, R.id.shake_tip));

        // A shake: half a second of strong readings, as the phone swung back and forth gives them.
        for (int i = 0; i < 30; i++) {
            // Readings alternate between +20 and -20 on x and y with gravity on z; thirty of them
            // 20,000,000 ns apart run from timestamp 0 to 580 ms.
            float swing = i % 2 == 0 ? 20f : -20f;
            phone.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(i * 20_000_000L).setValues(new float[] {swing, swing, 9.8f}).build());
        }
        // The won coupon is announced in a dialog whose message starts with the coupon's name.
        AlertDialog won = nextDialog(null);
        assertTrue(shadowOf(won).getMessage().toString().startsWith("星巴克-蛋糕券"));
        // The positive button opens the coupon's detail, whose source line names the shake.
        won.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent couponIntent = nextStarted(shake);
        assertEquals(CouponDetailActivity.class.getName(), couponIntent.getComponent().getClassName());
        View coupon = open(CouponDetailActivity.class, couponIntent).getWindow().getDecorView();
        assertEquals("摇一摇", text(coupon, R.id.fragment_coupon_detail_text_from));

        // screen is still the shake screen's root, so its button works after another screen was
        // opened.
        screen.findViewById(R.id.shake_shaked_coupon).performClick();
        ShakedCouponsActivity shaken = open(ShakedCouponsActivity.class, nextStarted(shake));
        ListView list = listIn(shaken.getWindow().getDecorView());
        row(list, "星巴克-蛋糕券");
        // Rows that hold data are the adapter's count less header and footer rows; with one header
        // and one footer, 3 - 1 - 1 = 1.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The rules are reached from the top bar's rule text.
        screen.findViewById(R.id.top_bar_rule_text).performClick();
        ShakeRuleActivity rules = open(ShakeRuleActivity.class, nextStarted(shake));
        assertEquals("每天可摇3次，第1次免费，之后每次5猫币", text(rules.getWindow().getDecorView(), R.id.shake_rule));
    }
}
