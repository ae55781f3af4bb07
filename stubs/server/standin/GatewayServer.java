/*
 * Stand-in for the bank-card payment gateway (the four https URLs of ui/ShenFuPayBankActivity and
 * ui/ShenFuPayBankShortMsg), which can't be had here; it is not a rebuild of that service. A plain
 * HTTP service on loopback; start() registers commons-httpclient's "https" protocol to a plain
 * socket to it, whatever host is asked, so the URLs stay as written. Each request's signMsg header
 * is checked against the stand-in merchant's public key (README), answering returnCode FAIL if
 * wrong; it answers in the JSON keys the code reads, signed (signType, signMsg) with a key pair of
 * its own, whose public key start() sets as payment/HttpUtil's gateway key. It lists the eleven
 * banks of ui/BankCodeMap for both card types, and payments answer unpaid unless a test's own call
 * set them paid.
 */
package standin;

import com.game.sdk.payment.HttpUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GatewayServer {
    public static final int PORT = 18081;

    /** the stand-in merchant's public key (X.509, base64); its private key is in payment/HttpUtil */
    static final String MERCHANT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtuZ9t48BLGHa17F/8tUE4Sarq21yojZrdeMSoJ4qd4yFDvYQTPkf4x7tMaMdU9rZhuf7ryh7eDYL3P5HTK/dKigHl1BydBEVlHVA0LbuJn8LNbxA/qqpDmYVOLPJu7j77ZtfR6jqFxPk71Luw4CrU4IjlVe8XZ/fNRVuQpwsysQIDAQAB";

    static final String[] BANK_CODES = { "ICBC", "ABC", "BOC", "CCB", "COMM", "CEB", "CITIC", "CGB", "PSBC", "SZPAB", "CMB" };

    /** the stand-in gateway's own key pair: it signs each answer with the private key */
    static final KeyPair GATEWAY_KEYS = gatewayKeys();

    private static HttpServer server;

    /** set by a test: payments answer paid */
    public static volatile boolean paid;
    /** the banks listed, as bankCode + "/" + bankCardType ("CR" or "DR"); a test may remove one */
    public static final Set<String> banks = Collections.synchronizedSet(new LinkedHashSet<>());
    /** every request taken: the last part of its path under "path", then its form fields */
    public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    /** the amount of the order of each session token issued */
    static final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<>());

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/mas/api-acquire-channel/services/express/", GatewayServer::handle);
            server.start();
        }
        Protocol.registerProtocol("https", new Protocol("https", new ProtocolSocketFactory() {
            public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
                return new Socket("127.0.0.1", PORT);
            }

            public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
                return new Socket("127.0.0.1", PORT);
            }

            public Socket createSocket(String host, int port) throws IOException {
                return new Socket("127.0.0.1", PORT);
            }
        }, 443));
        HttpUtil.gatewayPublicKey = Base64.getEncoder().encodeToString(GATEWAY_KEYS.getPublic().getEncoded());
    }

    private static KeyPair gatewayKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reset() {
        paid = false;
        requests.clear();
        sessions.clear();
        banks.clear();
        for (String code : BANK_CODES) {
            banks.add(code + "/CR");
            banks.add(code + "/DR");
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        String body = bytes.toString("UTF-8");
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        form.put("path", path.substring(path.lastIndexOf('/') + 1));
        requests.add(form);
        JSONObject answer;
        try {
            answer = signedByMerchant(body, exchange.getRequestHeaders().getFirst("signMsg"))
                    ? answer(form) : fail("签名错误");
        } catch (Exception e) {
            answer = null;
        }
        byte[] out = answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        if (answer != null) {
            try {
                Signature signature = Signature.getInstance("MD5withRSA");
                signature.initSign(GATEWAY_KEYS.getPrivate());
                signature.update(out);
                exchange.getResponseHeaders().set("signType", "RSA");
                exchange.getResponseHeaders().set("signMsg", Base64.getEncoder().encodeToString(signature.sign()));
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static boolean signedByMerchant(String body, String signMsg) throws Exception {
        if (signMsg == null) {
            return false;
        }
        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(MERCHANT_PUBLIC_KEY))));
        signature.update(body.getBytes("UTF-8"));
        return signature.verify(Base64.getDecoder().decode(signMsg));
    }

    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("returnCode", "FAIL").put("returnMessage", message);
    }

    private static JSONObject answer(Map<String, String> form) throws Exception {
        JSONObject ok = new JSONObject().put("returnCode", "SUCCESS");
        switch (form.get("path")) {
            case "createPaymentOrder": {
                String token = "ST" + System.nanoTime();
                sessions.put(token, form.get("amount"));
                return ok.put("sessionToken", token);
            }
            case "getInstList": {
                JSONArray list = new JSONArray();
                String code = form.get("bankCode");
                String type = form.get("bankCardType");
                if (banks.contains(code + "/" + type)) {
                    list.put(new JSONObject().put("bankCode", code).put("bankName", code).put("bankCardType", type)
                            .put("minAmount", 1).put("maxAmount", 50000).put("memo", "").put("enable", "1").put("exts", ""));
                }
                return ok.put("bankList", list);
            }
            case "precheckForPayment":
                return ok;
            case "payment":
                if (!paid) {
                    return fail("订单未支付");
                }
                return ok.put("orderAmount", sessions.get(form.get("sessionToken"))).put("signStatus", "S");
            default:
                return null;
        }
    }
}
