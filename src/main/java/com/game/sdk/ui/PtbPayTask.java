package com.game.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.ApiResponse;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.login.PayResultFlag;
import com.game.sdk.util.ActivityStack;
import com.game.sdk.util.ApiClient;
import com.game.sdk.util.LoadingDialog;

/**
 * Pays the order with platform coins in the background; on success the balance goes down by the
 * coins paid and the pay screens close, on a refusal the service dialog shows the server's message.
 */
class PtbPayTask extends AsyncTask {
	final PtbActivity activity;

	PtbPayTask(PtbActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return ApiClient.getInstance(activity.context).payWithCoins(activity.money, activity.money * XHDSDKService.ptbRate,
				XHDSDKService.userInfo.username, activity.roleId, activity.serverId, XHDSDKService.gameId, XHDSDKService.deviceInfo.deviceId,
				XHDSDKService.appId, XHDSDKService.agent, activity.productName, activity.productDesc, activity.attach,
				XHDSDKService.gameKey, activity.sign);
	}

	@Override
	protected void onPostExecute(Object result) {
		ApiResponse r = (ApiResponse) result;
		LoadingDialog.dismiss();
		if (r == null) {
			Toast.makeText(activity.context, "服务器内部错误，请您联系客服", Toast.LENGTH_SHORT).show();
		} else if (r.code == 1) {
			XHDSDKService.ptbBalance -= activity.money * XHDSDKService.ptbRate;
			PayResultFlag.paySuccess = true;
			PaymentCallbackInfo info = new PaymentCallbackInfo();
			info.money = activity.money;
			info.msg = "支付成功";
			ChargeActivity.paymentListener.paymentSuccess(info);
			activity.finish();
			ActivityStack.getInstance().finishActivity("ChargeActivity");
		} else {
			activity.showServiceDialog(r.message);
		}
	}
}
