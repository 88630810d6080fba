/*
 * Called by CountdownRunnable when the loading countdown expires.
 */
package com.obvanix.pd.UI.Account;

public interface TimeOutListener {
    void dismiss();
}
