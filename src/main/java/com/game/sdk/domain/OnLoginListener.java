/*
 * Callback with one method for a successful login and one for a login error.
 */
package com.game.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LoginInfo loginInfo);
    void loginError(LoginErrorMsg loginErrorMsg);
}
