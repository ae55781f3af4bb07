/*
 * Plain holder for a device id, a phone description and a user-agent string.
 */
package com.game.sdk.domain;

public class DeviceInfo {
    public String deviceId;
    public String phoneInfo;
    public String userAgent;
}
