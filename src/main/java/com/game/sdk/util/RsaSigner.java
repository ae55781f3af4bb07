/*
 * Produces a Base64 SHA1-with-RSA signature of a UTF-8 string, using a Base64-encoded PKCS#8 RSA
 * private key.
 */
package com.game.sdk.util;

import com.game.sdk.payment.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    public static String sign(String content, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            // Any failure, such as a malformed key, is printed and turned into null, so callers
            // must check for null.
            e.printStackTrace();
            return null;
        }
    }
}
