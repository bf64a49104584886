package com.bellatia.wish.ui.wish;

/**
 * A page of the wish pager that reloads its content when the pager selects it.
 */
public interface RefreshableFragment {

    void refresh();
}
