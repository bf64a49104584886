/*
 * Binds the three annotated view fields of UserLevelActivity by id and clears them again. bind
 * looks each view up as required, casts it to the field's type and assigns it, passing the field
 * name for error messages. unbind sets all three fields back to null.
 */
package com.bellatia.wish.ui.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.TopBarCommon;

public class UserLevelActivity$$ViewBinder<T extends com.bellatia.wish.ui.account.UserLevelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.common_top_bar, "field 'commonTopBar'");
    target.commonTopBar = (TopBarCommon) finder.castView(view, R.id.common_top_bar, "field 'commonTopBar'");
    view = (View) finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = (FrameLayout) finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
    view = (View) finder.findRequiredView(source, R.id.icon_create_wish, "field 'iconCreateWish'");
    target.iconCreateWish = (RelativeLayout) finder.castView(view, R.id.icon_create_wish, "field 'iconCreateWish'");
  }

  /**
   * Drops only the references held by the activity and leaves the views themselves untouched.
   */
  @Override public void unbind(T target) {
    target.commonTopBar = null;
    target.fragmentContainer = null;
    target.iconCreateWish = null;
  }
}
