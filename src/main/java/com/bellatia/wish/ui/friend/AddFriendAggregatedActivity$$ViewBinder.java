/*
 * Finds the required top bar view by id in the given source, casts it into the activity's mTopBar
 * field, and nulls that field again on unbind.
 */
package com.bellatia.wish.ui.friend;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.TopBarAddFriends;

// Referenced from method onCreate
// Referenced from method onDestroy
public class AddFriendAggregatedActivity$$ViewBinder<T extends AddFriendAggregatedActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      // findRequiredView fails, naming mTopBar, when the layout has no top_bar_add_friends view,
      // so the field is never left unset after bind.
      View view = (View) finder.findRequiredView(source, R.id.top_bar_add_friends, "field 'mTopBar'");
      target.mTopBar = finder.castView(view, R.id.top_bar_add_friends, "field 'mTopBar'");
      }

  @Override
  public void unbind(T target) {
    target.mTopBar = null;
  }
}
