/*
 * Serves ShenFuCardPay.moneyOptions to a list view, one text row per amount. The list is read at
 * each call, so the count and the rows follow whatever it holds when the view is drawn.
 */
package com.game.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.sdk.util.ResUtils;

class PayOptionAdapter extends BaseAdapter {
	final ShenFuCardPay pay;

	PayOptionAdapter(ShenFuCardPay pay) {
		this.pay = pay;
	}

	public int getCount() {
		return pay.moneyOptions.size();
	}

	public Object getItem(int position) {
		return pay.moneyOptions.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when no recycled view is passed in; reused rows just get
			// their text replaced.
			convertView = pay.inflater.inflate(ResUtils.getLayoutId(pay.context, "ttw_money_list_item"), null);
		}
		TextView textView = (TextView) convertView.findViewById(ResUtils.getId(pay.context, "tv_username"));

		// Items are cast to CharSequence, so moneyOptions must hold strings or other CharSequence
		// values.
		CharSequence item = (CharSequence) pay.moneyOptions.get(position);
		textView.setText(item);
		return convertView;
	}


}
