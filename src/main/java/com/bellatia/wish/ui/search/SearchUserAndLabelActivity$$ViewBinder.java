/*
 * Binds the activity's three view fields to the views found by id in source and clears them again
 * on unbind. findRequiredView fails if any of the ids is absent. bind must run before the activity
 * touches the top bar, tab strip or pager, and after unbind those fields are null.
 */
package com.bellatia.wish.ui.search;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.widgets.PagerSlidingTabStrip;
import com.bellatia.wish.widgets.TopBarSearchLabelUser;
import com.bellatia.wish.R;

public class SearchUserAndLabelActivity$$ViewBinder<T extends SearchUserAndLabelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so a missing or wrongly typed view yields an
    // error that says which field failed.
    view = finder.findRequiredView(source, R.id.search_top_bar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.search_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.search_pager_tab, "field 'searchPagerTab'");
    target.searchPagerTab = finder.castView(view, R.id.search_pager_tab, "field 'searchPagerTab'");
    view = finder.findRequiredView(source, R.id.search_viewpager, "field 'searchViewpager'");
    target.searchViewpager = finder.castView(view, R.id.search_viewpager, "field 'searchViewpager'");
  }

  @Override
  public void unbind(T target) {
    target.mTopBar = null;
    target.searchPagerTab = null;
    target.searchViewpager = null;
  }
}
