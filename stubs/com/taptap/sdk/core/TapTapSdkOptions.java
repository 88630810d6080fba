/*
 * Stand-in for the TapTap SDK's com.taptap.sdk.core.TapTapSdkOptions (the TapTap SDK is not
 * served by a package registry): the client id, client token and region an app starts the SDK
 * with.
 */
package com.taptap.sdk.core;

public class TapTapSdkOptions {

    final String clientId;
    boolean enableLog;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }
}
