/*
 * Holds request values and turns them into new JSONObjects for the server: toJson writes the
 * credentials, platform, session, sign and token together with the static gameId and appId of
 * XHDSDKService, toBasicJson the same without password and token, and toAppIdJson only the appId.
 * The static values are read at each call, so they must be set before a request is built.
 */
package com.game.sdk.domain;

import com.game.sdk.XHDSDKService;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkRequest {
    public String username;
    public String password;
    public String sign;
    public String sessionId;
    public String token;
    /**
     * Defaults to 2 and is sent by toJson and toBasicJson; state is written by none of the three
     * builders.
     */
    public int platform = 2;
    public int state = 0;

    public SdkRequest() {
    }


    public JSONObject toJson() {
        JSONObject jDataPacket = new JSONObject();
        try {
            jDataPacket = new JSONObject();
            jDataPacket.put("", username);
            jDataPacket.put("", password);
            jDataPacket.put("", platform);
            jDataPacket.put("", XHDSDKService.gameId);
            jDataPacket.put("", sessionId);
            jDataPacket.put("", sign);
            jDataPacket.put("", XHDSDKService.appId);
            jDataPacket.put("", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jDataPacket;
    }

    public JSONObject toAppIdJson() {
        JSONObject jDataPacket = new JSONObject();
        try {
            jDataPacket = new JSONObject();
            jDataPacket.put("", XHDSDKService.appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jDataPacket;
    }

    public JSONObject toBasicJson() {
        JSONObject jDataPacket = new JSONObject();
        try {
            jDataPacket = new JSONObject();
            jDataPacket.put("", username);
            jDataPacket.put("", platform);
            jDataPacket.put("", XHDSDKService.gameId);
            jDataPacket.put("", sessionId);
            jDataPacket.put("", sign);
            jDataPacket.put("", XHDSDKService.appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jDataPacket;
    }
}
