/*
 * Binds the BankInfo list given by ShenFuPayBankActivity to reusable sdk_sfpay_item rows. Each
 * bound row hands its position, the bank name and the card type fixed at construction back to the
 * activity.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.payment.BankInfo;
import com.game.sdk.util.ResUtils;

import java.util.List;

/**
 * One row per bank: its logo, by position in the order of ShenFuPayBankShortMsg, and its name.
 * Choosing a row queries the gateway for that bank with this list's card type ("CR" or "DR").
 */
class BankListAdapter extends BaseAdapter {
	/**
	 * Indexed by list position, so the bank list must hold at most 11 entries, in this same order;
	 * a 12th row would throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] LOGOS = { "sdk_bank_gongshang", "sdk_bank_nongye",
			"sdk_bank_china", "sdk_bank_jianshe", "sdk_bank_jiaotong", "sdk_bank_guangda",
			"sdk_bank_zhongxin", "sdk_bank_guangfa", "sdk_bank_chuxu", "sdk_bank_pingan",
			"sdk_bank_zhaoshan" };
	final ShenFuPayBankActivity activity;
	final Context context;
	final List banks;
	final String bankCardType;

	BankListAdapter(ShenFuPayBankActivity activity, Context context, List banks, String bankCardType) {
		this.activity = activity;
		this.context = context;
		this.banks = banks;
		this.bankCardType = bankCardType;
	}

	public int getCount() {
		return banks.size();
	}

	public Object getItem(int position) {
		return banks.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is fully rebound, click listener included, so a reused view never keeps
		// an older position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "sdk_sfpay_item"), null);
		}
		final BankInfo bank = (BankInfo) banks.get(position);
		ImageView logoView = (ImageView) convertView.findViewById(ResUtils.getId(context, "img_banklog"));
		TextView nameView = (TextView) convertView.findViewById(ResUtils.getId(context, "tv_bankname"));
		logoView.setImageResource(ResUtils.getDrawableId(context, LOGOS[position]));
		nameView.setText(bank.bankName);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startBankCardQuery(bankCardType, bank.bankName, position);
			}
		});
		return convertView;
	}
}
