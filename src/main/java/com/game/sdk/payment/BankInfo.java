/*
 * Holds one bank entry read from an org.json object, with each field set from the key of the same
 * name, and a missing or JSON-null key mapped to an empty string or zero.
 */
package com.game.sdk.payment;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfo {
    public String bankCode;
    public String bankName;
    public String bankCardType;
    public int minAmount;
    public int maxAmount;
    public String memo;
    public String enable;
    public String exts;

    /**
     * Fields are filled in declaration order. A JSONException, such as a non-numeric minAmount,
     * stops the filling at that field and leaves later fields at their earlier values; the
     * exception is only printed, not thrown.
     */
    public void fromJson(JSONObject object) {
        try {
            this.bankCode = object.isNull("bankCode") ? "" : object.getString("bankCode");
            this.bankName = object.isNull("bankName") ? "" : object.getString("bankName");
            this.bankCardType = object.isNull("bankCardType") ? "" : object.getString("bankCardType");
            this.minAmount = object.isNull("minAmount") ? 0 : object.getInt("minAmount");
            this.maxAmount = object.isNull("maxAmount") ? 0 : object.getInt("maxAmount");
            this.memo = object.isNull("memo") ? "" : object.getString("memo");
            this.enable = object.isNull("enable") ? "" : object.getString("enable");
            this.exts = object.isNull("exts") ? "" : object.getString("exts");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
