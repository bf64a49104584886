/*
 * Wires the sound chooser's top bar and ringtone list into the activity's fields. bind looks up
 * each required view by id in the given source and casts it to the field's type, and unbind clears
 * both fields again.
 */
package com.bellatia.wish.ui.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.TopBarEditText;

public class PromptAudioChooseActivity$$ViewBinder<T extends com.bellatia.wish.ui.settings.PromptAudioChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
    target.mTopBar = (TopBarEditText) finder.castView(view, R.id.top_bar, "field 'mTopBar'");
    view = (View) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's view references once it is unbound.
    target.mTopBar = null;
    target.listView = null;
  }
}
