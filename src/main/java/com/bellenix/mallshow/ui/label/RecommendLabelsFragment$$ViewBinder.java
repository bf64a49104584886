/*
 * Binds the fragment's hot and history tag groups, the history container and the clear button by
 * id, failing for any absent view, and nulls all four fields on unbind.
 */
package com.bellenix.mallshow.ui.label;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellatia.wish.R;

public class RecommendLabelsFragment$$ViewBinder<T extends RecommendLabelsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_labels, "field 'hotLabels'");
    target.hotLabels = finder.castView(view, R.id.hot_labels, "field 'hotLabels'");
    view = finder.findRequiredView(source, R.id.history_labels, "field 'historyLabels'");
    target.historyLabels = finder.castView(view, R.id.history_labels, "field 'historyLabels'");
    view = finder.findRequiredView(source, R.id.layout_history_labels, "field 'layoutHistoryLabels'");
    target.layoutHistoryLabels = finder.castView(view, R.id.layout_history_labels, "field 'layoutHistoryLabels'");
    // This lookup serves both the button field and its click handler, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.button_clear_history, "field 'buttonClearHistory' and method 'clearHistory'");
    target.buttonClearHistory = finder.castView(view, R.id.button_clear_history, "field 'buttonClearHistory'");
    // The debouncing listener ignores a burst of repeated clicks, then calls clearHistory on the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.clearHistory();
      }
    });
  }

  @Override public void unbind(T target) {
    target.hotLabels = null;
    target.historyLabels = null;
    target.layoutHistoryLabels = null;
    target.buttonClearHistory = null;
  }
}
