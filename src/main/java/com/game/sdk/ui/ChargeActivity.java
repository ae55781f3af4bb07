/*
 * Entry screen of a charge: it shows the current user and the amount from the "money" extra, and
 * lists XHDSDKService.payChannels in a grid. Choosing a channel opens that channel's screen and
 * passes all of this screen's extras on. Registering under "ChargeActivity" in ActivityStack lets
 * a pay screen close this one after a success. Back or title clicks report a cancel through
 * paymentListener, which must be set before this screen is used.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PayChannel;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.login.OrderListActivity;
import com.game.sdk.login.PayResultFlag;
import com.game.sdk.util.ActivityStack;
import com.game.sdk.util.ResUtils;

/**
 * 充值入口：显示订单（用户、金额）与支付方式，选择后进入对应的支付界面。
 */
public class ChargeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 游戏调用 showPay 时传入的支付回调，各支付界面共用
	public static OnPaymentListener paymentListener;
	// 标题返回键与标题，均可取消充值
	private View backView;
	private TextView titleView;
	// 查看订单记录
	private TextView checkPayView;
	// 要充值的金额
	private int money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this, "sdk_charge_two"));
		// The key must match the one that MoblieCardNextDealActivity and PtbPayTask pass to
		// finishActivity.
		ActivityStack.getInstance().addActivity("ChargeActivity", this);
		// Defaults to 0 when the extra is missing; the same value is reported back on cancel.
		money = getIntent().getIntExtra("money", 0);
		((TextView) findViewById(ResUtils.getId(this, "tv_username"))).setText(XHDSDKService.userInfo.username);
		((TextView) findViewById(ResUtils.getId(this, "tv_money"))).setText(money + "元");
		backView = findViewById(ResUtils.getId(this, "tv_back"));
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(ResUtils.getId(this, "tv_charge_title"));
		titleView.setOnClickListener(this);
		checkPayView = (TextView) findViewById(ResUtils.getId(this, "tv_checkpay"));
		checkPayView.setOnClickListener(this);
		GridView channelsView = (GridView) findViewById(ResUtils.getId(this, "gv_pay_sort"));
		// Reads payChannels on every call instead of copying it, so grid positions match the index
		// used in onItemClick.
		channelsView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return XHDSDKService.payChannels.size();
			}

			public Object getItem(int position) {
				return XHDSDKService.payChannels.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(ChargeActivity.this, ResUtils.getLayoutId(ChargeActivity.this, "sdk_charge_item"), null);
				}
				PayChannel channel = (PayChannel) getItem(position);
				((TextView) convertView.findViewById(ResUtils.getId(ChargeActivity.this, "tv_pay_type"))).setText(channel.name);
				return convertView;
			}
		});
		channelsView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String type = ((PayChannel) XHDSDKService.payChannels.get(position)).type;
		Class screen = null;
		if ("ptb".equals(type)) {
			screen = PtbActivity.class;
		} else if ("cardpay".equals(type)) {
			screen = ShenFuCardPay.class;
		} else if ("sfpaybank".equals(type)) {
			screen = ShenFuPayBankActivity.class;
		} else {
			// nowpay（微信支付）：本 SDK 没有它的支付界面
			Toast.makeText(this, "暂不支持该支付方式，请选择其他支付方式", Toast.LENGTH_SHORT).show();
			return;
		}
		// 支付界面读取 showPay 传入的订单参数
		Intent intent = new Intent(this, screen);
		// Copies every extra of the intent that opened this screen, "money" included, into the new
		// one.
		intent.putExtras(getIntent());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backView.getId() || v.getId() == titleView.getId()) {
			// 取消充值
			PayResultFlag.paying = false;
			PaymentErrorMsg errorMsg = new PaymentErrorMsg();
			errorMsg.money = money;
			errorMsg.code = -1;
			errorMsg.msg = "用户取消充值！";
			paymentListener.paymentError(errorMsg);
			finish();
		} else if (v.getId() == checkPayView.getId()) {
			startActivity(new Intent(this, OrderListActivity.class));
		}
	}
}
