/*
 * Checks how Label places itself in a layout of given size and how it decides that two labels are
 * the same.
 */
package com.bellenix.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LabelTest {

    @Test
    public void storedPositionIsAFractionOfTheLayout() {
        Label label = new Label();
        label.setxPercent(0.25f);
        label.setyPercent(0.5f);
        // A stored fraction scales the size: 0.25 of 1080 is 270 and 0.5 of 1920 is 960, with the
        // label count 3 leaving the stored fraction as is.
        assertEquals(270, label.getLeft(1080));
        assertEquals(960, label.getTop(1920, 3));
    }

    @Test
    public void labelsWithoutPositionAreSpreadDownTheLayoutByIndex() {
        Label first = new Label();
        Label second = new Label();
        first.initPosition(0);
        second.initPosition(1);
        // Without stored fractions initPosition spreads labels by index: left is 54 of 1080, a
        // twentieth, and with height 900 and 2 labels the tops 300 and 600 fit height / (count +
        // 1) * (index + 1).
        assertEquals(54, first.getLeft(1080));
        assertEquals(300, first.getTop(900, 2));
        assertEquals(600, second.getTop(900, 2));
    }

    @Test
    public void sameLabelByUidOrForNewLabelsByName() {
        // Labels that have uids compare by uid; labels without one compare by name, and such a
        // label matches neither a label with uid 7 nor null.
        Label a = new Label();
        Label b = new Label();
        a.setUid(7L);
        b.setUid(7L);
        assertTrue(a.isSameLabel(b));
        b.setUid(8L);
        assertFalse(a.isSameLabel(b));

        Label newA = new Label();
        Label newB = new Label();
        newA.setName("旅行");
        newB.setName("旅行");
        assertTrue(newA.isSameLabel(newB));
        assertFalse(newA.isSameLabel(a));
        assertFalse(newA.isSameLabel(null));
    }
}
