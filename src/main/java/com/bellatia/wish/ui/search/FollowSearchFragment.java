/*
 * Runs a user search on top of the follow list by setting the search list type and changing the
 * query string. addToHistory keeps the session user history without duplicates, filling it from
 * preferences when empty, then reloads the list for that user. The session history is only updated
 * in place or replaced, never read back here.
 */
package com.bellatia.wish.ui.search;

import android.os.Bundle;

import com.bellatia.wish.ui.follow.FollowListFragment;
import com.bellatia.wish.util.SearchUserPrefs;
import com.bellatia.wish.util.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FollowSearchFragment extends FollowListFragment {

    public static final String TAG = FollowSearchFragment.class.getSimpleName();

    /**
     * Starts with an empty query, so nothing is searched until addToHistory sets one.
     */
    public  FollowSearchFragment () {
        setQueryString("");
        type = FollowsListType.FOLLOWS_LIST_SEARCH;
    }


    public static FollowSearchFragment updateEmptyState() {
        FollowSearchFragment fragment = new FollowSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void addToHistory(final String user) {

        List<String> history = UserSession.getInstance().getSearchUserHistory();
        if (history.isEmpty()) {
            SearchUserPrefs prefs = new SearchUserPrefs();
            String saved = prefs.getUser();
            // Unlike the label version, the session list is replaced only when the user is new, so
            // an empty session list stays empty if the stored history already has that name.
            if (!saved.isEmpty()) {
                String[] parts = saved.split(";");
                history = Arrays.asList(parts);
                List<String> newHistory = new ArrayList<String>(history);
                if (!newHistory.contains(user)) {
                    newHistory.add(0, user);

                    UserSession.getInstance().setSearchUserHistory(newHistory);
                }

            } else if (!UserSession.getInstance().getSearchUserHistory().contains(user)) {
                UserSession.getInstance().getSearchUserHistory().add(user);
            }
        } else if (!history.contains(user)) {
            history.add(0, user);
        }

        // The query is updated before the reload so the reload fetches results for this user.
        setQueryString(user);
        reload(true);
    }

    /**
     * Searches for the user as typed, without keeping it in the history.
     */
    public void search(String user) {
        setQueryString(user);
        reload(true);
    }
}
