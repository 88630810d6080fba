/*
 * Runs on the main thread when the loading countdown expires. Unless the loading dialog was
 * already dismissed, it closes the dialog and calls the fragment's TimeOutListener. It then marks
 * the dialog dismissed so a later close is skipped.
 */
package com.obvanix.pd.UI.Account;

class CountdownRunnable implements Runnable{
    private final CountdownTask countdownTask;

    CountdownRunnable(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        if (PDLoadingDialogFragment.isDismissed(countdownTask.loadingFragment)) return;

        countdownTask.loadingFragment.dismissDialog();
        PDLoadingDialogFragment.getTimeOutListener(countdownTask.loadingFragment).dismiss();

        PDLoadingDialogFragment.setDismissed(countdownTask.loadingFragment, true);

    }
}
