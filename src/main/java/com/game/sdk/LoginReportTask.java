/*
 * Runs on a worker thread to post the app id and the logged-in username as a JSON object to
 * ApiClient's login report, storing the returned number in XHDSDKService.ptbBalance; any exception
 * is printed and leaves the balance unchanged.
 */
package com.game.sdk;

import com.game.sdk.util.ApiClient;

import org.json.JSONObject;

class LoginReportTask implements Runnable {

	final XHDSDKService service;
	
	LoginReportTask(XHDSDKService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			JSONObject json = new JSONObject();
			json.put("a", XHDSDKService.appId);
			json.put("b", XHDSDKService.userInfo.username);
			XHDSDKService.ptbBalance = ApiClient.getInstance(service).reportLogin(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
