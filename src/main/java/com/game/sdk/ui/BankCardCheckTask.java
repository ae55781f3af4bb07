/*
 * Checks on a background thread whether the chosen bank is supported, using the activity's
 * queryBankInfo. On the UI thread it either tells the user the card is not supported or opens
 * ShenFuPayBankShortMsg. The order and product fields are copied from ShenFuPayBankActivity into
 * the intent, together with the bank type, name, list position and session token. The next screen
 * therefore gets the whole order from its extras.
 */
package com.game.sdk.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.game.sdk.payment.BankInfo;
import com.game.sdk.util.LoadingDialog;

class BankCardCheckTask extends AsyncTask {
	final ShenFuPayBankActivity activity;
	final String bankType;
	final String bankName;
	final int position;

	protected BankInfo queryBank() {
		return activity.queryBankInfo(bankType,bankName);
	}

	protected void onBankQueried(BankInfo info) {
		try {
			LoadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null BankInfo means the bank is not supported, so the user stays on this screen to
		// pick again.
		if(null == info){
			Toast.makeText(activity.context, "暂不支持该银行卡，请重新选择！", Toast.LENGTH_LONG).show();
		}else{
			Intent intent = new Intent(activity, ShenFuPayBankShortMsg.class);
			intent.putExtra("bankType", bankType);
			intent.putExtra("roleid", activity.roleId);
			intent.putExtra("money", activity.amount);
			intent.putExtra("serverid", activity.serverId);
			intent.putExtra("productname", activity.productName);
			intent.putExtra("productdesc", activity.productDesc);
			intent.putExtra("fcallbackurl", activity.callbackUrl);
			intent.putExtra("attach", activity.attach);
			intent.putExtra("position", position);
			// Token stored by SessionTokenTask; if that task has not succeeded yet, whatever
			// sessionToken holds is passed on.
			intent.putExtra("sessionToken", activity.sessionToken);
			intent.putExtra("bankName", bankName);
			// The bank code is looked up by display name; if the map has no entry for that name,
			// the extra is null.
			intent.putExtra("bankCode", (String)activity.bankCodeMap.get(bankName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	BankCardCheckTask(ShenFuPayBankActivity activity, String bankType, String bankName, int position) {
		this.activity = activity;
		this.bankType = bankType;
		this.bankName = bankName;
		this.position = position;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return queryBank();
	}

	@Override
	protected void onPostExecute(Object result) {
		onBankQueried((BankInfo) result);
	}
}
