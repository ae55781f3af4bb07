/*
 * Ties the shared LoadingDialog to page loads in the agreement WebView. The dialog is shown over
 * ShenFuPayAgreement when a page starts and dismissed when it finishes.
 */
package com.game.sdk.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.util.LoadingDialog;

class PayAgreementWebClient extends WebViewClient {
	final ShenFuPayAgreement agreement;

	PayAgreementWebClient(ShenFuPayAgreement agreement) {
		this.agreement = agreement;
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {
			LoadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Skips showing the dialog again if one is already up, for example when a redirect starts
		// a new page before the last one finished.
		if(!LoadingDialog.isShowing()) {
			LoadingDialog.show(agreement, "正在加载...");
		}
	}
}
