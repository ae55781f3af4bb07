package com.game.sdk.example;

import android.app.Activity;
import android.view.View;

import com.game.sdk.SdkHost;
import com.game.sdk.XHDSDKManager;
import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.SdkRequest;
import com.game.sdk.floatview.FloatBallView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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

        // login step
        XHDSDKService.loggedIn = true;
        XHDSDKService.userInfo = new SdkRequest();
        XHDSDKService.userInfo.username = "player1";
        XHDSDKManager.getInstance().showFloatView();
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Activity.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (window instanceof FloatBallView) {
                System.out.println("showFloatView: the floating ball is " + (window.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            }
        }

        XHDSDKManager.getInstance().onDestroy();
    }
}
