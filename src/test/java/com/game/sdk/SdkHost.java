package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.GridView;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LoginInfo;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.PayChannel;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.ResUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

/**
 * The host side of the tests and the example: a game's activity in Robolectric that calls the SDK,
 * with the stand-in servers running on loopback.
 */
public class SdkHost {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** starts the stand-ins, gives the device a phone line and returns the game's activity */
    public static Activity startGame() throws Exception {
        SdkServer.start();
        SdkServer.reset();
        Application app = app();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000000000001");
        shadowOf(phone).setLine1Number("13800000000");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * logs the player in through the SDK's login screen, then runs the service start that the login
     * asks for and waits for its report of the stand-in's coin balance
     */
    public static void login(Activity game, OnLoginListener listener) throws InterruptedException {
        XHDSDKManager.getInstance().showLogin(game, false, listener != null ? listener : new OnLoginListener() {
            public void loginSuccess(LoginInfo loginInfo) {
            }

            public void loginError(LoginErrorMsg loginErrorMsg) {
            }
        });
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        EditText username = login.findViewById(ResUtils.getId(login, "et_username"));
        await(username::isShown);
        username.setText("player1");
        ((EditText) login.findViewById(ResUtils.getId(login, "et_pwd"))).setText("secret");
        login.findViewById(ResUtils.getId(login, "btn_login")).performClick();
        await(() -> XHDSDKService.loggedIn);
        XHDSDKService.ptbBalance = -1;
        runStartedService();
        await(() -> XHDSDKService.ptbBalance == SdkServer.balance);
    }

    /** picks the pay channel of the given type on the charge screen and returns the pay screen's intent that it starts */
    public static Intent choosePayChannel(ChargeActivity charge, String type) {
        GridView channels = charge.findViewById(ResUtils.getId(charge, "gv_pay_sort"));
        for (int i = 0; i < channels.getCount(); i++) {
            if (type.equals(((PayChannel) XHDSDKService.payChannels.get(i)).type)) {
                channels.performItemClick(channels.getChildAt(i), i, i);
            }
        }
        return shadowOf(charge).getNextStartedActivity();
    }

    /** runs the service that the SDK last asked to start, as the system would */
    public static XHDSDKService runStartedService() {
        List<Intent> started = shadowOf(app()).getAllStartedServices();
        Intent intent = started.get(started.size() - 1);
        XHDSDKService service = Robolectric.buildService(XHDSDKService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    /** lets the main looper run until the condition holds, for at most ten seconds */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
