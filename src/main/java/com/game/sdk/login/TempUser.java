/*
 * Static holder for a temporary username and password, plus an active flag.
 */
package com.game.sdk.login;

/**
 * 临时用户信息：启用时优先于本地保存的帐号填入登录框。
 */
class TempUser {
    static boolean active;
    static String username;
    static String password;
}
