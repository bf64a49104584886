/*
 * Drives the search screen through Robolectric. It checks that the pager has two tabs, then
 * submits a user search on the first tab with the keyboard's search action and a label search on
 * the second tab with the top bar's button. Each term must land only in the history of the tab
 * that was showing, and the user list must end with a single match.
 */
package com.bellatia.wish.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.friend.FriendsTest;
import com.bellatia.wish.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchUserAndLabelActivityTest extends AppTest {

    @Test
    public void aSearchGoesToTheShownTabAndIsKeptInItsHistory() throws Exception {
        SearchUserAndLabelActivity search = Robolectric.buildActivity(SearchUserAndLabelActivity.class).setup().get();
        ViewPager pager = (ViewPager) search.findViewById(R.id.search_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        EditText text = (EditText) search.findViewById(R.id.top_bar_title_search_text);

        text.setText("苏");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(UserSession.getInstance().getSearchUserHistory().contains("苏"));
        // Once every answer is in (the opening one, the typed one and the searched one), the
        // list holds the one user whose name has the text, once.
        ListView users = (ListView) FriendsTest.row(search, "苏晴").getParent();
        // Waits out the remaining answers, because a count taken earlier could pass before a
        // duplicate row arrives.
        pass(1500);
        // Header rows are subtracted so that only user rows are counted.
        assertEquals(1, users.getCount() - users.getHeaderViewsCount());

        pager.setCurrentItem(1);
        text.setText("旅行");
        search.findViewById(R.id.top_bar_search_button).performClick();
        assertTrue(UserSession.getInstance().getSearchLabelHistory().contains("旅行"));
        assertTrue(!UserSession.getInstance().getSearchUserHistory().contains("旅行"));
    }
}
