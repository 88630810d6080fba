/*
 * Stand-in for the carrier one-key number service's listener (the number-authentication SDK,
 * com.mobile.auth.gatewayauth, is not served by a package registry). Each answer is a JSON
 * string {code, msg[, token]}; code "600000" carries the token.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
