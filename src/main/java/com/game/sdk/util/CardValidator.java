/*
 * Checks prepaid card numbers and passwords against the digit counts each kind of card requires,
 * and tells the user through a Toast which field is wrong. Each public method supplies only a card
 * name and two lengths, and check does the work.
 */
package com.game.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 充值卡卡号与密码的格式校验：不符合时提示用户并返回 false。
 */
public class CardValidator {

    /**
     * String.matches needs the whole string to match, so the built pattern "[0-9]{17}" accepts
     * exactly 17 digits. For the mobile card, a 17-digit number with an 18-digit password passes,
     * while a 16-digit number, or one containing a space, fails. The number is checked first, so
     * at most one message appears per call. An empty field always fails, since every length used
     * is above zero.
     */
    private static boolean check(Context context, String cardName, String cardNo, String cardPwd, int noLength, int pwdLength) {
        if (!cardNo.matches("[0-9]{" + noLength + "}")) {
            Toast.makeText(context, cardName + "卡号应为" + noLength + "位数字", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!cardPwd.matches("[0-9]{" + pwdLength + "}")) {
            Toast.makeText(context, cardName + "密码应为" + pwdLength + "位数字", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean checkCmCard(Context context, String cardNo, String cardPwd) {
        return check(context, "移动充值卡", cardNo, cardPwd, 17, 18);
    }

    public static boolean checkUcCard(Context context, String cardNo, String cardPwd) {
        return check(context, "联通充值卡", cardNo, cardPwd, 15, 19);
    }

    public static boolean checkCtCard(Context context, String cardNo, String cardPwd) {
        return check(context, "电信充值卡", cardNo, cardPwd, 19, 18);
    }

    public static boolean checkJwkCard(Context context, String cardNo, String cardPwd) {
        return check(context, "骏网一卡通", cardNo, cardPwd, 16, 16);
    }

    public static boolean checkSndaCard(Context context, String cardNo, String cardPwd) {
        return check(context, "盛付通娱乐一卡通", cardNo, cardPwd, 15, 8);
    }

    public static boolean checkZtkCard(Context context, String cardNo, String cardPwd) {
        return check(context, "征途卡", cardNo, cardPwd, 16, 8);
    }

    public static boolean checkTxkCard(Context context, String cardNo, String cardPwd) {
        return check(context, "Q币卡", cardNo, cardPwd, 9, 12);
    }

    public static boolean checkJykCard(Context context, String cardNo, String cardPwd) {
        return check(context, "久游卡", cardNo, cardPwd, 13, 10);
    }

    public static boolean checkWjkCard(Context context, String cardNo, String cardPwd) {
        return check(context, "网易卡", cardNo, cardPwd, 13, 9);
    }

    public static boolean checkWmkCard(Context context, String cardNo, String cardPwd) {
        return check(context, "完美卡", cardNo, cardPwd, 10, 15);
    }

    public static boolean checkShkCard(Context context, String cardNo, String cardPwd) {
        return check(context, "搜狐卡", cardNo, cardPwd, 20, 12);
    }

    public static boolean checkZykCard(Context context, String cardNo, String cardPwd) {
        return check(context, "纵游一卡通", cardNo, cardPwd, 15, 15);
    }

    public static boolean checkTxtkCard(Context context, String cardNo, String cardPwd) {
        return check(context, "天下一卡通", cardNo, cardPwd, 15, 8);
    }

    public static boolean checkThkCard(Context context, String cardNo, String cardPwd) {
        return check(context, "天宏一卡通", cardNo, cardPwd, 10, 10);
    }
}
