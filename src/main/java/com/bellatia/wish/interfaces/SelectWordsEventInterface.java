/*
 * Receiver contract for a select-words event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.SelectWordsEvent;

public interface SelectWordsEventInterface {
    void onEvent(SelectWordsEvent event);
}
