/*
 * Robolectric tests of the payment flow. Each test inits the SDK, runs its service, sets the
 * server balance to 1000 and logs in through SdkHost. It then calls showPay and builds the screens
 * from the intents they start. ChargeActivity lists the pay channels and hands the order on to a
 * channel screen. PtbActivity pays with platform coins, and OrderListActivity pages through past
 * orders. SdkServer holds the orders, flags and recorded requests that the tests read back.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PayChannel;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.login.OrderListActivity;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.ui.PtbActivity;
import com.game.sdk.ui.ShenFuCardPay;
import com.game.sdk.ui.ShenFuPayBankActivity;
import com.game.sdk.util.ResUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Activity game;
    private final List<Object> results = new ArrayList<>();
    /**
     * Both callbacks append to one list, so a test can check which fired and in what order.
     */
    private final OnPaymentListener listener = new OnPaymentListener() {
        public void paymentSuccess(PaymentCallbackInfo info) {
            results.add(info);
        }

        public void paymentError(PaymentErrorMsg error) {
            results.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        game = SdkHost.startGame();
        XHDSDKManager.getInstance().init(game);
        SdkHost.runStartedService();
        SdkServer.balance = 1000;
        // showPay needs a logged-in user, so each test logs in first.
        SdkHost.login(game, null);
    }

    @After
    public void tearDown() {
        XHDSDKManager.getInstance().onDestroy();
    }

    private View view(Object parent, String id) {
        int res = ResUtils.getId(game, id);
        // Ids are resolved through the game's resources and searched for in an activity or in a
        // view, such as a list row or a dialog's decor view.
        return parent instanceof Activity ? ((Activity) parent).findViewById(res) : ((View) parent).findViewById(res);
    }

    private String text(Object parent, String id) {
        return ((TextView) view(parent, id)).getText().toString();
    }

    private Intent showPay(String amount) {
        XHDSDKManager.getInstance().showPay(game, "role1", amount, "s1", "gem", "60 gems", "att", listener);
        // Returns null when showPay refused and started nothing.
        return shadowOf(game).getNextStartedActivity();
    }

    private ChargeActivity charge() {
        // Every charge screen here starts from an order of 6 yuan.
        return Robolectric.buildActivity(ChargeActivity.class, showPay("6")).setup().get();
    }

    private PtbActivity ptb(ChargeActivity charge) {
        // choosePayChannel returns the intent the charge screen started for the given channel
        // code.
        return Robolectric.buildActivity(PtbActivity.class, SdkHost.choosePayChannel(charge, "ptb")).setup().get();
    }

    /** pays the order with coins on the screen that the charge screen opens, until it closes */
    private void payInCoins(ChargeActivity charge) throws InterruptedException {
        PtbActivity ptb = ptb(charge);
        view(ptb, "tv_pay").performClick();
        // The coin screen closes once the server has answered, so the test waits for that.
        SdkHost.await(ptb::isFinishing);
    }

    private void addOrder(String status) {
        Map<String, String> order = new HashMap<>();
        order.put("money", "8");
        // Order ids follow the list size: the first added order is NO0, the next NO1, and so on.
        order.put("orderId", "NO" + SdkServer.orders.size());
        order.put("payType", "银联支付");
        order.put("date", "2024-01-02 03:04:05");
        order.put("status", status);
        // player1 is the user the charge screen shows after SdkHost.login.
        order.put("username", "player1");
        SdkServer.orders.add(order);
    }

    private void scrollToEnd(ListView list) {
        // Selecting the last row and idling the main looper lays the list out at its end. The idle
        // scroll state is then sent straight to the list's scroll listener, as it would be when a
        // fling stops.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void showPayRefusesWithoutLoginOrWithAnAmountThatIsNoNumber() {
        // Clearing loggedIn makes showPay refuse with a Toast. An amount containing a non-digit,
        // such as "6元", is refused as well.
        XHDSDKService.loggedIn = false;
        assertNull(showPay("6"));
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        XHDSDKService.loggedIn = true;
        assertNull(showPay("6元"));
        assertEquals("请输入金额,金额为数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargeShowsTheOrderAndOpensEachPayScreenWithItsExtras() {
        // This overload also takes a notify address, which each channel screen must receive as
        // fcallbackurl.
        XHDSDKManager.getInstance().showPay(game, "role1", "6", "s1", "gem", "60 gems", "https://game.test/notify", "att", listener);
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("player1", text(charge, "tv_username"));
        assertEquals("6元", text(charge, "tv_money"));
        GridView grid = (GridView) view(charge, "gv_pay_sort");
        // The grid cells follow the order of XHDSDKService.payChannels.
        for (int i = 0; i < grid.getCount(); i++) {
            assertEquals(((PayChannel) XHDSDKService.payChannels.get(i)).name, text(grid.getChildAt(i), "tv_pay_type"));
        }
        Object[][] screens = {{"ptb", PtbActivity.class}, {"cardpay", ShenFuCardPay.class}, {"sfpaybank", ShenFuPayBankActivity.class}};
        for (Object[] screen : screens) {
            // Each of the three channel codes must open its own screen, with the amount as an int
            // extra and the game's order fields as string extras.
            Intent intent = SdkHost.choosePayChannel(charge, (String) screen[0]);
            assertEquals(((Class) screen[1]).getName(), intent.getComponent().getClassName());
            assertEquals(6, intent.getIntExtra("money", 0));
            String[][] extras = {{"roleid", "role1"}, {"serverid", "s1"}, {"productname", "gem"}, {"productdesc", "60 gems"}, {"fcallbackurl", "https://game.test/notify"}, {"attach", "att"}};
            for (String[] extra : extras) {
                assertEquals(extra[1], intent.getStringExtra(extra[0]));
            }
        }
        // An unknown code starts nothing and tells the user.
        assertNull(SdkHost.choosePayChannel(charge, "nowpay"));
        assertEquals("暂不支持该支付方式，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOrTitleCancelsThePayment() {
        // Both views cancel the payment. Each run builds a fresh charge screen and expects an
        // error with code -1 and the order's amount.
        for (String id : new String[] {"tv_back", "tv_charge_title"}) {
            ChargeActivity charge = charge();
            view(charge, id).performClick();
            PaymentErrorMsg error = (PaymentErrorMsg) results.remove(0);
            assertEquals(-1, error.code);
            assertEquals(6, error.money);
            assertEquals("用户取消充值！", error.msg);
            assertTrue(charge.isFinishing());
        }
    }

    @Test
    public void paidCoinPaymentTakesTheCoinsAndClosesBothScreens() throws Exception {
        // The paid flag makes the server accept the coin payment.
        SdkServer.paid = true;
        ChargeActivity charge = charge();
        payInCoins(charge);
        assertEquals(6, ((PaymentCallbackInfo) results.get(0)).money);
        // At ptbRate 10, 6 yuan costs 6 × 10 = 60 coins, so the balance falls from 1000 to 940 and
        // the request sends ttb 60.
        assertEquals(940, XHDSDKService.ptbBalance);
        assertTrue(charge.isFinishing());
        Map<String, String> sent = SdkServer.requests("ptbpay").get(0);
        assertEquals("60", sent.get("ttb"));
        // A signature of 32 characters has the length of a hex MD5 digest.
        assertEquals(32, sent.get("sign").length());
    }

    @Test
    public void unpaidCoinPaymentShowsTheServiceDialogWhoseButtonClosesBoth() throws Exception {
        // Without the paid flag the server declines, and the test waits past the loading dialog to
        // the dialog that follows it.
        ChargeActivity charge = charge();
        PtbActivity ptb = ptb(charge);
        view(ptb, "tv_pay").performClick();
        SdkHost.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the stand-in's answer {"": 0} is also the message that the response reads
        assertEquals("0", text(dialog.getWindow().getDecorView(), "tv_qq"));
        // A declined payment leaves the balance unchanged. The dialog's button closes both
        // screens, and no callback fires.
        assertEquals(1000, XHDSDKService.ptbBalance);
        view(dialog.getWindow().getDecorView(), "btn_sure").performClick();
        assertTrue(ptb.isFinishing() && charge.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void tooFewCoinsSendsNothing() {
        // 59 is one coin short of the 60 this order costs, so nothing is sent.
        XHDSDKService.ptbBalance = 59;
        view(ptb(charge()), "tv_pay").performClick();
        assertEquals("貌似平台币不够！快去充值吧，骚年", ShadowToast.getTextOfLatestToast());
        assertTrue(SdkServer.requests("ptbpay").isEmpty());
    }

    @Test
    public void refreshShowsTheBalanceAndRefusesASecondClickWithinThreeSeconds() throws Exception {
        // the stand-in's balance 0 answers code -2 (none left): the one balance besides 1 that the hidden key reads as such
        SdkServer.balance = 0;
        PtbActivity ptb = ptb(charge());
        // The first refresh fetches the balance and shows it. A second click within three seconds
        // is refused on the device, so only one balance request reaches the server.
        view(ptb, "tv_refresh").performClick();
        SdkHost.await(() -> text(ptb, "tv_ttb_rest").equals("0"));
        assertEquals("余额刷新成功！", ShadowToast.getTextOfLatestToast());
        view(ptb, "tv_refresh").performClick();
        assertEquals("您点击频率太快，请休息几秒钟", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SdkServer.requests("balance").size());
    }

    @Test
    public void paidOrderIsListedInTheOrderRecordsOpenedFromCharge() throws Exception {
        SdkServer.paid = true;
        ChargeActivity charge = charge();
        payInCoins(charge);
        // After paying, tv_checkpay opens the order list.
        view(charge, "tv_checkpay").performClick();
        Intent intent = shadowOf(charge).getNextStartedActivity();
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        ListView list = (ListView) view(orders, "lv_order_success");
        // The list holds one row more than the orders it shows, so two children mean the one paid
        // order has arrived.
        SdkHost.await(() -> list.getChildCount() == 2);
        Map<String, String> order = SdkServer.orders.get(0);
        View row = list.getChildAt(0);
        assertEquals("6元 ", text(row, "tv_money"));
        // Each field of the first row must match the order the server recorded for the coin
        // payment.
        assertEquals(order.get("orderId"), text(row, "tv_order"));
        assertEquals("平台币支付", text(row, "tv_paytype"));
        assertEquals(order.get("date"), text(row, "tv_date"));
        assertEquals("充值成功", text(row, "tv_detail"));
    }

    @Test
    public void switchingPageShowsThatPagesOrdersAndStatus() throws Exception {
        // NO0 is paid and NO1 is unpaid.
        addOrder("paid");
        addOrder("unpaid");
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // Opening the wait tab sends the second orders request, with status wait, and that tab
        // lists only the unpaid NO1.
        view(orders, "tv_wait").performClick();
        ListView list = (ListView) view(orders, "lv_order_wait");
        SdkHost.await(() -> list.getChildCount() == 2);
        assertEquals("NO1", text(list.getChildAt(0), "tv_order"));
        assertEquals("等待支付", text(list.getChildAt(0), "tv_detail"));
        assertEquals("wait", SdkServer.requests("orders").get(1).get("status"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilNoMoreCome() throws Exception {
        // Two more orders than one page holds, so a second page is needed.
        for (int i = 0; i < SdkServer.ORDER_PAGE + 2; i++) {
            addOrder("paid");
        }
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = (ListView) view(orders, "lv_order_success");
        // The first page fills the list with one page of orders plus the extra row.
        SdkHost.await(() -> list.getCount() == SdkServer.ORDER_PAGE + 1);
        scrollToEnd(list);
        // The second page adds the two remaining orders, and position 11 holding NO11 shows that
        // pages are appended in server order.
        SdkHost.await(() -> list.getCount() == SdkServer.ORDER_PAGE + 3);
        assertEquals("NO11", text(list.getAdapter().getView(11, null, list), "tv_order"));
        // Scrolling again asks for a third page, which comes back empty, and the screen then says
        // there are no more orders.
        SdkHost.await(() -> {
            scrollToEnd(list);
            return "获取不到更多订单信息了！".equals(ShadowToast.getTextOfLatestToast());
        });
        // Exactly three requests are expected: the full first page, the partial second page and
        // the empty third page.
        assertEquals(3, SdkServer.requests("orders").size());
    }
}
