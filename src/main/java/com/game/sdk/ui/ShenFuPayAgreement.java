/*
 * Shows a user agreement page. onCreate sets the title, hides the game icon and loads a fixed URL
 * into a WebView whose page handling goes to PayAgreementWebClient; tapping back closes the
 * screen.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.util.ResUtils;

public class ShenFuPayAgreement extends Activity implements View.OnClickListener {
	private View backView;
	private TextView titleView;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this, "ttw_user_agreement"));
		titleView = (TextView) findViewById(ResUtils.getId(this, "tv_charge_title"));
		backView = findViewById(ResUtils.getId(this, "tv_back"));
		gameIcon = (ImageView) findViewById(ResUtils.getId(this, "iv_ingame"));
		webView = (WebView) findViewById(ResUtils.getId(this, "wv_content"));
		titleView.setText("用户协议");
		gameIcon.setVisibility(View.GONE);
		// Set before loadUrl so the client already handles the first page load.
		webView.setWebViewClient(new PayAgreementWebClient(this));
		webView.loadUrl("http://game.example/sdk/sftxieyi.html");
		backView.setOnClickListener(this);
	}

	private ImageView gameIcon;

	@Override
	public void onClick(View v) {
		// Only backView is registered with this listener, so the title is not clickable on this
		// screen.
		if (v.getId() == backView.getId()) {
			this.finish();
		}
	}

}
