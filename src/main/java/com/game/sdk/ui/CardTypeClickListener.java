/*
 * Handles a choice from a dialog list of prepaid-card kinds. The clicked index picks both the
 * label written into cardTypeInput and the code stored in ShenFuCardPay.cardType, which
 * CardPayTask later sends with the order. Indices 0 to 15 must therefore match the order of the
 * items in the dialog that uses this listener.
 */
package com.game.sdk.ui;

import android.content.DialogInterface;

class CardTypeClickListener implements DialogInterface.OnClickListener {
	final ShenFuCardPay pay;

	CardTypeClickListener(ShenFuCardPay pay) {
		this.pay = pay;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Because the field is cleared first, an index outside 0 to 15 leaves it empty while
		// cardType keeps its previous value.
		pay.cardTypeInput.setText("");
		switch (which) {
			// Index 0 shows the mobile recharge card and stores its code; every later case follows
			// the same label-then-code pattern.
			case 0:
				pay.cardTypeInput.setText("移动充值卡");
				pay.cardType = "PT030_75_CM";
				break;
			case 1:
				pay.cardTypeInput.setText("联通充值卡");
				pay.cardType = "PT030_76_UC";
				break;
			case 2:
				pay.cardTypeInput.setText("电信充值卡");
				pay.cardType = "PT030_77_CT";
				break;
			case 3:
				pay.cardTypeInput.setText("盛付通娱乐一卡通");
				pay.cardType = "PT020_42_SNDA";
				break;
			case 4:
				pay.cardTypeInput.setText("骏网一卡通");
				pay.cardType = "PT030_60_JWK";
				break;
			case 5:
				pay.cardTypeInput.setText("Q币卡");
				pay.cardType = "PT030_66_TXK";
				break;
			case 6:
				pay.cardTypeInput.setText("征途卡");
				pay.cardType = "PT030_61_ZTK";
				break;
			case 7:
				pay.cardTypeInput.setText("久游卡");
				pay.cardType = "PT030_68_JYK";
				break;
			case 8:
				pay.cardTypeInput.setText("网易卡");
				pay.cardType = "PT030_63_WJK";
				break;
			case 9:
				pay.cardTypeInput.setText("完美卡");
				pay.cardType = "PT030_62_WMK";
				break;
			case 10:
				pay.cardTypeInput.setText("搜狐卡");
				pay.cardType = "PT030_64_SHK";
				break;
			case 11:
				pay.cardTypeInput.setText("纵游一卡通");
				pay.cardType = "PT030_65_ZYK";
				break;
			case 12:
				pay.cardTypeInput.setText("天下一卡通");
				pay.cardType = "PT030_73_TXTK";
				break;
			case 13:
				pay.cardTypeInput.setText("天宏一卡通");
				pay.cardType = "PT030_67_THK";
				break;
			case 14:
				pay.cardTypeInput.setText("盛大互动娱乐卡");
				pay.cardType = "PT018_31_SNDA";
				break;
			case 15:
				pay.cardTypeInput.setText("盛大一卡通");
				pay.cardType = "PT008_03_SNDA";
				break;
		}
	}
}
