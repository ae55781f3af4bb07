/*
 * Shows a submitted card order's id and amount from the ORDER_ID and CHARGE_MONEY extras. Each of
 * its three clickable views reports success to ChargeActivity.paymentListener, closes this screen
 * and, through ActivityStack, also closes the registered ChargeActivity.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.login.PayResultFlag;
import com.game.sdk.util.ActivityStack;
import com.game.sdk.util.ResUtils;

/**
 * 充值卡订单提交后的界面：显示订单号与金额，离开时通知游戏支付成功
 */
public class MoblieCardNextDealActivity extends Activity implements View.OnClickListener {
	private int money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this, "ttw_order_dealing"));
		// Is 0 when the extra is missing, and that 0 is then what paymentSuccess receives.
		money = getIntent().getIntExtra("CHARGE_MONEY", 0);
		TextView orderIdView = (TextView) findViewById(ResUtils.getId(this, "tv_orderid"));
		TextView moneyView = (TextView) findViewById(ResUtils.getId(this, "tv_money"));
		orderIdView.setText("订单号：" + getIntent().getStringExtra("ORDER_ID"));
		moneyView.setText("订单金额：" + money + "元");
		findViewById(ResUtils.getId(this, "btn_sure")).setOnClickListener(this);
		findViewById(ResUtils.getId(this, "tv_back")).setOnClickListener(this);
		findViewById(ResUtils.getId(this, "tv_charge_title")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 确定、返回与标题都离开本界面
		PayResultFlag.paySuccess = true;
		PaymentCallbackInfo pi = new PaymentCallbackInfo();
		pi.money = money;
		pi.msg = "支付成功";
		ChargeActivity.paymentListener.paymentSuccess(pi);
		finish();
		// Also closes the charge entry screen, so it does not remain under this one.
		ActivityStack.getInstance().finishActivity("ChargeActivity");
	}
}
