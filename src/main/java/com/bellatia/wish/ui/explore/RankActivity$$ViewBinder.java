/*
 * Binds RankActivity's top bar, tab layout and view pager by id through ButterKnife's finder,
 * casting each to its field type; unbind sets all three fields to null so the activity stops
 * holding its views.
 */
package com.bellatia.wish.ui.explore;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.TopBarSearchTheme;
import com.bellatia.wish.widgets.smarttablayout.SmartTabLayout;

public class RankActivity$$ViewBinder<T extends com.bellatia.wish.ui.explore.RankActivity>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.mTopBar = ((TopBarSearchTheme)finder.castView((View)finder.findRequiredView(source, R.id.rank_top_bar, "field 'mTopBar'"), R.id.rank_top_bar, "field 'mTopBar'"));
    target.mTabLayout = ((SmartTabLayout)finder.castView((View)finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'"));
    target.mViewPager = ((ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'"));
  }

  /**
   * Runs from ButterKnife.unbind, which RankActivity calls after super.onDestroy.
   */
  public void unbind(T target)
  {
    target.mTopBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
