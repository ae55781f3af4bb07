/*
 * Holds one order's money, id, pay type and date, all as strings.
 */
package com.game.sdk.domain;

public class OrderRecord {
    public String money;
    public String orderId;
    public String payType;
    public String date;
}
