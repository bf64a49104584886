/*
 * Drives the questionnaire screens under Robolectric through the helpers of ShopTest. A signed-in
 * person searches for a questionnaire in the city and everywhere, opens one, answers it, collects
 * its rewards and rates the shop. Each step opens the next screen from the intent the previous one
 * started, so the asserts follow one path across five activities. The second test checks only that
 * a city search starts the list screen when no location was given.
 */
package com.bellenix.mallshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.StartFlowTest;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireRewardsActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireSearchActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Questionnaires: found by a search (in the city that the person is in too), answered, their rewards shown and the shop reviewed. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnairesTest extends ShopTest {

    @Test
    public void anAnsweredQuestionnaireGivesItsRewards() throws Exception {
        // The rewards and the repeat refusal at the end are counted against the person signed in
        // here.
        signIn("13600000021");
        // The main screen learns the city that the person is in, then opens the search.
        MainActivity main = StartFlowTest.mainScreenAt(39.9, 116.4);
        // openQuestionnaires starts the search screen, and nextStarted hands back that intent,
        // which open turns into a running activity.
        main.openQuestionnaires();
        QuestionnaireSearchActivity search = open(QuestionnaireSearchActivity.class, nextStarted(main));
        // search types the query, waits until the city button is enabled, taps it and returns the
        // list screen's intent; the title names the city found for the coordinates above.
        QuestionnairesActivity inCity = open(QuestionnairesActivity.class, search(search, "咖啡", R.id.search_in_city));
        assertEquals("在“北京市”搜索“咖啡”", OtherVersionScreensTest.title(inCity));
        // row blocks in waitUntil until some row shows the title; its position is not needed here.
        row(listIn(inCity.getWindow().getDecorView()), "咖啡口味调查");
        // The same search screen is reused for the search everywhere, which starts a second list
        // screen.
        QuestionnairesActivity found = open(QuestionnairesActivity.class, search(search, "咖啡", R.id.search_in_all));
        ListView list = listIn(found.getWindow().getDecorView());
        int coffee = row(list, "咖啡口味调查");
        // texts joins each TextView's text with a line break, and this text holds a space but no
        // break, so it must lie within a single view of the row.
        assertTrue(texts(rowView(list, coffee)).contains("星巴克万达店 5猫币"));
        assertFalse(texts(list).contains("穿搭习惯问卷"));

        // tap clicks the row as the list would; the started intent must name the answering screen
        // before it is opened.
        tap(list, coffee);
        Intent answerIntent = nextStarted(found);
        assertEquals(QuestionnaireActivity.class.getName(), answerIntent.getComponent().getClassName());
        QuestionnaireActivity answer = open(QuestionnaireActivity.class, answerIntent);
        final ListView questions = (ListView) answer.findViewById(android.R.id.list);
        // shownOptions counts visible CompoundButtons and EditTexts, so an option that is hidden
        // does not add to the three.
        assertEquals(3, shownOptions(rowView(questions, 0)));
        // The submit row is the adapter's last; rowView asks for a new view each time, so this one
        // is kept and reused for every later click and for the label check after submitting.
        View submit = rowView(questions, questions.getAdapter().getCount() - 1);
        assertEquals("完成问卷您将获得: 5猫币+20猫粮+蛋糕券", text(submit, R.id.questionnaire_rewards_text_view));
        submit.findViewById(R.id.submit_button).performClick();
        // Submitting with nothing answered brings up a dialog with the CAN_NOT_SUBMIT_TIP message;
        // nextDialog(null) accepts any dialog that shows.
        assertEquals(answer.getString(R.string.CAN_NOT_SUBMIT_TIP), shadowMessage(nextDialog(null)));
        // Only the first two questions get an answer, by clicking the view with id 1 in each row;
        // that is enough for the submit below to go through.
        for (int question = 0; question < 2; question++) {
            rowView(questions, question).findViewById(1).performClick();
        }
        submit.findViewById(R.id.submit_button).performClick();
        // The accepted submit starts the rewards screen and relabels the kept submit button.
        Intent rewardsIntent = nextStarted(answer);
        assertEquals("已完成", text(submit, R.id.submit_button));

        QuestionnaireRewardsActivity rewards = open(QuestionnaireRewardsActivity.class, rewardsIntent);
        View shown = rewards.getWindow().getDecorView();
        assertEquals("5 猫币", text(shown, R.id.fragment_questionnaire_text_coins));
        assertEquals("20 猫粮", text(shown, R.id.fragment_questionnaire_text_points));
        assertEquals("星巴克-蛋糕券", text(shown, R.id.fragment_questionnaire_text_coupons));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.fragment_questionnaire_layout_memberlevelup).getVisibility());
        // 100 coins of a new person, 5 for the questionnaire, 10 for the silver level its points reached.
        assertEquals(Integer.valueOf(115), UserSession.getInstance().getMember().getBellenixPoints());

        // The fourth star rates the shop; the get-rewards button then finishes the rewards screen,
        // which the wait below watches for.
        shown.findViewById(R.id.fragment_questionnaire_img_star4).performClick();
        shown.findViewById(R.id.fragment_questionnaire_rewards_button_getrewards).performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return rewards.isFinishing();
            }
        });
        // A second submit of questionnaire 1, with an empty JSON object URL-encoded as its
        // answers, is refused; refusal cuts the url and the two characters after it from the
        // assertion message, leaving the server's text.
        assertEquals("您已经做过这份问卷了", refusal("user/submitUserQuestionnaire/2", "questionnaireId", 1,
                "userQuestionnaireJson", "%7B%7D"));
    }

    @Test
    public void aSearchInTheCityOpensBeforeTheCityIsKnown() throws Exception {
        signIn("13600000022");
        // Opened straight from an intent, the search screen has had no city passed from the main
        // screen.
        QuestionnaireSearchActivity search = open(QuestionnaireSearchActivity.class,
                OtherVersionScreensTest.intentFor(QuestionnaireSearchActivity.class));
        Intent inCity = search(search, "咖啡", R.id.search_in_city);
        // The city search still starts the questionnaire list, which is all this test checks.
        assertEquals(QuestionnairesActivity.class.getName(), inCity.getComponent().getClassName());
    }

    /** The buttons and boxes that a view shows (none of a hidden one). */
    static int shownOptions(View view) {
        // A hidden view counts 0 whatever it holds; a shown button or text box counts 1 and is not
        // looked into.
        if (view.getVisibility() != View.VISIBLE || view instanceof CompoundButton || view instanceof EditText) {
            return view.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // Other shown views add up their children, and a view that is not a group adds nothing; a
        // shown row holding three shown radio buttons and one hidden one gives 3.
        int shown = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += shownOptions(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }

    static String shadowMessage(android.app.AlertDialog dialog) {
        // Reads the message Robolectric recorded for the dialog; toString turns its CharSequence
        // into a String for assertEquals.
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }
}
