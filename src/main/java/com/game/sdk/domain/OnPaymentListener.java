/*
 * Callback for the result of a payment: paymentSuccess carries the amount, paymentError carries a
 * code.
 */
package com.game.sdk.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);
    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
