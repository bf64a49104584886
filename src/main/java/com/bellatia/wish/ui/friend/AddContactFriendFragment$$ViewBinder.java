/*
 * Finds the required pinnedListView view in the given source, casts it and stores it in the
 * fragment's field; unbind clears that field again.
 */
package com.bellatia.wish.ui.friend;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.pinnedheaderlistview.PinnedHeaderListView;

// Referenced from method onCreateView
// Referenced from method onDestroy
public class AddContactFriendFragment$$ViewBinder<T extends AddContactFriendFragment> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      // findRequiredView fails with a message naming the field when the layout lacks this id,
      // rather than leaving the field null.
      View view = (View) finder.findRequiredView(source, R.id.pinnedListView, "field 'pinnedListView'");
      target.pinnedListView = finder.castView(view, R.id.pinnedListView, "field 'pinnedListView'");
      }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the list view be released once the fragment lets go of it.
    target.pinnedListView = null;
  }
}
