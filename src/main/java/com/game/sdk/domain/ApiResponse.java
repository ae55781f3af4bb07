/*
 * Holds the fields of a server reply and fills them from a JSONObject through several parse
 * methods, each reading its own subset: code and message in every one, plus credentials, sign,
 * game key and timestamp, a data string, or an order number. Each method assigns fields one after
 * another inside a try block, so an exception stops the remaining assignments and leaves those
 * fields with whatever they held before. Absent or JSON-null values become 0 or empty text, and
 * parseOrderNo and parseBody also use isNullOrEmpty to treat the text "null" or empty text as
 * missing data.
 */
package com.game.sdk.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    public int code;
    public String message;
    public String username;
    public String password;
    public String sign;
    /**
     * Set only by parseLogin; stays 0 when the timestamp value is empty text or JSON null.
     */
    public long timestamp;
    public String gameKey;
    public String orderNo;
    /**
     * Raw text of the data value; parseOrderNo parses it again as a nested JSON object to get
     * orderNo.
     */
    public String data;

    /**
     * Returns true when the key is absent or JSON null, or when its string form is the text "null"
     * or empty; any other readable value gives false.
     */
    public static Boolean isNullOrEmpty(JSONObject jsonObject, String key) {
        Boolean bool = false;
        try {
            if (!jsonObject.isNull(key)
                    && (JSONObject.NULL != jsonObject.getString(key))
                    && (!"null".equals(jsonObject.getString(key)))
                    && !"".equals(jsonObject.getString(key))) {
                bool = false;
            } else {
                bool = true;
            }
        } catch (JSONException e) {
            // When reading throws, bool keeps its initial false, so an unreadable value counts as
            // present.
            e.printStackTrace();
        }
        return bool;
    }


    public void parseBase(JSONObject jsonObject) {
        try {
            this.code = jsonObject.isNull("") ? 0 : jsonObject
                    .getInt("");
            this.message = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");
        } catch (JSONException e) {
            // json解析数据时，如果数据不完整，会有异常
            e.printStackTrace();
        }
    }

    public void parseLogin(JSONObject jsonObject) {
        try {
            this.code = jsonObject.isNull("") ? 0 : jsonObject
                    .getInt("");
            this.username = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");
            this.password = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");
            this.message = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");
            this.sign = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");
            this.gameKey = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");

            // getString runs before any isNull check, so an absent key throws into the catch and
            // timestamp keeps its previous value; empty text maps to 0, a JSON null maps to 0, and
            // only otherwise is getLong used.
            if ("".equals((jsonObject.getString("")))) {
                this.timestamp = 0;
            } else {
                this.timestamp = jsonObject.isNull("") ? 0
                        : jsonObject.getLong("");
            }

        } catch (JSONException e) {
            // json解析数据时，如果数据不完整，会有异常
            e.printStackTrace();
        }
    }

    public void parseWithData(JSONObject jsonObject) {
        try {
            this.code = jsonObject.isNull("") ? 0 : jsonObject
                    .getInt("");
            this.username = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");
            this.message = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");

        } catch (JSONException e) {
            // json解析数据时，如果数据不完整，会有异常
            e.printStackTrace();
        }
    }

    /**
     * Catches every Exception and prints nothing, so a bad nested object fails quietly.
     */
    public void parseOrderNo(JSONObject jsonObject) {
        try {
            this.code = jsonObject.isNull("") ? 0 : jsonObject
                    .getInt("");
            this.data = isNullOrEmpty(jsonObject, "").booleanValue() ? "" : jsonObject.getString("");
            this.message = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");
            // Nested parsing happens only when data holds text; a failing JSONObject constructor,
            // such as for text that is not a JSON object, leaves orderNo unchanged.
            if (!"".equals(this.data)) {
                JSONObject dataObject = new JSONObject(this.data);
                this.orderNo = dataObject.isNull("orderNo") ? "" : dataObject.getString("orderNo");
            }
        } catch (Exception e) {
            // json解析数据时，如果数据不完整，会有异常
        }
    }

    /**
     * Same reads as parseOrderNo without the nested parsing; any exception is swallowed without
     * printing.
     */
    public void parseBody(JSONObject jsonObject) {
        try {
            this.code = jsonObject.isNull("") ? 0 : jsonObject
                    .getInt("");
            this.data = isNullOrEmpty(jsonObject, "").booleanValue() ? "" : jsonObject.getString("");
            this.message = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");

        } catch (Exception e) {
            // json解析数据时，如果数据不完整，会有异常
        }
    }

    public void parseOrder(JSONObject jsonObject) {
        try {
            this.code = jsonObject.isNull("") ? 0 : jsonObject
                    .getInt("");
            this.orderNo = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");
            this.message = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");

        } catch (JSONException e) {
            // json解析数据时，如果数据不完整，会有异常
            e.printStackTrace();
        }
    }

    public void parseResult(JSONObject jsonObject) {
        try {
            this.code = jsonObject.isNull("") ? 0 : jsonObject
                    .getInt("");
            this.message = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");

        } catch (JSONException e) {
            // json解析数据时，如果数据不完整，会有异常
            e.printStackTrace();
        }
    }

    public void parseMessage(JSONObject jsonObject) {
        try {
            this.code = jsonObject.isNull("") ? 0 : jsonObject
                    .getInt("");
            this.message = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");

        } catch (JSONException e) {
            // json解析数据时，如果数据不完整，会有异常
            e.printStackTrace();
        }
    }

    public void parseInfo(JSONObject jsonObject) {
        try {
            this.code = jsonObject.isNull("") ? 0 : jsonObject
                    .getInt("");
            // Uses plain isNull rather than isNullOrEmpty, so the text "null" is kept as data
            // here.
            this.data = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");
            this.message = jsonObject.isNull("") ? "" : jsonObject
                    .getString("");

        } catch (JSONException e) {
            // json解析数据时，如果数据不完整，会有异常
            e.printStackTrace();
        }
    }
}
