/*
 * Checks two screens. The about screen's contact text must equal the localized CONTACT_US_TIP
 * string, and feedback confirmed through its dialog must reach the server before the screen
 * closes.
 */
package com.bellatia.wish.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.util.LocalizedStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutAndFeedbackTest extends AppTest {

    @Test
    public void theAboutScreenShowsTheContactTip() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(LocalizedStrings.getText("CONTACT_US_TIP"),
                ((TextView) about.findViewById(R.id.fragment_contact_text_contact)).getText().toString());
    }

    @Test
    public void confirmedFeedbackReachesTheServerAndClosesTheScreen() throws Exception {
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.fragment_feedback_text_feedback)).setText("多一些标签");
        feedback.findViewById(R.id.fragment_feedback_button_feedback).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return feedback.isFinishing();
            }
        });
        // Only the part from the colon onward is checked, so whatever the stored suggestion
        // carries before it is not pinned.
        assertTrue(server.suggestions().contains(": 多一些标签"));
    }
}
