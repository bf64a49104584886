package com.bellatia.wish.event;

import com.bellenix.domain.WordArt;

import java.util.List;

/**
 * Word art was chosen: the whole list, the position clicked, and whether it has colourful words.
 */
public class SelectWordsEvent {

    private final List<WordArt> wordArts;
    private final int position;
    private final boolean colorful;

    public SelectWordsEvent(List<WordArt> wordArts, int position, boolean colorful) {
        this.wordArts = wordArts;
        this.position = position;
        this.colorful = colorful;
    }

    public List<WordArt> getWordArts() {
        return wordArts;
    }

    public int getPosition() {
        return position;
    }

    public boolean isColorful() {
        return colorful;
    }
}
