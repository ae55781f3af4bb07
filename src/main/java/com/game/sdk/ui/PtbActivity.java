/*
 * Shows a platform-coin payment screen for one order. onCreate reads the order details from the
 * launching Intent, then initViews fills the views from static values on XHDSDKService. Every
 * click goes through onClick. Pay checks the coin cost against ptbBalance, MD5-signs the order
 * string built by buildOrderParams into sign, and starts PtbPayTask. Refresh starts
 * BalanceRefreshTask, limited by a 3-second window kept in clickCount and lastClickTime. Back and
 * the title both report a cancellation to ChargeActivity.paymentListener and close this screen
 * together with the activity registered as "ChargeActivity".
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.login.PayResultFlag;
import com.game.sdk.util.ActivityStack;
import com.game.sdk.util.LoadingDialog;
import com.game.sdk.util.Md5Util;
import com.game.sdk.util.ResUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PtbActivity extends Activity implements View.OnClickListener {

	// 刷新按钮的点击计数与上次刷新时间，用于限制点击频率
	int clickCount = 1;
	/**
	 * Compared with System.currentTimeMillis() in refresh; it starts at 0, so the first refresh is
	 * always outside the 3000 ms window.
	 */
	long lastClickTime;
	// 用户名
	private TextView usernameView;
	// 平台币
	TextView ttbRestView;
	// 金额
	private TextView moneyView;
	// 冲值提示信息
	private TextView ttbTipView;
	// 标题返回键，也可用于取消充值
	private View backView;
	private TextView titleView;
	// 充值按钮
	private TextView payView;
	// 刷新
	private TextView refreshView;
	// 要充值的金额
	int money;
	// 服务器ID
	String serverId;
	// 游戏内角色ID
	String roleId;
	// 充值页面初始化时需要的Context(上下文)
	Context context;
	/**
	 * Kept as a field so the anonymous OK-button listener in showServiceDialog can dismiss the
	 * same dialog it belongs to.
	 */
	Dialog dialog;
	String productName;
	String productDesc;
	// 回调地址
	private String callbackUrl;
	// 订单参数签名
	String sign;
	// 服务器回调参数
	String attach;

	/**
	 * Every lookup passes context, so onCreate must assign context before calling this. The amount
	 * line shows money in yuan followed by money * ptbRate in coins, and the tip line shows the
	 * exchange rate.
	 */
	private void initViews() {
		moneyView = (TextView) findViewById(ResUtils.getId(context, "tv_ptb_money"));
		payView = (TextView) findViewById(ResUtils.getId(context, "tv_pay"));
		refreshView = (TextView) findViewById(ResUtils.getId(context, "tv_refresh"));
		ttbRestView = (TextView) findViewById(ResUtils.getId(context, "tv_ttb_rest"));
		ttbTipView = (TextView) findViewById(ResUtils.getId(context, "tv_ttb_tip"));
		usernameView = (TextView) findViewById(ResUtils.getId(context, "tv_ptb_username"));
		titleView = (TextView) findViewById(ResUtils.getId(context, "tv_charge_title"));
		titleView.setOnClickListener(this);
		backView = findViewById(ResUtils.getId(context, "tv_back"));
		backView.setOnClickListener(this);
		usernameView.setText(XHDSDKService.userInfo.username);
		ttbRestView.setText(String.valueOf(XHDSDKService.ptbBalance));
		String rmb = money + "元";
		String ttb = " (" + money * XHDSDKService.ptbRate + "平台币)";
		moneyView.setText(rmb + ttb);
		ttbTipView.setText("(1人民币=" + XHDSDKService.ptbRate + "平台币)");
		moneyView.setOnClickListener(this);
		payView.setOnClickListener(this);
		refreshView.setOnClickListener(this);
	}

	/**
	 * 弹出客服提示框
	 */
	final void showServiceDialog(String qq) {
		// Builds a dialog that can't be cancelled and shows only the QQ value. The tip, phone and
		// order-id rows are hidden, so OK is the only way out.
		dialog = new Dialog(this, ResUtils.getStyleId(context, "customDialog"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(
				ResUtils.getLayoutId(context, "sdk_tell_service"), null);
		view.findViewById(ResUtils.getId(context, "tv_tip")).setVisibility(View.GONE);
		TextView qqView = (TextView) view.findViewById(ResUtils.getId(context, "tv_qq"));
		qqView.setText(qq);
		view.findViewById(ResUtils.getId(context, "tv_tel")).setVisibility(View.GONE);
		view.findViewById(ResUtils.getId(context, "tv_orderid_title")).setVisibility(View.GONE);
		view.findViewById(ResUtils.getId(context, "tv_orderid_title1")).setVisibility(View.GONE);
		view.findViewById(ResUtils.getId(context, "btn_sure")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						PtbActivity.this.finish();
						// Closing the ChargeActivity registered in ActivityStack as well ends the
						// whole payment flow, not just this screen.
						ActivityStack.getInstance().finishActivity("ChargeActivity");
					}
				});
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (backView != null && v.getId() == backView.getId()) {
			// 返回键，也可取消充值
			PayResultFlag.paying = false;
			// Cancellation is reported with code -1 and the order amount before either screen
			// closes, so the listener hears of it first.
			PaymentErrorMsg errorMsg = new PaymentErrorMsg();
			errorMsg.money = money;
			errorMsg.msg = "用户取消充值！";
			errorMsg.code = -1;
			ChargeActivity.paymentListener.paymentError(errorMsg);
			finish();
			ActivityStack.getInstance().finishActivity("ChargeActivity");
		} else if (titleView != null && v.getId() == titleView.getId()) {
			// 同上
			PayResultFlag.paying = false;
			PaymentErrorMsg errorMsg = new PaymentErrorMsg();
			errorMsg.money = money;
			errorMsg.code = -1;
			errorMsg.msg = "用户取消充值！";
			ChargeActivity.paymentListener.paymentError(errorMsg);
			finish();
			ActivityStack.getInstance().finishActivity("ChargeActivity");
		} else if (payView != null && v.getId() == payView.getId()) {
			// 充值
			if (money * XHDSDKService.ptbRate > XHDSDKService.ptbBalance) {
				// 平台币不够
				Toast.makeText(context, "貌似平台币不够！快去充值吧，骚年", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 显示对话框提示用户
				LoadingDialog.show(this, "正在充值中...");
				// UTF-8 is a charset every Java platform supports, so the catch is practically
				// never reached. PtbPayTask starts in either case.
				try {
					String param = buildOrderParams();
					sign = Md5Util.md5(param);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				new PtbPayTask(this)
						.execute();
			}
		} else if (refreshView != null && v.getId() == refreshView.getId()) {
			refresh();
		}
	}

	/**
	 * Builds the string whose MD5 becomes sign, with keys in a fixed order from type to memkey.
	 * Reordering or adding keys changes the signature. Text values are URL-encoded as UTF-8, while
	 * appid, gameid and the coin amount are appended raw. A missing Intent extra leaves its field
	 * null, and URLEncoder.encode then throws NullPointerException.
	 */
	private String buildOrderParams() throws UnsupportedEncodingException {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("type=ptb");
		stringBuilder.append("&ttb=").append(money * XHDSDKService.ptbRate);
		stringBuilder.append("&imeil=").append(URLEncoder.encode(XHDSDKService.deviceInfo.deviceId, "UTF-8"));
		stringBuilder.append("&appid=").append(XHDSDKService.appId);
		stringBuilder.append("&agent=").append(URLEncoder.encode(XHDSDKService.agent, "UTF-8"));
		stringBuilder.append("&username=").append(URLEncoder.encode(XHDSDKService.userInfo.username, "UTF-8"));
		stringBuilder.append("&roleid=").append(URLEncoder.encode(roleId, "UTF-8"));
		stringBuilder.append("&serverid=").append(URLEncoder.encode(serverId, "UTF-8"));
		stringBuilder.append("&gameid=").append(XHDSDKService.gameId);
		stringBuilder.append("&productname=").append(URLEncoder.encode(productName, "UTF-8"));
		stringBuilder.append("&productdesc=").append(URLEncoder.encode(productDesc, "UTF-8"));
		stringBuilder.append("&attach=").append(URLEncoder.encode(attach, "UTF-8"));
		stringBuilder.append("&memkey=").append(URLEncoder.encode(XHDSDKService.gameKey, "UTF-8"));
		return stringBuilder.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(ResUtils.getLayoutId(this, "sdk_ptb_pay"));
		context = getApplicationContext();
		Intent it = getIntent();
		roleId = it.getStringExtra("roleid");
		serverId = it.getStringExtra("serverid");
		// money defaults to 0 when the extra is absent. That value is shown, charged and reported
		// on cancel.
		money = it.getIntExtra("money", 0);
		productName = it.getStringExtra("productname");
		productDesc = it.getStringExtra("productdesc");
		callbackUrl = it.getStringExtra("fcallbackurl");
		attach = it.getStringExtra("attach");
		// Runs after context and all extras are set, because initViews reads both.
		initViews();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Example: with lastClickTime 1000 ms ago, the click only increments clickCount, and the toast
	 * shows only while clickCount is still 1. At 3001 ms or later, BalanceRefreshTask runs.
	 */
	private void refresh() {
		if ((System.currentTimeMillis() - lastClickTime) <= 3000) {
			if (clickCount == 1) {
				Toast.makeText(context, "您点击频率太快，请休息几秒钟", Toast.LENGTH_SHORT).show();
			}
			clickCount++;
		} else {
			// 刷新函数
			new BalanceRefreshTask(this).execute();
		}
	}
}
