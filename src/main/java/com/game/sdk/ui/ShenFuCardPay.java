/*
 * Runs a prepaid-card payment screen. onCreate reads the order extras, fills eight fixed amount
 * options and sends every click to onClick. The amount and card type are picked from a popup list
 * and a dialog, handled by MoneyItemClickListener and CardTypeClickListener, both of which receive
 * this activity. Both inputs have their key listeners removed, so they can't be typed into. Pay
 * requires a non-empty cardType and a non-empty trimmed card number and password. It then runs the
 * CardValidator check matching the cardType code, and submitOrder starts CardPayTask. Back and the
 * title report a user cancellation and close this screen and ChargeActivity.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.login.PayResultFlag;
import com.game.sdk.util.ActivityStack;
import com.game.sdk.util.CardValidator;
import com.game.sdk.util.DisplayUtil;
import com.game.sdk.util.LoadingDialog;
import com.game.sdk.util.Logger;
import com.game.sdk.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 神付卡充值界面
 */
public class ShenFuCardPay extends Activity implements View.OnClickListener {
	String serverId;
	String roleId;
	String productName;
	Context context;
	/**
	 * 金额列表
	 */
	List moneyOptions = new ArrayList<>();
	/**
	 * 金额选项适配器
	 */
	private PayOptionAdapter moneyAdapter;
	/**
	 * 金额选择弹窗
	 */
	PopupWindow moneyPopup;
	/**
	 * 充值金额输入框
	 */
	EditText moneyInput;
	/**
	 * 卡类型输入框
	 */
	EditText cardTypeInput;
	/**
	 * 是否竖屏
	 */
	private boolean portrait;
	/**
	 * 金额下拉框
	 */
	private ImageView moneyArrow;
	/**
	 * 卡类型下拉框
	 */
	private ImageView cardTypeArrow;
	/**
	 * 标题返回按钮
	 */
	private View backView;
	/**
	 * 标题,点击也能返回
	 */
	private TextView titleView;
	/**
	 * 充值金额标签
	 */
	private TextView moneyView;
	/**
	 * 选择类型布局
	 */
	private RelativeLayout typeLayout;
	/**
	 * 商品名称标签
	 */
	private TextView productNameView;
	/**
	 * 冲值按钮
	 */
	private TextView payView;
	/**
	 * 充值卡号
	 */
	private EditText cardNoInput;
	/**
	 * 充值卡密码
	 */
	private EditText cardPwdInput;
	/**
	 * Order amount from the Intent, 0 if absent. It is shown in moneyView and reported on cancel,
	 * but the amount passed to CardPayTask comes from moneyInput instead.
	 */
	public int money;
	/**
	 * Sixteen display names, passed to the type dialog in this order.
	 */
	private String[] cardTypes = new String[] { "移动充值卡", "联通充值卡", "电信充值卡", "盛付通娱乐一卡通",
			"骏网一卡通", "Q币卡", "征途卡", "久游卡", "网易卡", "完美卡", "搜狐卡", "纵游一卡通", "天下一卡通",
			"天宏一卡通", "盛大互动娱乐卡", "盛大一卡通" };
	/**
	 * Stays null until a type is picked, and pay refuses while it is empty. The validation chain
	 * in onClick compares it with codes such as "PT030_75_CM", not with the names in cardTypes.
	 */
	String cardType;
	LayoutInflater inflater;
	private String callbackUrl;
	String attach;
	private String productDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this,"sdk_sfpay_card"));
		context = getApplicationContext();
		// Read once at creation from the application context. showMoneyPopup uses it to choose
		// screen width or height for the popup size.
		portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Intent it = getIntent();
		roleId = it.getStringExtra("roleid");
		serverId = it.getStringExtra("serverid");
		money = it.getIntExtra("money", 0);
		productName = it.getStringExtra("productname");
		productDesc = it.getStringExtra("productdesc");
		callbackUrl = it.getStringExtra("fcallbackurl");
		attach = it.getStringExtra("attach");
		// Fixed amount choices, listed in ascending order, as strings.
		moneyOptions.add("10");
		moneyOptions.add("20");
		moneyOptions.add("30");
		moneyOptions.add("50");
		moneyOptions.add("100");
		moneyOptions.add("200");
		moneyOptions.add("300");
		moneyOptions.add("500");
		// 初始化控件
		typeLayout = (RelativeLayout) findViewById(ResUtils.getId(context, "rl_select_type"));
		productNameView = (TextView) findViewById(ResUtils.getId(context, "tv_productname"));
		moneyView = (TextView) findViewById(ResUtils.getId(context, "tv_money"));
		backView = findViewById(ResUtils.getId(context, "tv_back"));
		titleView = (TextView) findViewById(ResUtils.getId(context, "tv_charge_title"));
		moneyInput = (EditText) findViewById(ResUtils.getId(context, "et_money"));
		moneyArrow = (ImageView) findViewById(ResUtils.getId(context, "iv_mobliecard_money"));
		cardTypeInput = (EditText) findViewById(ResUtils.getId(context, "et_mobliecard_type"));
		cardTypeArrow = (ImageView) findViewById(ResUtils.getId(context, "iv_mobliecard_type"));
		// With no key listener the field can't be typed into, so its text comes only from the type
		// dialog.
		cardTypeInput.setKeyListener(null);
		cardNoInput = (EditText) findViewById(ResUtils.getId(context, "et_mobliecard_no"));
		cardPwdInput = (EditText) findViewById(ResUtils.getId(context, "et_mobliecard_pwd"));
		moneyView.setText(money + "");
		productNameView.setText(productName);
		// Same for the amount: only the popup list sets it.
		moneyInput.setKeyListener(null);
		moneyInput.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
		titleView.setOnClickListener(this);
		cardTypeInput.setOnClickListener(this);
		cardTypeArrow.setOnClickListener(this);
		moneyArrow.setOnClickListener(this);
		// 冲值按钮
		payView = (TextView) findViewById(ResUtils.getId(context, "tv_pay"));
		payView.setOnClickListener(this);
	}

	/**
	 * Toggles the popup: a tap while it is showing closes it. Portrait width is screen width minus
	 * 27dp. Landscape uses screen height minus -75dp, which means plus 75dp. Example: a 1080 px
	 * width at density 3 gives 1080 - 81 = 999.
	 */
	private void showMoneyPopup(View v) {
		if (moneyPopup != null && moneyPopup.isShowing()) {
			moneyPopup.dismiss();
		} else {
			if (moneyAdapter == null) {
				moneyAdapter = new PayOptionAdapter(this);
			}
			int width = 0;
			if (portrait) {
				width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 27);
			} else {
				width = DisplayUtil.getScreenHeight(context) - DisplayUtil.dip2px(context, -75);
			}
			
			// The popup is created once, width - 5 by 400 px and focusable. Later calls only
			// refresh the adapter, so the width from the first call stays.
			if (moneyPopup == null) {
				View contentView = inflater.inflate(ResUtils.getLayoutId(context,"ttw_money_list"),
						null);
				ListView moneyLv = (ListView) contentView.findViewById(ResUtils.getId(context,"lv_money"));
				moneyLv.setCacheColorHint(0);
				moneyLv.setAdapter(moneyAdapter);
				moneyLv.setOnItemClickListener(new MoneyItemClickListener(this));
				moneyPopup = new PopupWindow(contentView, width - 5, 400, true);
				// Gives the popup window a transparent background.
				moneyPopup.setBackgroundDrawable(new ColorDrawable(0));
				moneyPopup.setContentView(contentView);
			} else {
				moneyAdapter.notifyDataSetChanged();
			}
			// Shifts the popup left by width minus 30dp from the arrow, so it ends near the
			// arrow's right side.
			moneyPopup.showAsDropDown(v, -width + DisplayUtil.dip2px(context, 30), 0);
		}
	}

	/**
	 * The amount text is not checked here; an empty moneyInput is passed on as is.
	 */
	private void submitOrder(String cardNo, String cardPwd) {
		LoadingDialog.show(this, "正在生成订单号...");
		String moneyStr = moneyInput.getText().toString();
		new CardPayTask(this, cardNo, cardPwd,moneyStr).execute();
	}

	/**
	 * 判断充值卡输入框是否为空
	 * 
	 * @return 为空返回true
	 */
	public boolean isCardInputEmpty(String cardNo, String cardPwd) {
		// TextUtils.isEmpty treats null and "" alike, so either missing value counts as empty.
		return TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardPwd);
	}

	@Override
	public void onClick(View v) {
		// No null guards on this branch, because onCreate assigns these views before any click can
		// arrive.
		if (v.getId() == moneyArrow.getId() || v.getId() == moneyInput.getId()) {
			// 金额选择框
			showMoneyPopup(moneyArrow);
		} else if (backView != null && v.getId() == backView.getId()) {
			// 返回键，也可取消充值
			PayResultFlag.paying = false;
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
		} else if (cardTypeInput.getId() == v.getId() || cardTypeArrow.getId() == v.getId()) {
			// 卡类型选择
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择充值卡类型");
			// Items are display names from cardTypes. CardTypeClickListener gets this activity so
			// it can store the choice.
			builder.setItems(cardTypes, new CardTypeClickListener(this))
					.create().show();
		} else if (v.getId() == payView.getId()) {
			Logger.msg("点击了充值按钮：");
			if (TextUtils.isEmpty(cardType)) {
				Toast.makeText(context, "请选择充值卡类型", Toast.LENGTH_SHORT).show();
			} else {
				String cardNo = cardNoInput.getText().toString().trim();
				String cardPwd = cardPwdInput.getText().toString().trim();
				if (isCardInputEmpty(cardNo, cardPwd)) {
					Toast.makeText(context, "充值卡卡号与密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// 验证充值卡信息
					Logger.msg("——————"+cardType);
					// At most one check applies, the one whose code equals cardType, and a failed
					// check returns without submitting. Any other cardType value, for example a
					// Q-coin or Shanda card code, skips validation entirely.
					if (cardType.equals("PT030_75_CM")
							&& !CardValidator.checkCmCard(context, cardNo, cardPwd)) {
						return;
					}
					if (cardType.equals("PT030_76_UC")
							&& !CardValidator.checkUcCard(context, cardNo, cardPwd)) {
						return;
					}
					if (cardType.equals("PT030_77_CT")
							&& !CardValidator.checkCtCard(context, cardNo, cardPwd)) {
						return;
					}
					
					if (cardType.equals("PT030_60_JWK")
							&& !CardValidator.checkJwkCard(context, cardNo,
									cardPwd)) {
						return;
					}
					if (cardType.equals("PT020_42_SNDA")
							&& !CardValidator.checkSndaCard(context, cardNo,
									cardPwd)) {
						return;
					}
					if (cardType.equals("PT030_61_ZTK")
							&& !CardValidator.checkZtkCard(context, cardNo,
									cardPwd)) {
						return;
					}
					if (cardType.equals("PT030_66_TXK")
							&& !CardValidator.checkTxkCard(context, cardNo,
									cardPwd)) {
						return;
					}
					if (cardType.equals("PT030_68_JYK")
							&& !CardValidator.checkJykCard(context, cardNo,
									cardPwd)) {
						return;
					}
					if (cardType.equals("PT030_63_WJK")
							&& !CardValidator.checkWjkCard(context, cardNo,
									cardPwd)) {
						return;
					}
					if (cardType.equals("PT030_62_WMK")
							&& !CardValidator.checkWmkCard(context, cardNo,
									cardPwd)) {
						return;
					}
					
					if (cardType.equals("PT030_64_SHK")
							&& !CardValidator.checkShkCard(context, cardNo,
									cardPwd)) {
						return;
					}
					if (cardType.equals("PT030_65_ZYK")
							&& !CardValidator.checkZykCard(context, cardNo,
									cardPwd)) {
						return;
					}
					if (cardType.equals("PT030_73_TXTK")
							&& !CardValidator.checkTxtkCard(context, cardNo,
									cardPwd)) {
						return;
					}
					if (cardType.equals("PT030_67_THK")
							&& !CardValidator.checkThkCard(context, cardNo,
									cardPwd)) {
						return;
					}
					// Reached when no matching check failed.
					submitOrder(cardNo, cardPwd);
				}
			}
		}
	}

}
