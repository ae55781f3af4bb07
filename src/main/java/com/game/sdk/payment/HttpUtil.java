/*
 * Sends a form-encoded POST whose encoded body is RSA-signed, and returns the response body only
 * if its own RSA signature checks out against gatewayPublicKey. postSigned uses RsaSigner to sign
 * the request and to check the response, so both sides use MD5withRSA over UTF-8 bytes.
 * currentTimestamp gives a 14-digit local time string.
 */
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
    /** the gateway's public key, which every response's signMsg is verified with */
    public static String gatewayPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC69veKW1X9GETEFr49gu9PN8w7H6alWec8wmF8SoP3tqQLAflZp8g83UZPX2UWhClnm53P5ZwesaeSTHkXkSI0iSjwd27N07bc8puNgB5BAGhJ80KYqTv3Zovl04C8AepVmxy9iFniJutJSYYtsRcnHYyUNoJai4VXhJsp5ZRMqwIDAQAB";

    /**
     * Builds a new formatter on each call because SimpleDateFormat is not thread-safe. The pattern
     * uses a 24-hour clock with second resolution.
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String postSigned(String url, NameValuePair[] body) throws IOException {
        HttpClient client = new HttpClient();
        client.getHttpConnectionManager().getParams().setParameter("http.protocol.content-charset", "utf-8");
        PostMethod method = new PostMethod(url);
        method.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        method.addParameters(body);
        // The signature must cover the exact body that will be sent, so the entity is serialized
        // into a buffer first. Every parameter must already be added before this point.
        RequestEntity requestEntity = method.getRequestEntity();
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        requestEntity.writeRequest(bytesOut);
        // The form body is URL-encoded and so is plain ASCII. Turning it into a string and back
        // into UTF-8 bytes therefore keeps the signed bytes equal to the sent ones.
        String signature = RsaSigner.signWithEncodedKey(bytesOut.toString(), "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgAKKfOVVB24a56jwVuXotZcO/i8FDgTohzkWPrLpt66sLkuxk6sDXL7mYF+G/fGp0efv7U3lnS9/udVGf8Zkkg/hoGc20kJNlSJKE0RNHPbDKMmr7bsgd8bRJ+leqPBxE0a4b0dXniq65RsMtXI+CoYe7ZgIdNmcSWH4dzn826PW3EvCpHzNePEUUMBmBBA0eNHUOxHPoSAn6Z48pVduM39M+ZBHutmi9EjMpk4chDSx8awTRl739iaCI+FvaB32jwSSFQKHYcuPrY3w7WbrA7Ji6aj1rmnqMA1DkD68Iy9x6DCqXQohHKCXuZTEmefTLQhzde+LU3yLg8wZkE+GsKS3HyRL60kCrM5nUTTUBLUDKmE3NeSJ8nOKrke3p0rFRXL1F8ltYL5JZXEr+Do4UzvCH4xRZo60kXTBFdKV4p/nq73NfJYliaTgy/ginN4HVVCNENECzzdrFmeAfmN+naptK2a1IDjBBvRVlregG+zunQzrGOO8q7jvDDg16T88tnaR8CJHc6j7pjDVU4ldbWzHuVWKvCVsTIzj2sQEgAevzZ7Gwia+UrRYER7J4T/QMNBC7fTSi2dgMcmiGxFIf4BbR9rn2keZnDGm/Guedes0pVtZs2CIzHR5pXflJRaHEarh5sgj5r6U4Kqi0HkYQCg3rllpcM9C6nnA8Gq+6mtqMf6GJGtKJpDH0Bz8vfpORaxSUkDsLtAMiTBAWHrRhFEnZZYpXt4njzDkUT1X1M7/wy9iK0XYtjWd9iGzKdjvqiwbJd8NcngBZFhG6BlKq3T34KLtYCnsdQY", "utf-8");
        // The signature travels in headers rather than the body, so the server checks it against
        // the body as received.
        method.addRequestHeader("signType", "RSA");
        method.addRequestHeader("signMsg", signature);
        // The status code returned here is not checked. A response with any status is returned if
        // its body carries a valid signature.
        client.executeMethod(method);
        String responseJson = method.getResponseBodyAsString();
        Header responseSignHeader = method.getResponseHeader("signMsg");
        Header responseSignTypeHeader = method.getResponseHeader("signType");
        // A missing signMsg or signType header, a type other than RSA (case ignored) or a failed
        // check all lead to the IOException below. A malformed key or signature instead surfaces
        // as a RuntimeException from RsaSigner.
        if (responseSignHeader != null && responseSignTypeHeader != null) {
            String signType = responseSignTypeHeader.getValue();
            String responseSignature = responseSignHeader.getValue();
            if (StringUtil.equalsIgnoreCase("RSA", signType)
                    && RsaSigner.verifyWithEncodedKey(responseJson, responseSignature, gatewayPublicKey, "utf-8")) {
                return responseJson;
            }
        }
        throw new IOException("response signature not verified");
    }
}
