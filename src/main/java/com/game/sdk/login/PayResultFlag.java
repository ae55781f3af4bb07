/*
 * Static flags shared by the pay screens: cancelling clears paying, and a successful payment sets
 * paySuccess.
 */
package com.game.sdk.login;

public class PayResultFlag {
    public static boolean paying;
    public static boolean paySuccess;
}
