/*
 * Connects ChoiceActivity's two bound fields to its views: bind finds the top bar and the fragment
 * container by id through ButterKnife's finder and casts each to its field type, and unbind sets
 * both fields back to null.
 */
package com.bellatia.wish.ui.explore;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.TopBarChoice;

public class ChoiceActivity$$ViewBinder<T extends com.bellatia.wish.ui.explore.ChoiceActivity>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.choiceTopBar = ((TopBarChoice)finder.castView((View)finder.findRequiredView(source, R.id.choice_top_bar, "field 'choiceTopBar'"), R.id.choice_top_bar, "field 'choiceTopBar'"));
    target.fragmentContainer = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'"), R.id.fragment_container, "field 'fragmentContainer'"));
  }

  public void unbind(T target)
  {
    target.choiceTopBar = null;
    target.fragmentContainer = null;
  }
}
