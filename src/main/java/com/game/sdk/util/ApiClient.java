/*
 * Sends the SDK's form-encoded POST requests to the server address read from the app's meta-data,
 * and turns the answers into ApiResponse objects, strings, ints or order lists. Every public call
 * goes through post, which builds the form body from alternating name and value arguments. Most
 * calls then hand the body to postResponse together with the ApiResponse parse method that fits
 * the action. Failures of any kind are logged and come back as null, 0 or an empty string rather
 * than as exceptions, so callers must check for those values. The calls block on the network, and
 * Android does not allow that on the main thread.
 */
package com.game.sdk.util;

import android.content.Context;

import com.game.sdk.domain.ApiResponse;
import com.game.sdk.domain.OrderRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * SDK 服务器接口：以 HTTP POST 表单请求 meta-data 中配置的服务器地址。
 */
public class ApiClient {

    private static ApiClient sInstance;

    private final Context context;

    private String baseUrl;

    private ApiClient(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context rather than the one passed in, so the single instance does not
     * hold on to an activity; later calls ignore their context argument.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApiClient(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Copies SdkUtil.serverUrl, so SdkUtil.loadAppMetaData must have run first; post calls this
     * itself for as long as baseUrl is still null.
     */
    public void init() {
        baseUrl = SdkUtil.serverUrl;
    }

    /**
     * 发送表单请求，返回响应正文；请求失败返回 null。
     */
    private String post(String action, String... fields) {
        if (baseUrl == null) {
            init();
        }
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // Fields come in name and value pairs: ("a", "x y", "b", null) gives a=x+y&b=. Only
            // values are URL-encoded, a null value becomes empty, and a trailing name without a
            // value is dropped.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
            }
            // The action is appended as a path segment, so login goes to the base address plus
            // "/login".
            conn = (HttpURLConnection) new URL(baseUrl + "/" + action).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body has to be written and closed before getResponseCode, which sends the
            // request and waits for the answer.
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 counts as failure, and the error body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until the end of the stream, then decodes the whole body at
            // once as UTF-8, so a multi-byte character split across two chunks stays intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Logger.msg("请求失败 " + action + "：" + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 发送表单请求，以 parse 指定的 ApiResponse 方法解析响应；请求或解析失败返回 null。
     */
    private ApiResponse postResponse(String action, BiConsumer<ApiResponse, JSONObject> parse, String... fields) {
        String body = post(action, fields);
        try {
            if (body == null) {
                return null;
            }
            ApiResponse response = new ApiResponse();
            // The parse argument fills the fresh response from the JSON object, for example
            // ApiResponse::parseLogin for login. A body that is not a JSON object, or an exception
            // thrown by the parse method, ends in null.
            parse.accept(response, new JSONObject(body));
            return response;
        } catch (Exception e) {
            Logger.msg("响应解析失败 " + action + "：" + e);
            return null;
        }
    }

    public ApiResponse login(String loginJson) {
        return postResponse("login", ApiResponse::parseLogin, "data", loginJson);
    }

    public void logout(String logoutJson) {
        // The server's answer is not read.
        post("logout", "data", logoutJson);
    }

    /**
     * 上报登录，返回平台币余额；失败返回 0。
     */
    public int reportLogin(String reportJson) {
        String body = post("report", "data", reportJson);
        try {
            // The body is a bare number: "300\n" trims to 300. A failed, empty or non-numeric
            // answer gives 0.
            return body == null ? 0 : Integer.parseInt(body.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 获取本设备在服务器上的帐号配置；失败返回空串。
     */
    public String getConfig(String appId, String deviceId) {
        String body = post("config", "appid", appId, "deviceid", deviceId);
        return body == null ? "" : body;
    }

    public ApiResponse getBalance(String balanceJson) {
        return postResponse("balance", ApiResponse::parseBody, "data", balanceJson);
    }

    public ApiResponse createCardOrder(String payType, int money, String username, String roleId, String serverId, String gameId, String orderId, String imei, String appId, String agent, String productName, String attach, String cardType, String cardNo, String cardPwd, String cardAmount) {
        return postResponse("cardorder", ApiResponse::parseOrder, "paytype", payType, "money", String.valueOf(money), "username", username, "roleid", roleId, "serverid", serverId, "gameid", gameId, "orderid", orderId, "imeil", imei, "appid", appId, "agent", agent, "productname", productName, "attach", attach, "cardtype", cardType, "cardno", cardNo, "cardpwd", cardPwd, "cardamount", cardAmount);
    }

    public ApiResponse createBankOrder(String payType, int money, String username, String roleId, String serverId, String gameId, String orderId, String imei, String appId, String agent, String productName, String productDesc, String attach) {
        return postResponse("bankorder", ApiResponse::parseResult, "paytype", payType, "money", String.valueOf(money), "username", username, "roleid", roleId, "serverid", serverId, "gameid", gameId, "orderid", orderId, "imeil", imei, "appid", appId, "agent", agent, "productname", productName, "productdesc", productDesc, "attach", attach);
    }

    public ApiResponse payWithCoins(int money, int ttb, String username, String roleId, String serverId, String gameId, String imei, String appId, String agent, String productName, String productDesc, String attach, String memkey, String sign) {
        return postResponse("ptbpay", ApiResponse::parseMessage, "type", "ptb", "money", String.valueOf(money), "ttb", String.valueOf(ttb), "username", username, "roleid", roleId, "serverid", serverId, "gameid", gameId, "imeil", imei, "appid", appId, "agent", agent, "productname", productName, "productdesc", productDesc, "attach", attach, "memkey", memkey, "sign", sign);
    }

    /**
     * 获取用户某一状态（success、wait、fail）的订单的第 page 页；页为空表示没有更多，失败返回 null。
     */
    public List<OrderRecord> getOrders(String username, String status, int page) {
        String body = post("orders", "username", username, "status", status, "page", String.valueOf(page));
        if (body == null) {
            return null;
        }
        try {
            // The body must be a JSON array of order objects, and a missing key reads as an empty
            // string through optString. Null means failure while an empty list means there is no
            // further page, so callers can tell the two apart.
            JSONArray array = new JSONArray(body);
            List<OrderRecord> records = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                OrderRecord record = new OrderRecord();
                record.money = item.optString("money");
                record.orderId = item.optString("orderId");
                record.payType = item.optString("payType");
                record.date = item.optString("date");
                records.add(record);
            }
            return records;
        } catch (Exception e) {
            Logger.msg("响应解析失败 orders：" + e);
            return null;
        }
    }
}
