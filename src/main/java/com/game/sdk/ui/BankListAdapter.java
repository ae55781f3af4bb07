package com.game.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class BankListAdapter extends BaseAdapter {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
