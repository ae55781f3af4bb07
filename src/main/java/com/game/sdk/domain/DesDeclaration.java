/*
 * Declares three native accessors that return two byte arrays and one char array.
 */
package com.game.sdk.domain;

/**
 * 密钥声明：密钥、向量与字符密钥由本地库 xhdsdk 提供。
 */
public class DesDeclaration {
    public native byte[] getKeyValue();

    public native byte[] getIv();

    public native char[] getK();
}
