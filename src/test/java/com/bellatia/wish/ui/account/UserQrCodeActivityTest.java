package com.bellatia.wish.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.scan.CaptureActivity;
import com.bellenix.user.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserQrCodeActivityTest extends AppTest {

    @Test
    public void theCodeShowsTheUserAndAScannedUserLinkOpensThatProfile() throws Exception {
        User user = new User();
        user.setUuid("u7");
        user.setName("小愿");
        user.setShareUrl("https://m.example-app.example/app/wish/user/u7");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserQrCodeActivity.start(caller, user);
        UserQrCodeActivity code = Robolectric.buildActivity(UserQrCodeActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("小愿", ((TextView) code.findViewById(R.id.user_name)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.image_qrcode)).getDrawable()).getBitmap());

        code.findViewById(R.id.button_scan).performClick();
        Intent scan = shadowOf(code).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Intent result = new Intent().putExtra("url", "https://m.example-app.example/app/wish/user/u9");
        shadowOf(code).receiveResult(scan, Activity.RESULT_OK, result);
        pass(100);
        Intent profile = shadowOf(code).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u9", profile.getStringExtra("userUuid"));
    }
}
