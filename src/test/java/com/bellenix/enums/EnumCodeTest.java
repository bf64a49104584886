/*
 * Checks getByCode on three enums: each known code gives its constant, while an unknown code or
 * null gives null rather than throwing.
 */
package com.bellenix.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EnumCodeTest {

    @Test
    public void knownCodesResolveAndUnknownOnesAreNull() {
        assertEquals(FeedVoteEnum.LEFT, FeedVoteEnum.getByCode(1));
        assertEquals(FeedVoteEnum.RIGHT, FeedVoteEnum.getByCode(2));
        assertNull(FeedVoteEnum.getByCode(0));
        assertNull(FeedVoteEnum.getByCode(null));
        assertEquals(LogTypeEnum.ALL, LogTypeEnum.getByCode(3));
        assertNull(LogTypeEnum.getByCode(9));
        assertEquals(TimeStatusEnum.EXPIRED, TimeStatusEnum.getByCode(TimeStatusEnum.EXPIRED.getCode()));
    }
}
