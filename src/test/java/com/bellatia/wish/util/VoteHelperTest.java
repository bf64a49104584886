/*
 * Checks VoteHelper's static store of anonymous votes, which keeps one vote per wish uuid and a
 * group id until clearVotes empties both.
 */
package com.bellatia.wish.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VoteHelperTest {

    @Test
    public void aLaterVoteOnTheSameWishReplacesTheEarlierAndTheGroupStaysUntilCleared() {
        VoteHelper.saveAnonymousVote("a", 1, 7L);
        VoteHelper.saveAnonymousVote("b", 2, null);
        VoteHelper.saveAnonymousVote("a", 2, null);

        // Two entries remain, a and b, and both carry vote 2 because a's vote 1 was overwritten;
        // the group id 7 from the first vote survives the later votes that passed null.
        List<Map<String, Object>> votes = VoteHelper.getVotes();
        assertEquals(2, votes.size());
        for (Map<String, Object> vote : votes) {
            assertEquals(2, vote.get("vote"));
        }
        assertEquals(Long.valueOf(7), VoteHelper.getGroupId());

        VoteHelper.clearVotes();
        assertFalse(VoteHelper.hasVotes());
        assertNull(VoteHelper.getGroupId());
    }
}
