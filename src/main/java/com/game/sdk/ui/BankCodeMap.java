/*
 * A raw HashMap that is filled on construction, with Chinese bank display names as keys and short
 * bank codes as values.
 */
package com.game.sdk.ui;

import java.util.HashMap;

class BankCodeMap extends HashMap {
	final ShenFuPayBankActivity activity;

	BankCodeMap(ShenFuPayBankActivity activity) {
		this.activity = activity;
		put("工商银行","ICBC");
		put("农业银行","ABC");
		put("中国银行","BOC");
		put("建设银行","CCB");
		put("交通银行","COMM");
		put("光大银行","CEB");
		put("中信银行","CITIC");
		put("广发银行","CGB");
		put("中国邮政储蓄","PSBC");
		put("平安银行","SZPAB");
		put("招商银行","CMB");
	}
}
