/*
 * Robolectric tests for XHDSDKManager.init. They start a game activity through SdkHost, run init,
 * and check what it copies into the static XHDSDKService fields, both with and without the phone
 * permission. Running the started service afterwards must load the pay channels and post a valid
 * foreground notification.
 */
package com.game.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.game.sdk.domain.DesDeclaration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @After
    public void tearDown() {
        // init fills static fields, so each test closes the SDK to keep its state out of the next
        // test.
        XHDSDKManager.getInstance().onDestroy();
    }

    @Test
    public void initLoadsDeviceKeysAndMetaDataAndStartsTheService() throws Exception {
        Activity game = SdkHost.startGame();
        XHDSDKManager.getInstance().init(game);

        assertEquals("860000000000001", XHDSDKService.deviceInfo.deviceId);
        assertTrue(XHDSDKService.deviceInfo.phoneInfo.startsWith("13800000000||android"));
        assertNotNull(XHDSDKService.deviceInfo.userAgent);
        DesDeclaration keys = new DesDeclaration();
        // A new DesDeclaration yields the same key that init stored. DES works with an 8-byte key
        // and 8-byte blocks, which gives both expected lengths.
        assertArrayEquals(keys.getKeyValue(), XHDSDKService.desKey);
        assertEquals(8, XHDSDKService.desKey.length);
        assertEquals(8, XHDSDKService.desIv.length);
        assertTrue(XHDSDKService.desKeyChars.length > 0);
        // These values come from the meta-data that SdkUtil.loadAppMetaData reads, converted to
        // strings except for the integer rate.
        assertEquals("1001", XHDSDKService.gameId);
        assertEquals("2002", XHDSDKService.appId);
        assertEquals("default", XHDSDKService.agent);
        assertEquals(10, XHDSDKService.ptbRate);

        // The pay channels exist only after the started service has run.
        XHDSDKService service = SdkHost.runStartedService();
        assertEquals(4, XHDSDKService.payChannels.size());
        // a foreground notification needs an id and an icon, and its intent a mutability flag
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
        assertNotEquals(0, notification.icon);
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }

    @Test
    public void initWithoutPhonePermissionStillCompletesAndSaysSo() throws Exception {
        Activity game = SdkHost.startGame();
        TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // Denying the phone-state permission makes the device id unreadable. init must warn the
        // user and still set the user agent and the meta-data.
        shadowOf(phone).setReadPhoneStatePermission(false);
        XHDSDKManager.getInstance().init(game);

        assertEquals("电话权限被禁用，游戏帐号无法关联您的设备", ShadowToast.getTextOfLatestToast());
        assertNull(XHDSDKService.deviceInfo.deviceId);
        assertNotNull(XHDSDKService.deviceInfo.userAgent);
        assertEquals("1001", XHDSDKService.gameId);
    }
}
