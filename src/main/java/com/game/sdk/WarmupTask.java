/*
 * Background task that initializes the ApiClient singleton with the application context that
 * XHDSDKManager.init stores before queuing it.
 */
package com.game.sdk;

import com.game.sdk.util.ApiClient;

class WarmupTask implements Runnable {
	
	final XHDSDKManager manager;

	WarmupTask(XHDSDKManager mgr) {
		manager = mgr;
	}

	@Override
	public void run() {
		ApiClient.getInstance(XHDSDKManager.sContext).init();
	}

}
