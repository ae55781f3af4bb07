package com.game.sdk.example;

import android.app.Activity;

import com.game.sdk.SdkHost;
import com.game.sdk.XHDSDKManager;
import com.game.sdk.XHDSDKService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        XHDSDKManager.getInstance().onDestroy();
    }
}
