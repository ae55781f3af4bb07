package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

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
