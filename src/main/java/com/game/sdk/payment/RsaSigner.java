/*
 * Signs strings and checks signatures with MD5withRSA; StringBytesUtil turns the text into bytes,
 * and signatures travel as Base64 text. The encoded-key methods parse a Base64 PKCS#8 private key
 * or X.509 public key, then hand off to the key-object methods. Each caught exception is rethrown
 * as a RuntimeException.
 */
package com.game.sdk.payment;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSigner {
    public static String signWithEncodedKey(String data, String privateKey, String charset) {
        try {
            return signWithPrivateKey(data, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey))), charset);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String signWithPrivateKey(String data, PrivateKey privateKey, String charset) {
        try {
            Signature sig = Signature.getInstance("MD5withRSA");
            sig.initSign(privateKey);
            sig.update(StringBytesUtil.toBytes(data, charset));
            return Base64.encode(sig.sign());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns false only when the signature does not match. A bad key, an unknown charset or an
     * undecodable signature throws instead, so callers must handle both outcomes.
     */
    public static boolean verifyWithEncodedKey(String content, String signature, String publicKeyEncoded, String charset) {
        try {
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Base64.decode(publicKeyEncoded));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(pubKeySpec);
            return verifyWithPublicKey(content, signature, publicKey, charset);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean verifyWithPublicKey(String content, String signature, PublicKey publicKey, String charset) {
        try {
            Signature signatureChecker = Signature.getInstance("MD5withRSA");
            signatureChecker.initVerify(publicKey);
            signatureChecker.update(StringBytesUtil.toBytes(content, charset));
            // Signature.verify can also throw a SignatureException for a signature of the wrong
            // length, and that exception is wrapped as well.
            return signatureChecker.verify(Base64.decode(signature));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
