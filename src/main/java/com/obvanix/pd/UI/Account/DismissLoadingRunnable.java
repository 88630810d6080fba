/*
 * Main-thread step that closes the loading dialog even after state was saved. It sets the
 * dismissed flag, so a countdown that expires later does nothing.
 */
package com.obvanix.pd.UI.Account;

class DismissLoadingRunnable implements Runnable{
    private final PDLoadingDialogFragment loadingFragment;

    DismissLoadingRunnable(PDLoadingDialogFragment loadingFragment) {
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void run() {
        loadingFragment.dismissAllowingStateLoss();
        PDLoadingDialogFragment.setDismissed(loadingFragment, true);
    }
}
