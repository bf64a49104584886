/*
 * Wires RecommendLabelsFragment's two grids, history layout and clear button to their views by id,
 * and routes clicks on the clear button to the fragment's clearHistory. unbind drops the four
 * field references.
 */
package com.bellatia.wish.ui.label;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellatia.wish.R;

public class RecommendLabelsFragment$$ViewBinder<T extends RecommendLabelsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_topic, "field 'hotLabels'");
    target.hotLabels = finder.castView(view, R.id.hot_topic, "field 'hotLabels'");
    view = finder.findRequiredView(source, R.id.layout_history_labels, "field 'layoutHistoryLabels'");
    target.layoutHistoryLabels = finder.castView(view, R.id.layout_history_labels, "field 'layoutHistoryLabels'");
    view = finder.findRequiredView(source, R.id.button_clear_history, "field 'buttonClearHistory' and method 'clearHistory'");
    target.buttonClearHistory = finder.castView(view, R.id.button_clear_history, "field 'buttonClearHistory'");
    // The listener is attached while view still refers to the button, before view is reused for
    // the next lookup. The debouncing listener ignores clicks that arrive in quick succession, so
    // one tap clears the history once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clearHistory();
        }
      });
    view = finder.findRequiredView(source, R.id.history_labels_grid, "field 'historyListView'");
    target.historyListView = finder.castView(view, R.id.history_labels_grid, "field 'historyListView'");
  }

  @Override public void unbind(T target) {
    target.hotLabels = null;
    target.layoutHistoryLabels = null;
    target.buttonClearHistory = null;
    target.historyListView = null;
  }
}
