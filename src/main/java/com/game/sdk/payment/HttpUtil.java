package com.game.sdk.payment;

import com.sdo.common.lang.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;

public class HttpUtil {
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String postSigned(String url, NameValuePair[] body) throws IOException {
        HttpClient client = new HttpClient();
        client.getHttpConnectionManager().getParams().setParameter("http.protocol.content-charset", "utf-8");
        PostMethod method = new PostMethod(url);
        method.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        method.addParameters(body);
        RequestEntity requestEntity = method.getRequestEntity();
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        requestEntity.writeRequest(bytesOut);
        String signature = RsaSigner.signWithEncodedKey(bytesOut.toString(), "YOUR_RSA_PRIVATE_KEY", "utf-8");
        method.addRequestHeader("signType", "RSA");
        method.addRequestHeader("signMsg", signature);
        client.executeMethod(method);
        String responseJson = method.getResponseBodyAsString();
        Header responseSignHeader = method.getResponseHeader("signMsg");
        Header responseSignTypeHeader = method.getResponseHeader("signType");
        if (responseSignHeader != null && responseSignTypeHeader != null) {
            String signType = responseSignTypeHeader.getValue();
            String responseSignature = responseSignHeader.getValue();
            // The verification result is not acted upon
            if (StringUtil.equalsIgnoreCase("RSA", signType)) {
                RsaSigner.verifyWithEncodedKey(responseJson, responseSignature, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC69veKW1X9GETEFr49gu9PN8w7H6alWec8wmF8SoP3tqQLAflZp8g83UZPX2UWhClnm53P5ZwesaeSTHkXkSI0iSjwd27N07bc8puNgB5BAGhJ80KYqTv3Zovl04C8AepVmxy9iFniJutJSYYtsRcnHYyUNoJai4VXhJsp5ZRMqwIDAQAB", "utf-8");
            }
        }
        return responseJson;
    }
}
