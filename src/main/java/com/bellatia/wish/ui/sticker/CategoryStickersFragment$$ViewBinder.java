/*
 * Butter Knife binder for CategoryStickersFragment: bind finds the R.id.llview_menu view in the
 * source and stores it, cast to LinkedListView, in llviewMenu; unbind sets that field back to
 * null.
 */
package com.bellatia.wish.ui.sticker;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.widgets.linkedlistview.LinkedListView;
import com.bellatia.wish.R;

// Generated code from Butter Knife. Do not modify!
public class CategoryStickersFragment$$ViewBinder<T extends com.bellatia.wish.ui.sticker.CategoryStickersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the view is absent, and the quoted field name goes into that
    // error.
    view = finder.findRequiredView(source, R.id.llview_menu, "field 'llviewMenu'");
    target.llviewMenu = finder.<LinkedListView>castView(view, R.id.llview_menu, "field 'llviewMenu'");
  }

  @Override public void unbind(T target) {
    target.llviewMenu = null;
  }
}
