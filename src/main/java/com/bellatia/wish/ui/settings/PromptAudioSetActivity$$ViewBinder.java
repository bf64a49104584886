/*
 * Connects the notification settings screen's views to its fields. bind finds each of the seven
 * required views by id in the source, casts it to the field's type and assigns it. unbind sets all
 * seven fields back to null. The quoted field names describe the field in the finder's error when
 * a view is missing or has the wrong type, so they have to match the fields declared in
 * PromptAudioSetActivity.
 */
package com.bellatia.wish.ui.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.SwitchButton;
import com.bellatia.wish.widgets.TopBarCommon;

public class PromptAudioSetActivity$$ViewBinder<T extends com.bellatia.wish.ui.settings.PromptAudioSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
    target.mTopBar = (TopBarCommon) finder.castView(view, R.id.top_bar, "field 'mTopBar'");
    view = (View) finder.findRequiredView(source, R.id.switch_vote, "field 'mSwitchVote'");
    target.mSwitchVote = (SwitchButton) finder.castView(view, R.id.switch_vote, "field 'mSwitchVote'");
    view = (View) finder.findRequiredView(source, R.id.switch_comment, "field 'mSwitchComment'");
    target.mSwitchComment = (SwitchButton) finder.castView(view, R.id.switch_comment, "field 'mSwitchComment'");
    view = (View) finder.findRequiredView(source, R.id.switch_follow, "field 'mSwitchFollow'");
    target.mSwitchFollow = (SwitchButton) finder.castView(view, R.id.switch_follow, "field 'mSwitchFollow'");
    view = (View) finder.findRequiredView(source, R.id.switch_system, "field 'mSwitchSystem'");
    target.mSwitchSystem = (SwitchButton) finder.castView(view, R.id.switch_system, "field 'mSwitchSystem'");
    view = (View) finder.findRequiredView(source, R.id.current_sound, "field 'mCurrentSound'");
    target.mCurrentSound = (TextView) finder.castView(view, R.id.current_sound, "field 'mCurrentSound'");
    view = (View) finder.findRequiredView(source, R.id.sound_choose, "field 'mSoundChoose'");
    target.mSoundChoose = (RelativeLayout) finder.castView(view, R.id.sound_choose, "field 'mSoundChoose'");
  }

  @Override
  public void unbind(T target) {
    // Runs through ButterKnife.unbind in the activity's onDestroy; after that these fields are
    // null and must not be used.
    target.mTopBar = null;
    target.mSwitchVote = null;
    target.mSwitchComment = null;
    target.mSwitchFollow = null;
    target.mSwitchSystem = null;
    target.mCurrentSound = null;
    target.mSoundChoose = null;
  }
}
