/*
 * Gives the shared list base the questionnaires endpoint, parameters that depend on the list type,
 * and each row's name, shop and reward. newInstance packs the list type and an optional shop into
 * the fragment's arguments, and onCreate reads them back, which must happen before putParams uses
 * them. Every request carries the city. A search also carries the search parameters and the
 * session's current mall if there is one, and a shop list carries the shop's id.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.ui.ShopListFragment;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.retail.domain.Retail;

import java.util.List;
import java.util.Map;

/**
 * Questionnaires from "questionnaires": all of the city's (no list type), a search's, the ones
 * the person has or has not answered in the city, or a shop's. A tap opens the questionnaire.
 */
public class QuestionnaireListFragment2 extends ShopListFragment<Questionnaire> {

    public static final String fragmentTag = QuestionnaireListFragment2.class.getSimpleName();

    /**
     * Only SEARCH and RETAIL change the request here; the two city kinds, and no type at all, send
     * only the city.
     */
    public enum QuestionnaireListType {
        QUESTIONNAIRES_LIST_SEARCH, QUESTIONNAIRES_LIST_CITY_UNDONE, QUESTIONNAIRES_LIST_CITY_DONE, QUESTIONNAIRES_LIST_RETAIL
    }

    private QuestionnaireListType listType;
    /**
     * Null when no shop was given.
     */
    private Retail retail;

    public static QuestionnaireListFragment2 newInstance(QuestionnaireListType type) {
        // No shop goes into the arguments.
        return newInstance(type, null);
    }

    public static QuestionnaireListFragment2 newInstance(QuestionnaireListType type, Retail retail) {
        // The shop is stored under ExtraKey.RETAIL so that onCreate can read it back with the same
        // key.
        return withArguments(new QuestionnaireListFragment2(), type, ExtraKey.RETAIL, retail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getListType();
        retail = getExtra(ExtraKey.RETAIL);
    }

    @Override
    protected String getUrl() {
        return "questionnaires";
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        putCity(params);
        if (listType == QuestionnaireListType.QUESTIONNAIRES_LIST_SEARCH) {
            putSearch(params);
            // The mall is read from the session each time the request is built, not from the
            // arguments.
            Mall mall = UserSession.getInstance().getCurrentMall();
            if (mall != null) {
                params.put("mallId", mall.getUid());
            }
        } else if (listType == QuestionnaireListType.QUESTIONNAIRES_LIST_RETAIL && retail != null) {
            params.put("retailId", retail.getUid());
        }
    }

    @Override
    protected TypeReference<List<Questionnaire>> getRowType() {
        return new TypeReference<List<Questionnaire>>() {
        };
    }

    @Override
    protected String getRowTitle(Questionnaire questionnaire) {
        return questionnaire.getName();
    }

    @Override
    protected String getRowDetail(Questionnaire questionnaire) {
        // The reward is shown with the coin suffix after the shop name.
        return questionnaire.getRetailName() + " " + questionnaire.getBellenixPointsReward() + "猫币";
    }

    @Override
    protected void onItemSelected(Questionnaire questionnaire) {
        // Only the uid is passed; the questionnaire screen loads the rest.
        QuestionnaireActivity.startQuestionnaire(getBaseActivity(), questionnaire.getUid());
    }
}
