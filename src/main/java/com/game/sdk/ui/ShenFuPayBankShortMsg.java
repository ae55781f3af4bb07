/*
 * Collects card and identity details for one chosen bank and completes a quick payment in two
 * gateway calls that share the sessionToken from the launching intent. The send-code button checks
 * the agreement box, starts a 60-second SmsCountDownTimer and runs the precheck request on
 * TaskExecutor, which makes the gateway send an SMS code. The pay button then sends that code to
 * the payment endpoint, also off the UI thread. Both calls report through showToast, and a
 * successful payment opens ShenFuPayResult with the sign status. Back and title only close this
 * screen.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.game.sdk.XHDSDKService;
import com.game.sdk.payment.HttpUtil;
import com.game.sdk.util.ActivityStack;
import com.game.sdk.util.Logger;
import com.game.sdk.util.ResUtils;
import com.game.sdk.util.SdkUtil;
import com.game.sdk.util.TaskExecutor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

public class ShenFuPayBankShortMsg extends Activity implements View.OnClickListener {

	/**
	 * Selects the logo in initViews; it is 0 when the extra is missing, which shows the first
	 * bank's logo.
	 */
	private int position;

	private String bankType;

	private String bankCode;

	private String bankName;

	private String attach;

	private String callbackUrl;

	private String productDesc;

	private String productName;

	private int money;

	private String serverId;

	private String roleId;

	private ImageView bankLogoView;// 银行图标

	private TextView bankNameView;// 银行名称

	private TextView bankTypeView;// 借记卡 信用卡

	private TextView moneyView;// 钱

	private TextView productNameView;// 商品名称

	private TextView chargeTitleView;

	private View backView;

	private Context context;

	private EditText cardNoInput;// 银行卡号

	private EditText realNameInput;// 真实姓名

	private EditText idNoInput;// 身份证号

	private EditText mobileNoInput;// 手机号

	private EditText cvv2Input;// cvv2

	private EditText validThruInput;// 有效期

	private EditText validateCodeInput;// 短信验证码

	private CheckBox agreementCheckBox;

	private TextView agreementView;

	private Button payButton;

	Button sendCodeButton;

	/**
	 * Created in onCreate before any click can start it; sendValidateCode stops it again when the
	 * request throws.
	 */
	private SmsCountDownTimer smsTimer;

	/**
	 * Taken from the launching intent and sent with both the precheck and the payment request,
	 * tying the two calls together.
	 */
	private String sessionToken;

	/**
	 * Posts to the payment endpoint through HttpUtil.postSigned and returns the fastjson reply as
	 * a Map. It is called from a worker thread in confirmPayment.
	 */
	public static Map sendPaymentRequest(NameValuePair[] parameters)
			throws IOException {
		return JSONObject
				.parseObject(HttpUtil
						.postSigned(
								"https://mgw.shengpay.com/mas/api-acquire-channel/services/express/payment",
								parameters));
	}

	private void initViews() {
		sendCodeButton = (Button) findViewById(ResUtils.getId(context, "btn_sendMsg"));

		payButton = (Button) findViewById(ResUtils.getId(context, "btn_goPay"));
		cardNoInput = (EditText) findViewById(ResUtils.getId(context, "ed_bankCardNo"));

		validateCodeInput = (EditText) findViewById(ResUtils.getId(context, "ed_validateCode"));

		realNameInput = (EditText) findViewById(ResUtils.getId(context, "ed_realName"));

		idNoInput = (EditText) findViewById(ResUtils.getId(context, "ed_idNo"));

		mobileNoInput = (EditText) findViewById(ResUtils.getId(context, "ed_mobileNo"));

		cvv2Input = (EditText) findViewById(ResUtils.getId(context, "ed_cvv2"));

		validThruInput = (EditText) findViewById(ResUtils.getId(context, "ed_validThru"));

		bankLogoView = (ImageView) findViewById(ResUtils.getId(context, "im_banklogo"));
		bankNameView = (TextView) findViewById(ResUtils.getId(context, "tv_bankName"));
		bankTypeView = (TextView) findViewById(ResUtils.getId(context, "tv_bankType"));
		moneyView = (TextView) findViewById(ResUtils.getId(context, "tv_money"));
		productNameView = (TextView) findViewById(ResUtils.getId(context, "tv_productname"));
		chargeTitleView = (TextView) findViewById(ResUtils.getId(context, "tv_charge_title"));
		backView = findViewById(ResUtils.getId(context, "tv_back"));
		this.agreementView = (TextView) findViewById(ResUtils.getId(context, "tv_sfpxieyi"));
		this.agreementCheckBox = (CheckBox) findViewById(ResUtils.getId(context, "check_xieyi"));

		agreementView.setOnClickListener(this);
		chargeTitleView.setOnClickListener(this);
		backView.setOnClickListener(this);
		// Positions 0 to 10 follow the bankNames order in ShenFuPayBankActivity. Any other value
		// leaves the logo view with its layout background.
		switch (position) {
		case 0:
			bankLogoView
					.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_bank_gongshang"));
			break;
		case 1:
			bankLogoView
					.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_bank_nongye"));
			break;
		case 2:
			bankLogoView
					.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_bank_china"));
			break;
		case 3:
			bankLogoView
					.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_bank_jianshe"));
			break;
		case 4:
			bankLogoView
					.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_bank_jiaotong"));
			break;
		case 5:
			bankLogoView
					.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_bank_guangda"));
			break;
		case 6:
			bankLogoView
					.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_bank_zhongxin"));
			break;
		case 7:
			bankLogoView
					.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_bank_guangfa"));
			break;
		case 8:
			bankLogoView
					.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_bank_chuxu"));
			break;
		case 9:
			bankLogoView
					.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_bank_pingan"));
			break;
		case 10:
			bankLogoView
					.setBackgroundResource(ResUtils.getDrawableId(context, "sdk_bank_zhaoshan"));
			break;
		}

		sendCodeButton.setOnClickListener(this);

		payButton.setOnClickListener(this);

		productNameView.setText(productName);
		moneyView.setText(money + "元");
		bankNameView.setText(bankName);

		// Only "DR" changes the label; any other type keeps the text from the layout.
		if (bankType.equals("DR")) {
			bankTypeView.setText("(储蓄卡)");
		}

	}

	/**
	 * Runs on a TaskExecutor thread, which is why toasts go through showToast. On "SUCCESS" it
	 * reads signStatus and starts ShenFuPayResult with resultCode 1, adding the new-task flag. Any
	 * other code shows returnMessage. Any exception shows "请求失败", including a missing field whose
	 * toString throws.
	 */
	private void confirmPayment(String validateCode) {
		NameValuePair[] params = new NameValuePair[] {
				new NameValuePair("merchantNo", "YOUR_MERCHANT_NO"),
				new NameValuePair("charset", "UTF-8"),
				new NameValuePair("requestTime", HttpUtil.currentTimestamp()),
				new NameValuePair("sessionToken", sessionToken),
				new NameValuePair("validateCode", validateCode),
				new NameValuePair("isSign", "true"),
				new NameValuePair("userIp", SdkUtil.getLocalIpAddress()) };

		try {
			Map jobj = sendPaymentRequest(params);
			String result = jobj.get("returnCode").toString();
			if (result.equals("SUCCESS")) {
				String orderAmount = jobj.get("orderAmount").toString();
				String signStatus = jobj.get("signStatus").toString();

				Intent intent = new Intent(this, ShenFuPayResult.class);
				intent.putExtra("resultCode", 1);
				intent.putExtra("money", this.money);
				intent.putExtra("signStatus", signStatus);
				intent.putExtra("productname", this.productName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
			} else {

				showToast(jobj.get("returnMessage").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("请求失败");
		}

	}

	/**
	 * Posts to the UI thread because the callers run on worker threads; the toast uses the
	 * application context.
	 */
	private void showToast(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 发送验证码
	 */
	private void sendValidateCode(String bankCardNo, String cvv2,
			String validThru, String realName, String idNo, String mobileNo) {

		Logger.msg("用户名==="+XHDSDKService.userInfo.username);
		// One timestamp serves as both the request time and the member registration time reported
		// in riskExtItems.
		String time = HttpUtil.currentTimestamp();
		Map member = new HashMap();
		member.put("outMemberId", XHDSDKService.userInfo.username);
		member.put("outMemberRegistTime", time);
		member.put("outMemberRegistIP", "203.0.113.27");
		member.put("outMemberVerifyStatus", "1");
		member.put("outMemberName", realName);
		member.put("outMemberMobile", mobileNo);

		// The member map, keyed by the logged-in username from XHDSDKService.userInfo, is
		// serialized with fastjson and sent as the riskExtItems string.
		String riskExtItems = JSONObject.toJSONString(member);

		// Every press sends an empty agreementNo and isResendValidateCode "false". idType "IC"
		// marks idNo as an ID card, per the inline comment.
		NameValuePair[] params = new NameValuePair[] {
				new NameValuePair("merchantNo", "YOUR_MERCHANT_NO"),
				new NameValuePair("charset", "UTF-8"),
				new NameValuePair("requestTime", time),
				new NameValuePair("sessionToken", sessionToken),
				new NameValuePair("agreementNo", ""),
				new NameValuePair("isResendValidateCode", "false"),
				new NameValuePair("outMemberId", XHDSDKService.userInfo.username),
				new NameValuePair("bankCode", bankCode),
				new NameValuePair("bankCardType", bankType),
				new NameValuePair("bankCardNo", bankCardNo),
				new NameValuePair("cvv2", cvv2), new NameValuePair("validThru", validThru),
				new NameValuePair("realName", realName), new NameValuePair("idNo", idNo),
				new NameValuePair("idType", "IC"),// IC：身份证
				new NameValuePair("mobileNo", mobileNo),
				new NameValuePair("userIp", SdkUtil.getLocalIpAddress()),
				new NameValuePair("riskExtItems", riskExtItems) };

		// A non-SUCCESS reply only shows the gateway message and leaves the timer counting. Only
		// an exception cancels the timer and runs its onFinish on the UI thread before the failure
		// toast.
		try {
			Map jobj = precheckPayment(params);
			String result = jobj.get("returnCode").toString();
			if (result.equals("SUCCESS")) {
				showToast("验证码已发送，请注意查收！");
			} else {

				showToast(jobj.get("returnMessage").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			smsTimer.cancel();
			runOnUiThread(new Runnable() {
				public void run() {
					smsTimer.onFinish();
				}
			});
			showToast("请求失败");
		}
	}

	/**
	 * 预验证，用来发送验证码
	 */
	public static Map precheckPayment(NameValuePair[] parameters)
			throws IOException {
		return JSONObject
				.parseObject(HttpUtil
						.postSigned(
								"https://mgw.shengpay.com/mas/api-acquire-channel/services/express/precheckForPayment",
								parameters));
	}

	@Override
	public void onClick(View v) {
		// These ifs are independent rather than else-if; each compares the clicked id with one
		// view.
		if (v.getId() == sendCodeButton.getId()) {// 发送验证码

			// Sending a code and paying are both blocked until the agreement box is checked.
			if (!this.agreementCheckBox.isChecked()) {
				Toast.makeText(context, "请先同意盛付通快捷支付协议", Toast.LENGTH_SHORT).show();
				return;
			}
			// The inputs are read here on the UI thread and captured in finals for the worker
			// runnable. Values are trimmed but not otherwise checked, so empty fields go out as
			// empty strings.
			final String cardNo = cardNoInput.getText().toString().trim();
			final String cvv2 = cvv2Input.getText().toString().trim();
			final String validThru = validThruInput.getText().toString().trim();
			final String realName = realNameInput.getText().toString().trim();
			final String idNo = idNoInput.getText().toString().trim();
			final String mobileNo = mobileNoInput.getText().toString().trim();
			// The countdown starts before the request is sent; sendValidateCode stops it only if
			// the request throws.
			smsTimer.start();
			TaskExecutor.getInstance().execute(new Runnable() {
				public void run() {
					sendValidateCode(cardNo, cvv2, validThru, realName, idNo, mobileNo);
				}
			});
		}
		if (v.getId() == payButton.getId()) {
			if (!this.agreementCheckBox.isChecked()) {
				Toast.makeText(context, "请先同意盛付通快捷支付协议", Toast.LENGTH_SHORT).show();
				return;
			}
			// The code is sent as typed after trimming; nothing checks that a code was requested
			// first.
			final String validateCode = validateCodeInput.getText().toString()
					.trim();
			TaskExecutor.getInstance().execute(new Runnable() {
				public void run() {
					confirmPayment(validateCode);
				}
			});

		}
		if (v.getId() == agreementView.getId()) {
			startActivity(new Intent(this, ShenFuPayAgreement.class));
		}
		// Unlike the bank-list screen, leaving here reports nothing to the payment listener and
		// closes only this screen.
		if (backView != null && v.getId() == backView.getId()) {
			this.finish();
		} else if (chargeTitleView != null
				&& v.getId() == chargeTitleView.getId()) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(ResUtils.getLayoutId(this, "sdk_savingscard"));

		context = this.getApplicationContext();
		// 60000 ms in total with a 1000 ms tick, so 60 ticks.
		smsTimer = new SmsCountDownTimer(this, 60 * 1000, 1000);
		Intent intent = getIntent();
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		money = intent.getIntExtra("money", 0);
		productName = intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		attach = intent.getStringExtra("attach");
		bankName = intent.getStringExtra("bankName");
		bankCode = intent.getStringExtra("bankCode");
		bankType = intent.getStringExtra("bankType");
		position = intent.getIntExtra("position", 0);
		sessionToken = intent.getStringExtra("sessionToken");

		// The registered name lets ShenFuPayResult finish this screen once the payment is done.
		ActivityStack.getInstance().addActivity("ShenFuPayBankShortMsg",
				this);
		this.initViews();

	}

}
