/*
 * Tests the prepaid-card screen ShenFuCardPay, reached through the charge screen's cardpay
 * channel. It covers the card type dialog, the amount popup, the checks done before a card order
 * is sent, and SdkServer answering the order as paid or unpaid. setUp logs in and calls showPay
 * with money "30". results keeps the raw object each callback receives, and tests cast it.
 * tearDown clears XHDSDKService's login fields and ChargeActivity.paymentListener after onDestroy,
 * because those static fields outlive each test's activities.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.SdkHost;
import com.game.sdk.XHDSDKManager;
import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.login.PayResultFlag;
import com.game.sdk.util.LoadingDialog;
import com.game.sdk.util.ResUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CardPayTest {
    /**
     * Holds a PaymentCallbackInfo for each success and a PaymentErrorMsg for each error, in
     * arrival order.
     */
    private final List<Object> results = new ArrayList<>();
    private ChargeActivity charge;
    private ShenFuCardPay pay;

    @Before
    public void setUp() throws Exception {
        Activity game = SdkHost.startGame();
        XHDSDKManager.getInstance().init(game);
        SdkHost.login(game, null);
        XHDSDKManager.getInstance().showPay(game, "r1", "30", "s1", "元宝", "300元宝", "a1", new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) { results.add(info); }
            public void paymentError(PaymentErrorMsg msg) { results.add(msg); }
        });
        charge = Robolectric.buildActivity(ChargeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        pay = Robolectric.buildActivity(ShenFuCardPay.class, SdkHost.choosePayChannel(charge, "cardpay")).setup().get();
    }

    @After
    public void tearDown() {
        XHDSDKManager.getInstance().onDestroy();
        XHDSDKService.loggedIn = false;
        XHDSDKService.userInfo = null;
        ChargeActivity.paymentListener = null;
    }

    private static View view(Activity a, String id) {
        return a.findViewById(ResUtils.getId(a, id));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /**
     * Opens the type dialog and clicks its row by index. Index 0 yields cardtype PT030_75_CM and
     * index 14 yields PT018_31_SNDA, as the tests assert.
     */
    private void chooseType(int item) {
        view(pay, "et_mobliecard_type").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private void submit(String cardNo, String cardPwd) {
        ((TextView) view(pay, "et_mobliecard_no")).setText(cardNo);
        ((TextView) view(pay, "et_mobliecard_pwd")).setText(cardPwd);
        // Fills number and password before clicking pay, because the checks read both fields at
        // the click.
        view(pay, "tv_pay").performClick();
    }

    @Test
    public void paidCardOrderShowsTheOrderAndLeavingPaysTheGame() throws Exception {
        // The paid flag must be set before submitting. The screen finishes only after the server's
        // answer arrives, so the test awaits that.
        SdkServer.paid = true;
        chooseType(0);
        submit("12345678901234567", "123456789012345678");
        SdkHost.await(pay::isFinishing);

        // The first recorded cardorder request must carry the card type code, the card number and
        // the logged-in username.
        Map<String, String> sent = SdkServer.requests("cardorder").get(0);
        assertEquals("PT030_75_CM", sent.get("cardtype"));
        assertEquals("12345678901234567", sent.get("cardno"));
        assertEquals("player1", sent.get("username"));
        Intent next = shadowOf(pay).getNextStartedActivity();
        MoblieCardNextDealActivity deal = Robolectric.buildActivity(MoblieCardNextDealActivity.class, next).setup().get();
        // the stand-in's hidden-key answer reads 1 as the order number
        assertEquals("订单号：1", text(deal, "tv_orderid"));
        // The amount line shows the money passed to showPay.
        assertEquals("订单金额：30元", text(deal, "tv_money"));

        // Confirming closes the deal and charge screens, sets PayResultFlag.paySuccess, and
        // reports money 30 with the success message to the game.
        view(deal, "btn_sure").performClick();
        assertTrue(deal.isFinishing());
        assertTrue(charge.isFinishing());
        assertTrue(PayResultFlag.paySuccess);
        PaymentCallbackInfo info = (PaymentCallbackInfo) results.get(0);
        assertEquals(30, info.money);
        assertEquals("支付成功", info.msg);
    }

    @Test
    public void unpaidCardOrderToastsTheMessageAndStays() throws Exception {
        chooseType(1);
        submit("123456789012345", "1234567890123456789");
        // The loading dialog closing marks the server's answer as handled.
        SdkHost.await(() -> !LoadingDialog.isShowing());

        // The server's message reads "0". The order is still recorded with status "unpaid", and
        // the screen neither finishes nor starts another nor reports to the game.
        assertEquals("0", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", SdkServer.orders.get(0).get("status"));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void typeDialogAndAmountPopupSetTheirFields() {
        // Picking row 14 sets both the shown type name and the cardType code that orders send.
        chooseType(14);
        assertEquals("盛大互动娱乐卡", text(pay, "et_mobliecard_type"));
        assertEquals("PT018_31_SNDA", pay.cardType);

        view(pay, "iv_mobliecard_money").performClick();
        PopupWindow popup = shadowOf(SdkHost.app()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(ResUtils.getId(pay, "lv_money"));
        // Row 3 of the amount list shows "50". Clicking that position writes 50 into et_money and
        // dismisses the popup.
        assertEquals("50", ((TextView) list.getAdapter().getView(3, null, list)).getText().toString());
        list.performItemClick(null, 3, 3);
        assertEquals("50", text(pay, "et_money"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void cardFailingItsCheckIsNotSent() {
        // Type 5 requires a 9-digit card number, so an 8-digit number is refused with that toast
        // and no cardorder request is made.
        chooseType(5);
        submit("12345678", "123456789012");
        assertEquals("Q币卡卡号应为9位数字", ShadowToast.getTextOfLatestToast());
        assertTrue(SdkServer.requests("cardorder").isEmpty());
    }

    @Test
    public void emptyCardNumberIsRefused() {
        // An empty card number is refused with the empty-fields toast before any cardorder request
        // is made.
        chooseType(0);
        submit("", "123456789012345678");
        assertEquals("充值卡卡号与密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(SdkServer.requests("cardorder").isEmpty());
    }
}
