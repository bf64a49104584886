/*
 * Hosts the questionnaire list screen: readExtras takes the list mode and search fields from the
 * launching intent, getTitleText builds the bar title from them, and onCreate places a
 * QuestionnaireListFragment2 matching the mode into the fragment container. The mode stays the
 * full list when the intent carries no type extra.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.R;

public class QuestionnairesActivity extends BaseActivity {

    String logTag = getClass().getSimpleName();
    /**
     * Chooses between the full list and a search result list, and so decides both the title and
     * how the fragment is created.
     */
    public enum ListMode{
        QUESTIONNAIRES_ALL, QUESTIONNAIRES_SEARCH,
    }
    private ListMode listMode = ListMode.QUESTIONNAIRES_ALL;
    private String area;
    private String areaName;
    private String queryString;

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if(hasExtra(ExtraKey.QUESTIONNAIRES_ACTIVITY_TYPE)){
            listMode = (ListMode) getExtra(ExtraKey.QUESTIONNAIRES_ACTIVITY_TYPE);
        }
        area = intent.getStringExtra("area");
        areaName = intent.getStringExtra("areaName");
        queryString = intent.getStringExtra("queryString");
    }

    @Override
    protected String getTitleText() {
        // The search title, quoting the area name and query, is used only when area and areaName
        // are both non-empty and area is not "all" in any letter case; for example area "ALL"
        // falls back to the default title.
        if(listMode == ListMode.QUESTIONNAIRES_SEARCH && !TextUtils.isEmpty(area) && !TextUtils.isEmpty(areaName) && !area.equalsIgnoreCase("all")){
            return "在“" + areaName + "”搜索“" + queryString + "”";
        }else{
            return "做问卷得猫币";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaires);

        // Both branches replace into the same container under the same tag, so running this again
        // swaps the fragment instead of stacking a second one.
        if(listMode == ListMode.QUESTIONNAIRES_SEARCH) {
            QuestionnaireListFragment2 fragment = QuestionnaireListFragment2.newInstance(QuestionnaireListFragment2.QuestionnaireListType.QUESTIONNAIRES_LIST_SEARCH);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment, QuestionnaireListFragment2.fragmentTag)
                    .commitAllowingStateLoss();
        }else{
            QuestionnaireListFragment2 fragment = new QuestionnaireListFragment2();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment, QuestionnaireListFragment2.fragmentTag)
                    .commitAllowingStateLoss();
        }

    }

}
