/*
 * Tests the bank-card payment path through the charge screen, ShenFuPayBankActivity's bank list,
 * the SMS screen ShenFuPayBankShortMsg and ShenFuPayResult. SdkServer takes the order and
 * GatewayServer answers as the payment gateway, both on loopback. setUp logs in, calls showPay
 * with money "30" and a notify URL, and picks the sfpaybank channel. It leaves payIntent unbuilt
 * so that each test sets server flags, bank list or key before the bank screen starts. What the
 * game's listener receives is collected as strings in results, so a test can assert exactly one
 * success or none.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.SdkHost;
import com.game.sdk.XHDSDKManager;
import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.payment.HttpUtil;
import com.game.sdk.util.ResUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import standin.GatewayServer;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class BankPayTest {
    /**
     * Each entry is "success <money> <msg>" or "error <msg>", in the order the callbacks arrive.
     */
    private final List<String> results = new ArrayList<>();
    private Activity game;
    private ChargeActivity charge;
    private Intent payIntent;
    private ShenFuPayBankActivity bank;
    private ShenFuPayBankShortMsg sms;

    @Before
    public void setUp() throws Exception {
        game = SdkHost.startGame();
        XHDSDKManager.getInstance().init(game);
        // The gateway is started and reset in every test, because tests change its static paid
        // flag and its bank list.
        GatewayServer.start();
        GatewayServer.reset();
        SdkHost.login(game, null);
        XHDSDKManager.getInstance().showPay(game, "role1", "30", "s1", "元宝", "300元宝", "https://game.test/notify", "a1", new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) {
                results.add("success " + info.money + " " + info.msg);
            }

            public void paymentError(PaymentErrorMsg msg) {
                results.add("error " + msg.msg);
            }
        });
        charge = Robolectric.buildActivity(ChargeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        payIntent = SdkHost.choosePayChannel(charge, "sfpaybank");
    }

    @After
    public void tearDown() {
        XHDSDKManager.getInstance().onDestroy();
    }

    private static View view(Activity a, String id) {
        return a.findViewById(ResUtils.getId(a, id));
    }

    private static void click(Activity a, String id) {
        view(a, id).performClick();
    }

    /**
     * Returns the first recorded gateway request with that path, or null if there is none. Tests
     * use the null to prove a call was never made.
     */
    private static Map<String, String> gatewayRequest(String path) {
        for (Map<String, String> r : GatewayServer.requests) {
            if (r.get("path").equals(path)) {
                return r;
            }
        }
        return null;
    }

    /** the bank list with its order taken and its session token in hand; the first savings-card row chosen */
    private void chooseBank() throws Exception {
        // The order must be accepted for the list to stay open.
        // refusedBankOrderClosesBothScreensWithTheServersMessage leaves this flag false and both
        // screens close. The row is clicked only after sessionToken is set, because the later
        // precheck request is asserted to carry that token.
        SdkServer.paid = true;
        bank = Robolectric.buildActivity(ShenFuPayBankActivity.class, payIntent).setup().get();
        SdkHost.await(() -> bank.sessionToken != null);
        ((ListView) view(bank, "lv_savingscard")).getChildAt(0).performClick();
    }

    private ShenFuPayBankShortMsg openSmsScreen() throws Exception {
        chooseBank();
        // The SMS screen starts only after the gateway answers in the background.
        // peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
        // then takes it.
        SdkHost.await(() -> shadowOf(bank).peekNextStartedActivity() != null);
        Intent next = shadowOf(bank).getNextStartedActivity();
        assertEquals(ShenFuPayBankShortMsg.class.getName(), next.getComponent().getClassName());
        // The notify URL given to showPay must reach the SMS screen as the fcallbackurl extra.
        assertEquals("https://game.test/notify", next.getStringExtra("fcallbackurl"));
        return Robolectric.buildActivity(ShenFuPayBankShortMsg.class, next).setup().get();
    }

    /** the bank card paid through the SMS screen, on its result screen */
    private ShenFuPayResult paidResult() throws Exception {
        sms = openSmsScreen();
        // The first savings-card row is looked up with bankCode ICBC and card type DR, and its
        // bank name shows on the SMS screen.
        Map<String, String> query = gatewayRequest("getInstList");
        assertEquals("ICBC", query.get("bankCode"));
        assertEquals("DR", query.get("bankCardType"));
        assertEquals("工商银行", ((TextView) view(sms, "tv_bankName")).getText().toString());

        // The agreement box must be checked first. Without it both buttons are refused, as
        // uncheckedAgreementStopsCodeAndPaymentAndItsLinkOpensTheAgreement shows.
        click(sms, "check_xieyi");
        click(sms, "btn_sendMsg");
        SdkHost.await(() -> "验证码已发送，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(bank.sessionToken, gatewayRequest("precheckForPayment").get("sessionToken"));
        // The paid flag is set only now, so that the payment answer reads as paid while the
        // earlier calls run unchanged.
        GatewayServer.paid = true;
        click(sms, "btn_goPay");

        SdkHost.await(() -> shadowOf(sms).peekNextStartedActivity() != null);
        Intent next = shadowOf(sms).getNextStartedActivity();
        assertEquals(ShenFuPayResult.class.getName(), next.getComponent().getClassName());
        ShenFuPayResult result = Robolectric.buildActivity(ShenFuPayResult.class, next).setup().get();
        // Reaching this screen with a successful sign status is what the two success tests build
        // on.
        assertEquals("签约状态：签约成功", ((TextView) view(result, "tv_signStatus")).getText().toString());
        return result;
    }

    @Test
    public void bankCardPaymentReachesThePaidResultAndClosesEveryPayScreen() throws Exception {
        ShenFuPayResult result = paidResult();
        click(result, "btn_goBack");
        // Going back reports exactly one success with money 30 and finishes all four pay screens.
        assertEquals(List.of("success 30 支付成功"), results);
        assertTrue(result.isFinishing() && sms.isFinishing() && bank.isFinishing() && charge.isFinishing());
    }

    @Test
    public void backKeyOnThePaidResultStillReportsTheSuccess() throws Exception {
        ShenFuPayResult result = paidResult();
        // A full back key press, down then up, must report the same single success as the button
        // and close the screens.
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("success 30 支付成功"), results);
        assertTrue(result.isFinishing() && sms.isFinishing() && charge.isFinishing());
    }

    @Test
    public void paidAnswerWithoutTheGatewaysSignatureIsRefused() throws Exception {
        sms = openSmsScreen();
        click(sms, "check_xieyi");
        GatewayServer.paid = true;
        // A freshly generated RSA public key replaces the gateway key, so the gateway's paid
        // answer no longer verifies. The payment request is still sent, but the app shows the
        // failure toast, starts no result screen and calls no callback.
        HttpUtil.gatewayPublicKey = Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
        click(sms, "btn_goPay");
        SdkHost.await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(gatewayRequest("payment"));
        assertNull(shadowOf(sms).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    @Test
    public void unpaidAnswerShowsItsMessageAndNoResult() throws Exception {
        sms = openSmsScreen();
        click(sms, "check_xieyi");
        // GatewayServer.paid is left false, so the answer is unpaid: its message is toasted and
        // the SMS screen stays open.
        click(sms, "btn_goPay");
        SdkHost.await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(sms).getNextStartedActivity());
        assertTrue(results.isEmpty());
        assertFalse(sms.isFinishing());
    }

    @Test
    public void uncheckedAgreementStopsCodeAndPaymentAndItsLinkOpensTheAgreement() throws Exception {
        sms = openSmsScreen();
        // With the box unchecked, both buttons give the same agreement toast. The send button
        // stays enabled and neither gateway request is made.
        click(sms, "btn_sendMsg");
        click(sms, "btn_goPay");
        assertEquals("请先同意盛付通快捷支付协议", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.sendCodeButton.isEnabled());
        assertNull(gatewayRequest("precheckForPayment"));
        assertNull(gatewayRequest("payment"));

        click(sms, "tv_sfpxieyi");
        assertEquals(ShenFuPayAgreement.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bankTheGatewayDoesNotListKeepsTheUserOnTheList() throws Exception {
        // Removing the ICBC/DR entry makes the first savings row unsupported, so the list toasts
        // and neither moves on nor closes.
        GatewayServer.banks.remove("ICBC/DR");
        chooseBank();
        SdkHost.await(() -> "暂不支持该银行卡，请重新选择！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(bank).getNextStartedActivity());
        assertFalse(bank.isFinishing());
    }

    @Test
    public void refusedBankOrderClosesBothScreensWithTheServersMessage() throws Exception {
        // SdkServer.paid is left false here, so the bank order is refused. The bank and charge
        // screens both finish before any gateway call.
        bank = Robolectric.buildActivity(ShenFuPayBankActivity.class, payIntent).setup().get();
        SdkHost.await(() -> bank.isFinishing());
        assertTrue(charge.isFinishing());
        // the server's message: the stand-in's hidden-key answer {"": 0} reads as "0"
        assertEquals("0", ShadowToast.getTextOfLatestToast());
        // The bank order request carries the money given to showPay as the string "30".
        assertEquals("30", SdkServer.requests("bankorder").get(0).get("money"));
        assertTrue(GatewayServer.requests.isEmpty());
    }

    @Test
    public void sendCodeButtonCountsDownThenComesBack() throws Exception {
        sms = openSmsScreen();
        click(sms, "check_xieyi");
        click(sms, "btn_sendMsg");
        // Twenty seconds after sending, the button is disabled and reads 40 seconds, so the
        // countdown starts at 60. After 40 more seconds, 60 in all, it is enabled again with its
        // original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(sms.sendCodeButton.isEnabled());
        assertEquals("40秒", sms.sendCodeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(sms.sendCodeButton.isEnabled());
        assertEquals("获取验证码", sms.sendCodeButton.getText().toString());
    }
}
