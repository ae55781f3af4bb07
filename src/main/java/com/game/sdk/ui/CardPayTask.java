/*
 * Submits a prepaid-card payment order in the background. It uses the card number, password and
 * face value given to the constructor, plus the order details and cardType held by ShenFuCardPay.
 * On success it opens MoblieCardNextDealActivity with the returned order number and the amount,
 * then finishes the card screen. On failure it shows the server's message or a fallback text.
 */
package com.game.sdk.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.ApiResponse;
import com.game.sdk.util.ApiClient;
import com.game.sdk.util.LoadingDialog;

class CardPayTask extends AsyncTask {
	final ShenFuCardPay pay;
	final String cardNumber;
	final String cardPassword;
	final String cardAmount;

	protected ApiResponse submitOrder() {
		// Any exception leaves r null, and the result handler treats that as a failure.
		ApiResponse r=null;
		try {
			r = ApiClient.getInstance(pay.context).createCardOrder("sft", pay.money, XHDSDKService.userInfo.username, pay.roleId, pay.serverId, XHDSDKService.gameId,"orderid", XHDSDKService.deviceInfo.deviceId, XHDSDKService.appId,XHDSDKService.agent, pay.productName, pay.attach,pay.cardType,cardNumber,cardPassword,cardAmount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	protected void onSubmitResult(ApiResponse r) {
		// The result is handled only while the loading dialog is still showing. If the dialog was
		// already dismissed, the response is dropped with no toast and no navigation.
		if(LoadingDialog.isShowing()) {
			try {
				LoadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(r);
			if(null != r && r.code == 1){
				Intent intent = new Intent(pay.context,MoblieCardNextDealActivity.class);
				intent.putExtra("ORDER_ID", r.orderNo);
				intent.putExtra("CHARGE_MONEY", pay.money);
				pay.startActivity(intent);
				pay.finish();
			}else{
				String toastText = "服务器异常，请联系客服";
				// The fallback text stays when r is null or when r has no message.
				if(null != r){
					if(null != r.message){
						toastText = r.message;
					}
				}
				Toast.makeText(pay.context, toastText, Toast.LENGTH_SHORT).show();
			}
		}
	}
	CardPayTask(ShenFuCardPay pay, String cardNumber, String cardPassword, String cardAmount) {
		this.pay = pay;
		this.cardNumber = cardNumber;
		this.cardPassword = cardPassword;
		this.cardAmount = cardAmount;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submitOrder();
	}

	@Override
	protected void onPostExecute(Object result) {
		onSubmitResult((ApiResponse) result);
	}
}
