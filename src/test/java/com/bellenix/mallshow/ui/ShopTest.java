package com.bellenix.mallshow.ui;

import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.bellatia.wish.ui.wish.WishTest;
import com.bellatia.wish.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests of the other version's screens share: a signed-in person (WishTest), the rows of
 * a shop list, its dialogs, and the server's refusals.
 */
public abstract class ShopTest extends WishTest {

    /**
     * The list in a shop list screen or in one of its fragments' views (a layout's fragment gives
     * its view the id of its tag).
     */
    public static ListView listIn(View root) {
        if (root instanceof PullToRefreshListView) {
            return ((PullToRefreshListView) root).getRefreshableView();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) root).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** A row as the list draws it. */
    static View rowView(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The position of the first row that shows text, once the list shows one. */
    static int row(final ListView list, final String text) throws InterruptedException {
        final int[] found = {-1};
        waitUntil(new Condition() {
            public boolean holds() {
                for (int i = 0; found[0] < 0 && i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i) != null && texts(rowView(list, i)).contains(text)) {
                        found[0] = i;
                    }
                }
                return found[0] >= 0;
            }
        });
        return found[0];
    }

    static void tap(ListView list, int position) {
        list.performItemClick(rowView(list, position), position, list.getAdapter().getItemId(position));
    }

    /** Every text that a view shows, each followed by a line break. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next dialog that shows after the one given (null: any). */
    static AlertDialog nextDialog(final Dialog before) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertNotSame(before, ShadowDialog.getLatestDialog());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Answers yes to the confirm dialog that a tap opens. */
    static void confirm(View tapped) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        tapped.performClick();
        nextDialog(before).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The server's message when it refuses a call made as the app makes it. */
    static String refusal(String url, Object... pairs) throws InterruptedException {
        try {
            call(url, pairs);
        } catch (AssertionError refused) {
            return refused.getMessage().substring(url.length() + 2);
        }
        return "accepted";
    }

    /** Types a search into a search screen and opens what its row of that scope starts. */
    static Intent search(final Activity screen, String query, final int scope) throws InterruptedException {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(query, false);
        waitUntil(new Condition() {
            public boolean holds() {
                return screen.findViewById(scope).isEnabled();
            }
        });
        screen.findViewById(scope).performClick();
        return nextStarted(screen);
    }
}
