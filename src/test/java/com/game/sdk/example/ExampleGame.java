/*
 * Runs the SDK's main calls once, in the order a game would, and prints what each one produced.
 * The steps are init and then running the service it starts, login through SdkHost against
 * SdkServer on loopback, a platform-coin payment that the server leaves unpaid, the floating ball,
 * and teardown. Each step reads state that earlier steps left in XHDSDKService's static fields, so
 * the order matters: the pay channels counted after init are the list choosePayChannel later
 * indexes, and the ball is hidden until login.
 */
package com.game.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.SdkHost;
import com.game.sdk.XHDSDKManager;
import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LoginInfo;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.floatview.FloatBallView;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.ui.PtbActivity;
import com.game.sdk.util.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.SdkServer;

/**
 * The example: the short part that a game plays with the SDK, hosted in Robolectric.
 * Run it with: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        Activity game = SdkHost.startGame();

        // init asks the system to start XHDSDKService, and Robolectric only records that request.
        // runStartedService builds the service from the recorded intent and calls onStartCommand,
        // and only after that are the static fields printed next read.
        XHDSDKManager.getInstance().init(game);
        SdkHost.runStartedService();
        System.out.println("init: device " + XHDSDKService.deviceInfo.deviceId + ", phone " + XHDSDKService.deviceInfo.phoneInfo
                + ", gameid " + XHDSDKService.gameId + ", appid " + XHDSDKService.appId + ", agent " + XHDSDKService.agent
                + ", rate " + XHDSDKService.ptbRate + ", pay channels " + XHDSDKService.payChannels.size());

        // the player's coins on the stand-in server
        SdkServer.balance = 500;
        // login: the SDK's screen opens, the player types an account and logs in
        SdkHost.login(game, new OnLoginListener() {
            public void loginSuccess(LoginInfo info) {
                System.out.println("login: username " + info.username + ", time " + info.logintime + ", sign " + info.sign);
            }

            public void loginError(LoginErrorMsg msg) {
                System.out.println("login failed: " + msg.code + " " + msg.msg);
            }
        });
        // login returns only once ptbBalance equals SdkServer.balance, so this prints 500.
        System.out.println("balance: " + XHDSDKService.ptbBalance + " platform coins");

        // showPay starts an activity through the game, and Robolectric records it without
        // launching it. The next line builds ChargeActivity from that recorded intent.
        XHDSDKManager.getInstance().showPay(game, "role1", "6", "s1", "宝石", "60颗宝石", "attach", new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) {
                System.out.println("pay: success, " + info.money + " yuan, " + info.msg);
            }

            public void paymentError(PaymentErrorMsg error) {
                System.out.println("pay: error " + error.code + ", " + error.msg);
            }
        });
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // choosePayChannel clicks the grid row whose pay channel type is "ptb" and returns the
        // PtbActivity intent that the click started.
        PtbActivity ptb = Robolectric.buildActivity(PtbActivity.class, SdkHost.choosePayChannel(charge, "ptb")).setup().get();
        ptb.findViewById(ResUtils.getId(game, "tv_pay")).performClick();
        // the stand-in answers the payment unpaid: the coin screen's service dialog shows the server's message
        SdkHost.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // The await above passed once the latest dialog stopped being the ProgressDialog, so the
        // latest dialog here is the service dialog. Its tv_qq view holds the server's message.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("pay: the server answered \"" + ((TextView) dialog.findViewById(ResUtils.getId(game, "tv_qq"))).getText()
                + "\", coins left " + XHDSDKService.ptbBalance + ", order " + SdkServer.orders.get(0));
        // Closing the service dialog with its confirm button leaves no dialog open before the
        // floating ball step.
        dialog.findViewById(ResUtils.getId(game, "btn_sure")).performClick();

        XHDSDKManager.getInstance().showFloatView();
        // The ball is added as its own window through the WindowManager rather than into the
        // activity's views, so it is found among the views that the shadow window manager holds.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Activity.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (window instanceof FloatBallView) {
                System.out.println("showFloatView: the floating ball is " + (window.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            }
        }

        // onDestroy removes the ball window and stops the service, as FloatBallTest checks.
        XHDSDKManager.getInstance().onDestroy();
    }
}
