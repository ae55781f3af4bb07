/*
 * Stand-in for the SDK's own server (sign-in, accounts, platform coins, orders), which can't be
 * had here; it is not a rebuild of that service. A plain HTTP service on loopback, at the address
 * that the manifest's XHD_SERVER_URL names, answering each ApiClient call in the form that its
 * parse method reads. Login succeeds, and orders and coin payments answer unpaid, unless a test's
 * own call set otherwise; it keeps every request and the orders it took, and serves the order
 * records from those orders.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SdkServer {
    public static final int PORT = 18080;
    /** orders per page of the order records */
    public static final int ORDER_PAGE = 10;

    private static HttpServer server;

    /** set by a test: the next logins are refused */
    public static volatile boolean refuseLogin;
    /** set by a test: the platform-coin balance (none by default) */
    public static volatile int balance;
    /** set by a test: orders and coin payments answer paid */
    public static volatile boolean paid;
    /** set by a test: the accounts the server holds for a device id */
    public static final Map<String, List<String[]>> accounts = Collections.synchronizedMap(new HashMap<>());
    /** every request taken: its action under "action", then its form fields */
    public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    /** the orders taken: money, orderId, payType, date, status ("paid" or "unpaid"), username */
    public static final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/sdk/", SdkServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void reset() {
        refuseLogin = false;
        balance = 0;
        paid = false;
        accounts.clear();
        requests.clear();
        orders.clear();
    }

    /** the requests taken for one action */
    public static List<Map<String, String>> requests(String action) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, String> request : requests) {
                if (action.equals(request.get("action"))) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/sdk/".length());
        Map<String, String> form = readForm(exchange.getRequestBody());
        form.put("action", action);
        requests.add(form);
        String answer;
        try {
            answer = answer(action, form);
        } catch (Exception e) {
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** the hidden-key form that ApiResponse's parse methods read: one value under "" */
    private static String hidden(Object value) throws Exception {
        return new JSONObject().put("", value).toString();
    }

    private static String answer(String action, Map<String, String> form) throws Exception {
        switch (action) {
            case "login":
                return hidden(refuseLogin ? 0 : 1);
            case "logout":
                return hidden(1);
            case "config": {
                JSONArray data = new JSONArray();
                List<String[]> held = accounts.get(form.get("deviceid"));
                if (held != null) {
                    for (String[] account : held) {
                        data.put(new JSONObject().put("a", account[0]).put("b", account[1]));
                    }
                }
                return new JSONObject().put("code", 1).put("msg", "").put("data", data).toString();
            }
            case "report":
                return String.valueOf(balance);
            case "balance":
                return hidden(balance == 0 ? -2 : balance);
            case "cardorder":
            case "bankorder":
                takeOrder(form, action.equals("cardorder") ? "充值卡支付" : "银联支付");
                return hidden(paid ? 1 : 0);
            case "ptbpay":
                takeOrder(form, "平台币支付");
                return hidden(paid ? 1 : 0);
            case "orders": {
                // pages of ORDER_PAGE: "success" lists the paid orders, "wait" the unpaid; none is ever failed
                String status = "success".equals(form.get("status")) ? "paid" : "wait".equals(form.get("status")) ? "unpaid" : "";
                List<Map<String, String>> found = new ArrayList<>();
                synchronized (orders) {
                    for (Map<String, String> order : orders) {
                        if (status.equals(order.get("status")) && form.get("username").equals(order.get("username"))) {
                            found.add(order);
                        }
                    }
                }
                JSONArray page = new JSONArray();
                int from = (Integer.parseInt(form.get("page")) - 1) * ORDER_PAGE;
                for (int i = from; i < found.size() && i < from + ORDER_PAGE; i++) {
                    Map<String, String> order = found.get(i);
                    page.put(new JSONObject().put("money", order.get("money")).put("orderId", order.get("orderId"))
                            .put("payType", order.get("payType")).put("date", order.get("date")));
                }
                return page.toString();
            }
            default:
                return null;
        }
    }

    static Map<String, String> takeOrder(Map<String, String> form, String payType) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("orderId", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + orders.size()));
        order.put("money", form.get("money"));
        order.put("payType", payType);
        order.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("status", paid ? "paid" : "unpaid");
        order.put("username", form.get("username"));
        orders.add(order);
        return order;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
