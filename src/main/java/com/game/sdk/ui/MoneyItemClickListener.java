/*
 * When a row of the amount popup is clicked, closes moneyPopup and puts the string at that
 * position of moneyOptions into moneyInput. Row positions must therefore follow the order of
 * moneyOptions.
 */
package com.game.sdk.ui;

import android.view.View;
import android.widget.AdapterView;

class MoneyItemClickListener implements AdapterView.OnItemClickListener {
	final ShenFuCardPay pay;

	MoneyItemClickListener(ShenFuCardPay pay) {
		this.pay = pay;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String item = (String) pay.moneyOptions.get(position);
		pay.moneyPopup.dismiss();
		pay.moneyInput.setText(item);
	}
}
