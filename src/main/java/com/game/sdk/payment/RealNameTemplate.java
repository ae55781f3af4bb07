/*
 * Returns a JSON object string whose bizIdNo, bizRealName and bizMobile keys all hold empty
 * strings.
 */
package com.game.sdk.payment;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RealNameTemplate {
    public static String buildRealNameJson() {
        Map<String, String> map = new HashMap<>();
        map.put("bizIdNo", "");
        map.put("bizRealName", "");
        map.put("bizMobile", "");
        return JSONObject.toJSONString(map);
    }
}
