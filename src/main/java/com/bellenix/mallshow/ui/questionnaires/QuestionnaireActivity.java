/*
 * Opens a questionnaire and names the screen after it. The static startQuestionnaire posts the
 * questionnaire id to the "questionnaire/2" endpoint and converts the reply into a map. It reads a
 * Questionnaire and a UserQuestionnaire from that map, stores the questionnaire in the user
 * session, and launches this activity for a result with both as serializable extras. Once running,
 * the activity reads the questionnaire extra back in readExtras, uses its name for the title and
 * writes it into saved state.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.user.domain.UserQuestionnaire;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.Map;

public class QuestionnaireActivity extends BaseActivity {

    protected final String className = this.getClass().getSimpleName();

    private Questionnaire questionnaire;

    /**
     * The loading dialog is opened only if none is already showing, and both callbacks close it.
     * If no questionnaire can be read from the reply, the loading simply ends and nothing is
     * launched or shown.
     */
    public static void startQuestionnaire(final BaseActivity activity, Long questionnaireId) {
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("questionnaireId", questionnaireId);
        if (!DialogHelper.loadingShown) {
            DialogHelper.showLoading((Context) activity);
        }
        ApiClient.request(activity, false, "questionnaire/2", true, options, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject result) {
                DialogHelper.hideLoading();

                UserQuestionnaire userQuestionnaire = null;
                Questionnaire questionnaire = null;
                // A null map skips extraction. A conversion exception is printed and leaves the
                // variables at their null or partly set values, so a failure on userQuestionnaire
                // still lets a converted questionnaire through.
                HashMap<String, Object> resultOptions = (HashMap<String, Object>) JsonUtils.convert(result.getData(), new HashMap<String, Object>().getClass());
                if (resultOptions != null) {
                    try {
                        questionnaire = JsonUtils.convert(resultOptions.get("questionnaire"), Questionnaire.class);
                        userQuestionnaire = JsonUtils.convert(resultOptions.get("userQuestionnaire"), UserQuestionnaire.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (questionnaire != null) {
                    UserSession.getInstance().setQuestionnaire(questionnaire);

                    Bundle extras = new Bundle();
                    extras.putSerializable(ExtraKey.QUESTIONNAIRE.getName(), questionnaire);
                    // userQuestionnaire may be null here and is put into the bundle as is.
                    extras.putSerializable(ExtraKey.USER_QUESTIONNAIRE.getName(), userQuestionnaire);
                    Intent intent = new Intent();
                    intent.putExtras(extras);
                    intent.setClass(activity, QuestionnaireActivity.class);
                    // The calling activity receives the outcome in its onActivityResult under
                    // request code 1003.
                    activity.startActivityForResult(intent, 1003);
                }

            }

            @Override
            public void errorCallback(String error) {
                DialogHelper.hideLoading();
                // The server's error text is shown as the message body of the dialog.
                DialogHelper.showDialog(activity, null, "提示", error, null);
            }
        });
    }

    @Override
    protected void readExtras(Bundle savedInstance) {
        // Without the extra, questionnaire stays null and getTitleText falls back to the resource
        // string.
        if (hasExtra(ExtraKey.QUESTIONNAIRE)) {
            questionnaire = (Questionnaire) getExtra(ExtraKey.QUESTIONNAIRE);
        }
    }

    @Override
    protected String getTitleText() {
        String title = getString(R.string.questionnaire_title_text);
        if (questionnaire != null && questionnaire.getName() != null) {
            title = questionnaire.getName();
        }
        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_questionnaire);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key name as the launching extra.
        outState.putSerializable(ExtraKey.QUESTIONNAIRE.getName(), questionnaire);
        super.onSaveInstanceState(outState);
    }

}
