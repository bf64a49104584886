/*
 * Fills PerfectRegisterActivity's @Bind fields from its inflated layout and clears them again.
 * bind looks up each id with findRequiredView, then castView assigns the view to the matching
 * field. Every id must therefore exist in activity_perfect_register, or binding fails before
 * onCreate reaches its listeners. unbind nulls the same twelve fields.
 */
package com.bellatia.wish.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dd.CircularProgressButton;
import com.bellatia.wish.R;
import com.bellatia.wish.widgets.floatlabelededittext.FloatLabeledEditText;

public class PerfectRegisterActivity$$ViewBinder<T extends com.bellatia.wish.ui.account.PerfectRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each id names the target field, so an error for a missing or wrongly
   * typed view says which field it was for. The single local view is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_login_or_register, "field 'textLoginOrRegister'");
    target.textLoginOrRegister = finder.castView(view, R.id.text_login_or_register, "field 'textLoginOrRegister'");
    view = finder.findRequiredView(source, R.id.image_right_or_error, "field 'imageRightOrError'");
    target.imageRightOrError = finder.castView(view, R.id.image_right_or_error, "field 'imageRightOrError'");
    view = finder.findRequiredView(source, R.id.v_spread, "field 'vSpread'");
    target.vSpread = finder.castView(view, R.id.v_spread, "field 'vSpread'");
    view = finder.findRequiredView(source, R.id.layout_complete, "field 'layoutComplete'");
    target.layoutComplete = finder.castView(view, R.id.layout_complete, "field 'layoutComplete'");
    view = finder.findRequiredView(source, R.id.perfect_register_head_photo, "field 'perfectRegisterHeadPhoto'");
    target.perfectRegisterHeadPhoto = finder.castView(view, R.id.perfect_register_head_photo, "field 'perfectRegisterHeadPhoto'");
    view = finder.findRequiredView(source, R.id.perfect_register_edit_username, "field 'perfectRegisterEditUsername'");
    target.perfectRegisterEditUsername = finder.castView(view, R.id.perfect_register_edit_username, "field 'perfectRegisterEditUsername'");
    view = finder.findRequiredView(source, R.id.perfect_register_layout_username, "field 'perfectRegisterLayoutUsername'");
    target.perfectRegisterLayoutUsername = finder.castView(view, R.id.perfect_register_layout_username, "field 'perfectRegisterLayoutUsername'");
    view = finder.findRequiredView(source, R.id.perfect_register_edit_password, "field 'perfectRegisterEditPassword'");
    target.perfectRegisterEditPassword = finder.castView(view, R.id.perfect_register_edit_password, "field 'perfectRegisterEditPassword'");
    view = finder.findRequiredView(source, R.id.perfect_register_layout_password, "field 'perfectRegisterLayoutPassword'");
    target.perfectRegisterLayoutPassword = finder.castView(view, R.id.perfect_register_layout_password, "field 'perfectRegisterLayoutPassword'");
    view = finder.findRequiredView(source, R.id.perfect_register_complete, "field 'perfectRegisterComplete'");
    target.perfectRegisterComplete = finder.castView(view, R.id.perfect_register_complete, "field 'perfectRegisterComplete'");
    view = finder.findRequiredView(source, R.id.perfect_register_back, "field 'perfectRegisterBack'");
    target.perfectRegisterBack = finder.castView(view, R.id.perfect_register_back, "field 'perfectRegisterBack'");
    // mRootView anchors the avatar popup in showHeadPhotoMenu, so it must be bound like the rest.
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
  }

  /**
   * Drops every bound view reference. After this, any code reaching these fields sees null rather
   * than a view.
   */
  @Override public void unbind(T target) {
    target.textLoginOrRegister = null;
    target.imageRightOrError = null;
    target.vSpread = null;
    target.layoutComplete = null;
    target.perfectRegisterHeadPhoto = null;
    target.perfectRegisterEditUsername = null;
    target.perfectRegisterLayoutUsername = null;
    target.perfectRegisterEditPassword = null;
    target.perfectRegisterLayoutPassword = null;
    target.perfectRegisterComplete = null;
    target.perfectRegisterBack = null;
    target.mRootView = null;
  }
}
