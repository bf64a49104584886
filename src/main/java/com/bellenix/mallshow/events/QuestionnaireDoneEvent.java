package com.bellenix.mallshow.events;

import com.bellenix.retail.domain.Questionnaire;

/**
 * Posted after the server took a questionnaire's answers; carries the questionnaire as it now
 * stands, with its results.
 */
public class QuestionnaireDoneEvent {

    private final Questionnaire questionnaire;

    public QuestionnaireDoneEvent(Questionnaire questionnaire) {
        this.questionnaire = questionnaire;
    }
}
