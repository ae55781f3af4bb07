/*
 * Shows a web page inside the SDK's own layout, under a title bar whose close icon finishes the
 * screen.
 */
package com.game.sdk.floatview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.util.ResUtils;

/**
 * The page that an item of the floating ball's menu opens: the "url" extra under the "title" extra.
 */
public class FloatWebActivity extends Activity implements View.OnClickListener {
    private View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(this, "sdk_float_web"));
        TextView titleView = (TextView) findViewById(ResUtils.getId(this, "tv_charge_title"));
        backView = findViewById(ResUtils.getId(this, "iv_cancel"));
        WebView webView = (WebView) findViewById(ResUtils.getId(this, "wv_content"));
        titleView.setText(getIntent().getStringExtra("title"));
        // Installed before loadUrl, so the very first load already goes through this client.
        webView.setWebViewClient(new FloatWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is registered only on the back view, so in practice every click that
        // reaches here closes the page.
        if (v.getId() == backView.getId()) {
            finish();
        }
    }
}
