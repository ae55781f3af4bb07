/*
 * Failure result for paymentError; cancelling a charge sends code -1 together with the amount.
 */
package com.game.sdk.domain;

public class PaymentErrorMsg {
    public int code;
    public int money;
    public String msg;
}
