package com.bellatia.wish.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellatia.wish.Wish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The votes that a signed-out person casts on this device, kept in the "anonymousVotes"
 * preferences file until a login sends them to the server ("wish/votes") and clears them. Each is
 * a feed uuid with its side (1 left, 2 right); the daily group they were cast in is kept too. After
 * {@link #MAX_ANONYMOUS_VOTES} votes the callers ask the person to log in instead.
 */
public class VoteHelper {

    public static final int MAX_ANONYMOUS_VOTES = 10;

    private static final String PREFS_FILE = "anonymousVotes";
    private static final String VOTE_PREFIX = "vote.";
    private static final String GROUP_ID = "groupId";

    private static SharedPreferences prefs() {
        return Wish.getInstance().getSharedPreferences(PREFS_FILE, Context.MODE_MULTI_PROCESS);
    }

    /** Records a vote; a later vote on the same feed replaces it. A null groupId keeps the old one. */
    public static void saveAnonymousVote(String feedUuid, int vote, Long groupId) {
        SharedPreferences.Editor editor = prefs().edit().putInt(VOTE_PREFIX + feedUuid, vote);
        if (groupId != null) {
            editor.putLong(GROUP_ID, groupId);
        }
        editor.apply();
    }

    public static void submitVote(String feedUuid, int vote, Long groupId) {
        saveAnonymousVote(feedUuid, vote, groupId);
    }

    /** Feed uuid to side, in no particular order. */
    public static Map<String, Integer> getLocalVotes() {
        Map<String, Integer> votes = new HashMap<String, Integer>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getKey().startsWith(VOTE_PREFIX) && entry.getValue() instanceof Integer) {
                votes.put(entry.getKey().substring(VOTE_PREFIX.length()), (Integer) entry.getValue());
            }
        }
        return votes;
    }

    public static Map<String, Integer> getUserVotes() {
        return getLocalVotes();
    }

    /** The votes as "wish/votes" takes them: a list of {feedUuid, vote}. */
    public static List<Map<String, Object>> getVotes() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Integer> entry : getLocalVotes().entrySet()) {
            Map<String, Object> vote = new LinkedHashMap<String, Object>();
            vote.put("feedUuid", entry.getKey());
            vote.put("vote", entry.getValue());
            list.add(vote);
        }
        return list;
    }

    /** The daily group of the votes, or null. */
    public static Long getGroupId() {
        SharedPreferences prefs = prefs();
        return prefs.contains(GROUP_ID) ? prefs.getLong(GROUP_ID, 0L) : null;
    }

    public static boolean hasVotes() {
        return !getLocalVotes().isEmpty();
    }

    public static void clearVotes() {
        prefs().edit().clear().apply();
    }

    public static boolean isAnonymousVoteLimitReached() {
        return getLocalVotes().size() >= MAX_ANONYMOUS_VOTES;
    }

    public static boolean isVoteLimitReached() {
        return isAnonymousVoteLimitReached();
    }

    public static boolean isVoteBlocked() {
        return isAnonymousVoteLimitReached();
    }

    public static boolean isVoteLocked() {
        return isAnonymousVoteLimitReached();
    }
}
