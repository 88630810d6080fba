/*
 * Timer task that lowers the loading fragment's countdown on each run. When the count reaches
 * zero, it posts a CountdownRunnable to the main looper, because the dialog must not be touched
 * from the timer thread.
 */
package com.obvanix.pd.UI.Account;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final PDLoadingDialogFragment loadingFragment;
    CountdownTask(PDLoadingDialogFragment loadingFragment) {
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void run() {
        // When the countdown reaches zero, time out on the main thread
        if (PDLoadingDialogFragment.decrementCountdown(this.loadingFragment) == 0){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new CountdownRunnable(CountdownTask.this));

        }
    }
}
