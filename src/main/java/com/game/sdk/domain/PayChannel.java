/*
 * One payment option: ChargeActivity shows its name and picks the pay screen by its type ("ptb",
 * "cardpay", "sfpaybank").
 */
package com.game.sdk.domain;

public class PayChannel {
    public int id;
    public String name;
    public String desc;
    public String type;

    public PayChannel(int id, String name, String desc, String type) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.type = type;
    }
}
