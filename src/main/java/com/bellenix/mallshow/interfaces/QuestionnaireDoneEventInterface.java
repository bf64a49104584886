/*
 * Single-method listener that receives each QuestionnaireDoneEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.QuestionnaireDoneEvent;

public interface QuestionnaireDoneEventInterface {

	public void onEvent(QuestionnaireDoneEvent questionnaireDoneEvent);

}
