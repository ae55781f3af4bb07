/*
 * Shows the bank-selection screen for a card payment. onCreate reads the order details from the
 * launching intent, builds a local order number, starts the server-side order task, and fills two
 * lists, credit ("CR") and savings ("DR"), from one fixed array of bank names. Picking a bank goes
 * through startBankCardQuery, and order submission goes through submitOrder. Each of these shows a
 * loading dialog and hands this activity to an asynchronous task. The static helpers post
 * parameter arrays to the gateway's express endpoints and return the JSON reply as a Map.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.login.PayResultFlag;
import com.game.sdk.payment.BankInfo;
import com.game.sdk.payment.HttpUtil;
import com.game.sdk.payment.RealNameTemplate;
import com.game.sdk.util.ActivityStack;
import com.game.sdk.util.LoadingDialog;
import com.game.sdk.util.ResUtils;
import com.game.sdk.util.SdkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;

public class ShenFuPayBankActivity extends Activity implements
		View.OnClickListener {

	int amount;
	String productName;
	String productDesc;
	String merchantOrderNo;
	String attach;
	String roleId;
	String serverId;
	Context context;
	private ListView creditListView;
	private ListView savingsCardListView;
	private TextView chargeTitleView;
	private View backView;
	String sessionToken;
	/**
	 * Index order matters: the logo switch in ShenFuPayBankShortMsg maps positions 0 to 10 to bank
	 * logos in this same order, and each name is also the key into bankCodeMap.
	 */
	private String[] bankNames = { "工商银行", "农业银行", "中国银行", "建设银行", "交通银行",
			"光大银行", "中信银行", "广发银行", "中国邮政储蓄", "平安银行", "招商银行" };
	Map bankCodeMap = new BankCodeMap(this);
	String callbackUrl;

	
	/**
	 * Asks the gateway for the instruments of one card type and bank, looking up the bank code by
	 * display name. Each loop pass replaces binfo, so the result is built from the last entry of
	 * bankList. It is null when returnCode is not "SUCCESS", when the list is empty, or when any
	 * step throws; a missing returnCode makes toString throw and lands in the catch.
	 */
	final BankInfo queryBankInfo(String bankCardType, String bankName) {

		NameValuePair[] params = new NameValuePair[] {
				new NameValuePair("merchantNo", "YOUR_MERCHANT_NO"),
				new NameValuePair("charset", "UTF-8"),
				new NameValuePair("requestTime", HttpUtil.currentTimestamp()),
				new NameValuePair("bankCardType", bankCardType),
				new NameValuePair("bankCode", (String) bankCodeMap.get(bankName)) };

		BankInfo binfo = null;
		try {
			Map jobj = requestBankList(params);
			String result = jobj.get("returnCode").toString();
			if (result.equals("SUCCESS")) {

				JSONArray arrays = new JSONArray(jobj.get("bankList").toString());

				for (int i = 0; i < arrays.length(); i++) {
					org.json.JSONObject info = arrays.getJSONObject(i);
					binfo = new BankInfo();
					binfo.fromJson(info);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return binfo;
	}

	/**
	 * Sends the parameters through HttpUtil.postSigned to the instrument-list endpoint and parses
	 * the reply body with fastjson, whose JSONObject is a Map. An IOException from the post goes
	 * to the caller.
	 */
	public static Map requestBankList(NameValuePair[] parameters)
			throws IOException {
		return JSONObject.parseObject(HttpUtil
				.postSigned(
						"https://mgw.shengpay.com/mas/api-acquire-channel/services/express/getInstList",
						parameters));
	}

	/**
	 * 提交支付订单
	 */
	public static Map createPaymentOrder(NameValuePair[] parameters)
			throws IOException {
		// Same pattern as requestBankList, but for the create-order endpoint.
		return JSONObject.parseObject(HttpUtil
				.postSigned(
						"https://mgw.shengpay.com/mas/api-acquire-channel/services/express/createPaymentOrder",
						parameters));
	}

	private void initViews() {
		creditListView = (ListView) findViewById(ResUtils.getId(this.context, "lv_creditList"));
		savingsCardListView = (ListView) findViewById(ResUtils.getId(this.context, "lv_savingscard"));
		chargeTitleView = (TextView) findViewById(ResUtils.getId(this.context, "tv_charge_title"));
		backView = findViewById(ResUtils.getId(this.context, "tv_back"));

		chargeTitleView.setOnClickListener(this);
		backView.setOnClickListener(this);

		// One list of name-only BankInfo objects backs both adapters; only the "CR" or "DR"
		// argument tells them apart.
		List banks = new ArrayList();
		for (int i = 0; i < bankNames.length; i++) {
			BankInfo bi = new BankInfo();
			bi.bankName = bankNames[i];

			banks.add(bi);
		}
		BankListAdapter creditAdapter = new BankListAdapter(this, this, banks, "CR");
		creditListView.setAdapter(creditAdapter);

		BankListAdapter savingsCardAdapter = new BankListAdapter(this, this, banks, "DR");
		savingsCardListView.setAdapter(savingsCardAdapter);
	}

	final void submitPayment() {
		// amount is the whole number from the "money" extra, sent as a decimal string, so 30
		// becomes "30".
		NameValuePair[] params = new NameValuePair[] {
				new NameValuePair("merchantNo", "YOUR_MERCHANT_NO"),
				new NameValuePair("charset", "UTF-8"),
				new NameValuePair("requestTime", HttpUtil.currentTimestamp()),
				new NameValuePair("merchantOrderNo", merchantOrderNo),
				new NameValuePair("productName", productName),
				new NameValuePair("currency", "CNY"),
				new NameValuePair("amount", amount + ""),
				new NameValuePair("notifyUrl", "http://game.example/sdk/sfpay/notify_url.php"),
				new NameValuePair("exts", RealNameTemplate.buildRealNameJson()),
				new NameValuePair("userIp", SdkUtil.getLocalIpAddress()) };

		// submitOrder hands the request to a SessionTokenTask behind a loading dialog instead of
		// posting it here.
		submitOrder(params);
	}

	// 订单号：当前时间戳加四位随机数
	private String generateOrderNo() {
		Random r = new Random();
		// nextInt(9999) gives 0..9998, and % 9000 + 1000 folds that into 1000..9999, so the suffix
		// always has four digits. For example, a draw of 9500 gives 500 + 1000 = 1500, which is
		// appended to the millisecond clock value.
		int i = r.nextInt(9999) % 9000 + 1000;
		return System.currentTimeMillis() + "" + i;
	}

	public void createServerOrder() {
		LoadingDialog.show(this, "正在努力的加载...");
		new BankPayTask(this).execute();
	}

	public void startBankCardQuery(String bankCardType, String bankName,
			int position) {
		LoadingDialog.show(this, "正在努力的加载...");
		new BankCardCheckTask(this, bankCardType,
				bankName, position).execute();
	}

	public void submitOrder(NameValuePair[] params) {
		LoadingDialog.show(this, "正在努力的加载...");
		new SessionTokenTask(this, params).execute();
	}

	@Override
	public void onClick(View v) {
		// Back and the title both cancel: they report code -1 to ChargeActivity.paymentListener,
		// then close this screen and the one registered as "ChargeActivity". The null checks cover
		// clicks that arrive before initViews has found the views.
		if (backView != null && v.getId() == backView.getId()) {
			PayResultFlag.paySuccess = false;
			PaymentErrorMsg pm = new PaymentErrorMsg();
			pm.money = amount;
			pm.msg = "用户取消充值！";
			pm.code = -1;
			ChargeActivity.paymentListener.paymentError(pm);
			this.finish();
			ActivityStack.getInstance().finishActivity("ChargeActivity");
		} else if (chargeTitleView != null
				&& v.getId() == chargeTitleView.getId()) {
			PayResultFlag.paySuccess = false;
			PaymentErrorMsg pm = new PaymentErrorMsg();
			pm.money = amount;
			pm.code = -1;
			pm.msg = "用户取消充值！";
			ChargeActivity.paymentListener.paymentError(pm);
			this.finish();
			ActivityStack.getInstance().finishActivity("ChargeActivity");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(ResUtils.getLayoutId(this, "sdk_sfpay_bank"));
		this.context = getApplicationContext();
		Intent intent = getIntent();
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		// A missing "money" extra gives 0.
		amount = intent.getIntExtra("money", 0);
		productName = intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		attach = intent.getStringExtra("attach");
		// The order number must exist before createServerOrder starts its task. Registering under
		// "ShenFuPayBankActivity" lets ShenFuPayResult close this screen by that name.
		this.merchantOrderNo = generateOrderNo();
		ActivityStack.getInstance().addActivity("ShenFuPayBankActivity", this);
		this.createServerOrder();
		this.initViews();
	}
}
