/*
 * Plain holder of a username, a login time as a long and a sign string.
 */
package com.game.sdk.domain;

public class LoginInfo {
    public String username;
    public long logintime;
    public String sign;
}
