/*
 * Keeps every link a page follows inside the same WebView by loading it there and reporting the
 * navigation as handled.
 */
package com.game.sdk.floatview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client used by float web activity.
 */
class FloatWebViewClient extends WebViewClient {
    final FloatWebActivity activity;

    FloatWebViewClient(final FloatWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        view.loadUrl(url);
        return true;
    }
}
