/*
 * Shows the outcome of a quick payment from intent extras: result code, amount, product name and
 * sign status. Leaving by the button, the back view, the title or the system back key reports the
 * result to ChargeActivity.paymentListener. That report is a success when resultCode is 1 and a
 * failure with code -1 otherwise, and PayResultFlag.paySuccess is set to match. Leaving then
 * closes this screen plus the ones registered as "ShenFuPayBankShortMsg", "ShenFuPayBankActivity"
 * and "ChargeActivity".
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.login.PayResultFlag;
import com.game.sdk.util.ActivityStack;
import com.game.sdk.util.ResUtils;

public class ShenFuPayResult extends Activity implements View.OnClickListener {
	/**
	 * 1 means success; the default 0 and any other value are treated as failure.
	 */
	private int resultCode;
	private String productName;
	private int money;
	private String signStatus;

	private ImageView resultIconView;
	private TextView resultCodeView;
	private TextView productNameView;
	private TextView moneyView;
	private TextView signStatusView;
	private Button backButton;
	private TextView chargeTitleView;
	private View backView;
	private Context context;

	private void initViews() {
		backButton = (Button) findViewById(ResUtils.getId(context,
				"btn_goBack"));
		resultCodeView = (TextView) findViewById(ResUtils.getId(context,
				"tv_resultCode"));
		productNameView = (TextView) findViewById(ResUtils
				.getId(context, "tv_productname"));
		moneyView = (TextView) findViewById(ResUtils.getId(context,
				"tv_money"));
		signStatusView = (TextView) findViewById(ResUtils.getId(
				context, "tv_signStatus"));
		chargeTitleView = (TextView) findViewById(ResUtils.getId(context,
				"tv_charge_title"));
		backView = findViewById(ResUtils.getId(context,
				"tv_back"));

		resultIconView=(ImageView) findViewById(ResUtils.getId(context, "im_resultCode"));
		
		// Only success changes the icon and text; for other codes both stay as set in the layout.
		if (resultCode == 1) {
			resultIconView.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_pay_success"));
			resultCodeView.setText("支付成功");
		}

		productNameView.setText("商品名称：" + productName);
		moneyView.setText("订单金额：" + money + "元");

		// "S" reads as signed, "P" as pending, and any other value as failed.
		if (signStatus.equals("S")) {
			signStatusView.setText("签约状态：签约成功");
		} else if (signStatus.equals("P")) {
			signStatusView.setText("签约状态：签约处理中");
		} else {
			signStatusView.setText("签约状态：签约失败");
		}

		backButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		chargeTitleView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three branches below do the same report-and-close steps, and each is checked
		// separately.
		if (v.getId() == backButton.getId()) {

			if (resultCode == 1) {
				PayResultFlag.paySuccess = true;
				PaymentCallbackInfo pi = new PaymentCallbackInfo();

				pi.money = money;
				pi.msg = "支付成功";
				ChargeActivity.paymentListener.paymentSuccess(pi);
			} else {

				PayResultFlag.paySuccess = false;
				PaymentErrorMsg pe = new PaymentErrorMsg();
				pe.code = -1;
				pe.msg = "支付失败";
				pe.money = money;
				ChargeActivity.paymentListener.paymentError(pe);
			}
			// 关闭所有的Activity
			this.finish();
			ActivityStack.getInstance().finishActivity(
					"ShenFuPayBankShortMsg");
			ActivityStack.getInstance().finishActivity("ShenFuPayBankActivity");
			ActivityStack.getInstance().finishActivity("ChargeActivity");

		}
		if (backView != null && v.getId() == backView.getId()) {

			if (resultCode == 1) {
				PayResultFlag.paySuccess = true;
				PaymentCallbackInfo pi = new PaymentCallbackInfo();

				pi.money = money;
				pi.msg = "支付成功";
				ChargeActivity.paymentListener.paymentSuccess(pi);
			} else {

				PayResultFlag.paySuccess = false;
				PaymentErrorMsg pe = new PaymentErrorMsg();
				pe.code = -1;
				pe.msg = "支付失败";
				pe.money = money;
				ChargeActivity.paymentListener.paymentError(pe);
			}
			// 关闭所有的Activity
			this.finish();
			ActivityStack.getInstance().finishActivity(
					"ShenFuPayBankShortMsg");
			ActivityStack.getInstance().finishActivity("ShenFuPayBankActivity");
			ActivityStack.getInstance().finishActivity("ChargeActivity");
		}
		if (chargeTitleView != null
				&& v.getId() == chargeTitleView.getId()) {
			if (resultCode == 1) {
				PayResultFlag.paySuccess = true;
				PaymentCallbackInfo pi = new PaymentCallbackInfo();

				pi.money = money;
				pi.msg = "支付成功";
				ChargeActivity.paymentListener.paymentSuccess(pi);
			} else {

				PayResultFlag.paySuccess = false;
				PaymentErrorMsg pe = new PaymentErrorMsg();
				pe.code = -1;
				pe.msg = "支付失败";
				pe.money = money;
				ChargeActivity.paymentListener.paymentError(pe);
			}
			// 关闭所有的Activity
			this.finish();
			ActivityStack.getInstance().finishActivity(
					"ShenFuPayBankShortMsg");
			ActivityStack.getInstance().finishActivity("ShenFuPayBankActivity");
			ActivityStack.getInstance().finishActivity("ChargeActivity");
		}
	}

	@Override
	public void onBackPressed() {
		// Routes the system back key through the button branch, so the listener is still told the
		// result.
		onClick(backButton);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResUtils.getLayoutId(this, "sdk_sfpay_result"));

		context = this.getApplicationContext();
		Intent intent = this.getIntent();
		this.money = intent.getIntExtra("money", 0);
		// A missing resultCode gives 0, which is reported as a failure.
		this.resultCode = intent.getIntExtra("resultCode", 0);
		this.signStatus = intent.getStringExtra("signStatus");
		this.productName = intent.getStringExtra("productname");
		this.initViews();
	}
}
