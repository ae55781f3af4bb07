package com.game.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.game.sdk.SdkHost;
import com.game.sdk.XHDSDKManager;
import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LoginInfo;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        XHDSDKManager.getInstance().init(game);
        SdkHost.runStartedService();
        System.out.println("init: device " + XHDSDKService.deviceInfo.deviceId + ", phone " + XHDSDKService.deviceInfo.phoneInfo
                + ", gameid " + XHDSDKService.appId + ", appid " + XHDSDKService.userId + ", agent " + XHDSDKService.serverId
                + ", rate " + XHDSDKService.loginType + ", pay channels " + XHDSDKService.payChannels.size());

        // login: the SDK's screen opens, the player types an account and logs in
        SdkServer.balance = 120;
        XHDSDKManager.getInstance().showLogin(game, false, new OnLoginListener() {
            public void loginSuccess(LoginInfo info) {
                System.out.println("login: username " + info.username + ", time " + info.logintime + ", sign " + info.sign);
            }

            public void loginError(LoginErrorMsg msg) {
                System.out.println("login failed: " + msg.code + " " + msg.msg);
            }
        });
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        EditText username = login.findViewById(ResUtils.getId(login, "et_username"));
        SdkHost.await(username::isShown);
        username.setText("player1");
        ((EditText) login.findViewById(ResUtils.getId(login, "et_pwd"))).setText("secret");
        login.findViewById(ResUtils.getId(login, "btn_login")).performClick();
        SdkHost.await(() -> XHDSDKService.loggedIn);
        SdkHost.runStartedService();
        SdkHost.await(() -> XHDSDKService.loginCheckResult == SdkServer.balance);
        System.out.println("balance: " + XHDSDKService.loginCheckResult + " platform coins");

        XHDSDKManager.getInstance().onDestroy();
    }
}
