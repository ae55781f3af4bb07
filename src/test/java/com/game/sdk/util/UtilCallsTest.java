/*
 * Exercises the SDK's util helpers under Robolectric: the StringCodec round trip, two RsaSigner
 * classes checked against the JDK's Signature, the payment Base64 against java.util.Base64, and
 * CoderTools' answers about device and network. Only the codec test touches XHDSDKManager: it
 * initialises the manager with a started game before any codec call and destroys it in finally, so
 * later tests don't inherit that state.
 */
package com.game.sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.game.sdk.SdkHost;
import com.game.sdk.XHDSDKManager;
import com.game.sdk.payment.Base64;
import com.privevik.utils.CoderTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilCallsTest {

    @Test
    public void stringCodecRoundTripsWithTheNativeKeyChars() throws Exception {
        XHDSDKManager.getInstance().init(SdkHost.startGame());
        try {
            // "a" is "YQ==\r\n" in chunked Base64, each char shifted by the stand-in's key chars "stand-"
            assertEquals("x204_197_158_171_113_55y", StringCodec.encrypt("a"));
            // The pipes and spaces check that separators and non-alphanumeric characters survive
            // encryption and decryption unchanged.
            String text = "player1|secret password 123|a text long enough to span two Base64 lines";
            String sealed = StringCodec.encrypt(text);
            assertFalse(sealed.contains("player1"));
            assertEquals(text, StringCodec.decrypt(sealed));
            // Input without the leading x and trailing y decrypts to an empty string instead of
            // throwing.
            assertEquals("", StringCodec.decrypt("204_197_158"));
        } finally {
            XHDSDKManager.getInstance().onDestroy();
        }
    }

    @Test
    public void rsaSignersWorkWithTheSameBase64Keys() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        // getEncoded gives PKCS#8 bytes for the private key and X.509 bytes for the public key,
        // and both signers take these as Base64 text.
        String priv = Base64.encode(pair.getPrivate().getEncoded());
        String pub = Base64.encode(pair.getPublic().getEncoded());
        String text = "orderid=1&money=6";

        // The util signer is checked against the JDK's own SHA1WithRSA verification over the UTF-8
        // bytes, so its output must be a Base64 signature in that scheme.
        String sha1 = RsaSigner.sign(text, priv);
        assertNotNull(sha1);
        Signature check = Signature.getInstance("SHA1WithRSA");
        check.initVerify(pair.getPublic());
        check.update(text.getBytes("UTF-8"));
        assertTrue(check.verify(Base64.decode(sha1)));

        String md5 = com.game.sdk.payment.RsaSigner.signWithEncodedKey(text, priv, "UTF-8");
        assertTrue(com.game.sdk.payment.RsaSigner.verifyWithEncodedKey(text, md5, pub, "UTF-8"));
        // Appending one character to the signed text must make verification fail.
        assertFalse(com.game.sdk.payment.RsaSigner.verifyWithEncodedKey(text + "0", md5, pub, "UTF-8"));
    }

    @Test
    public void base64DecodesWhatItEncodesWithZeroOneAndTwoBytesOver() {
        byte[] data = {-1, -128, 0, 127, 63, -64};
        // Lengths 3, 4 and 5 leave 0, 1 and 2 bytes past a full group, giving no padding, "==" and
        // "="; the negative bytes test sign handling.
        for (int n = 3; n <= 5; n++) {
            byte[] bytes = Arrays.copyOf(data, n);
            String encoded = Base64.encode(bytes);
            assertEquals(java.util.Base64.getEncoder().encodeToString(bytes), encoded);
            assertArrayEquals(bytes, Base64.decode(encoded));
        }
    }

    @Test
    public void coderToolsAnswerFromTheDevice() throws Exception {
        Activity game = SdkHost.startGame();
        assertEquals(Build.MODEL, CoderTools.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, CoderTools.getOSVersion());
        assertEquals("1.0", CoderTools.getBundleVersion(game));
        assertEquals("860000000000001", CoderTools.getDeviceId(game));

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default network has no type name: give it the names a device reports
        for (String[] type : new String[][] {{"WIFI", "WiFi"}, {"MOBILE", "MOBILE"}}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 0, 0, true, NetworkInfo.State.CONNECTED);
            // NetworkInfo has no public setter for its type name, so the field is set by
            // reflection.
            ReflectionHelpers.setField(info, "mTypeName", type[0]);
            shadowOf(cm).setActiveNetworkInfo(info);
            assertEquals(type[1], CoderTools.getNetworkType(game));
        }
        // With no active network, CoderTools answers "UNKNOW", spelled as it returns it.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("UNKNOW", CoderTools.getNetworkType(game));
    }
}
