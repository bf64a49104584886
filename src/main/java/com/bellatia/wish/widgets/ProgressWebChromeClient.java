package com.bellatia.wish.widgets;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bellatia.wish.ui.common.WebViewActivity;

/**
 * Shows a web page's loading progress in a bar that hides once the page is in, and gives the
 * page's title to the screen's top bar.
 */
public class ProgressWebChromeClient extends WebChromeClient {

    private final WebViewActivity activity;
    private final ProgressBar progressBar;

    public ProgressWebChromeClient(WebViewActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTopBarTitle(title);
    }
}
