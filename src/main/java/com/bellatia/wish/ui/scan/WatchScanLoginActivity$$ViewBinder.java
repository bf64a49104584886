/*
 * Fills the five view fields of a WatchScanLoginActivity from its layout, and clears them again.
 * bind looks up each view by id as a required view, casts it to the field's type and assigns it.
 * unbind sets the same five fields to null so the activity no longer holds those views. The
 * activity reaches bind by calling ButterKnife.bind after setContentView.
 */
package com.bellatia.wish.ui.scan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.TopBarCommon;

public class WatchScanLoginActivity$$ViewBinder<T extends WatchScanLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is missing from the layout;
    // castView also throws when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.watch_scan_sure_login, "field 'watchScanSureLogin'");
    target.watchScanSureLogin = finder.castView(view, R.id.watch_scan_sure_login, "field 'watchScanSureLogin'");
    view = finder.findRequiredView(source, R.id.watch_scan_cancel_login, "field 'watchScanCancelLogin'");
    target.watchScanCancelLogin = finder.castView(view, R.id.watch_scan_cancel_login, "field 'watchScanCancelLogin'");
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'commonTopBar'");
    target.commonTopBar = finder.castView(view, R.id.common_top_bar, "field 'commonTopBar'");
    view = finder.findRequiredView(source, R.id.watch_login_confirm, "field 'watchLoginConfirm'");
    target.watchLoginConfirm = finder.castView(view, R.id.watch_login_confirm, "field 'watchLoginConfirm'");
    view = finder.findRequiredView(source, R.id.watch_login_description, "field 'watchLoginDescription'");
    target.watchLoginDescription = finder.castView(view, R.id.watch_login_description, "field 'watchLoginDescription'");
  }

  @Override public void unbind(T target) {
    target.watchScanSureLogin = null;
    target.watchScanCancelLogin = null;
    target.commonTopBar = null;
    target.watchLoginConfirm = null;
    target.watchLoginDescription = null;
  }
}
