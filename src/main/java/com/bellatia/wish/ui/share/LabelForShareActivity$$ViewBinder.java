/*
 * Connects each view field of LabelForShareActivity to the view with the matching id in the given
 * source, and clears those fields again. bind must run after the layout is set, because each
 * lookup requires its view to exist; unbind releases all nine references.
 */
package com.bellatia.wish.ui.share;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class LabelForShareActivity$$ViewBinder<T extends LabelForShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the required view by id and casts it to the field's declared type.
   * The quoted field name only appears in the error ButterKnife raises when a view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_wish_top_bar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.share_wish_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.share_list, "field 'shareList'");
    target.shareList = finder.castView(view, R.id.share_list, "field 'shareList'");
    view = finder.findRequiredView(source, R.id.share_point1, "field 'sharePoint1'");
    target.sharePoint1 = finder.castView(view, R.id.share_point1, "field 'sharePoint1'");
    view = finder.findRequiredView(source, R.id.share_point2, "field 'sharePoint2'");
    target.sharePoint2 = finder.castView(view, R.id.share_point2, "field 'sharePoint2'");
    view = finder.findRequiredView(source, R.id.label_logo, "field 'labelLogo'");
    target.labelLogo = finder.castView(view, R.id.label_logo, "field 'labelLogo'");
    view = finder.findRequiredView(source, R.id.label_name, "field 'labelName'");
    target.labelName = finder.castView(view, R.id.label_name, "field 'labelName'");
    view = finder.findRequiredView(source, R.id.label_description, "field 'labelDescription'");
    target.labelDescription = finder.castView(view, R.id.label_description, "field 'labelDescription'");
    view = finder.findRequiredView(source, R.id.layout_share_label, "field 'layoutShareLabel'");
    target.layoutShareLabel = finder.castView(view, R.id.layout_share_label, "field 'layoutShareLabel'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mTopBar = null;
    target.shareList = null;
    target.sharePoint1 = null;
    target.sharePoint2 = null;
    target.labelLogo = null;
    target.labelName = null;
    target.labelDescription = null;
    target.layoutShareLabel = null;
    target.topLayout = null;
  }
}
