/*
 * Shows a waiting message and runs a countdown until it is closed. onCreate starts a daemon Timer
 * that runs CountdownTask on the timer thread, first after one second and then every second. The
 * static accessors let that task and the other helpers in this package read and set isDismissed,
 * step the countdown and reach the listener, so this fragment's fields are the state they all
 * share. dismissLoading posts DismissLoadingRunnable to the main looper, while dismissDialog
 * closes the dialog at once. The message can arrive before or after the view exists.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.utils.ResourceUtils;

import java.util.Timer;

/**
 * 等待中对话框。显示后每秒倒数一次，倒数到0仍未关闭时按超时关闭并通知TimeOutListener。
 */
public class PDLoadingDialogFragment extends BaseDialogFragment2 {

    /**
     * 等待超时（或等待框被关闭）的监听
     */
    public interface TimeOutListener extends com.obvanix.pd.UI.Account.TimeOutListener {
    }

    private Activity mActivity;
    private TextView messageView;
    private String message;
    private TimeOutListener timeOutListener;
    private Timer timer;
    /**
     * Decremented once per timer tick. With the 1000 ms delay and period set in onCreate, the 30th
     * tick comes about 30 seconds after onCreate.
     */
    private int countdown = 30;     //超时秒数
    private boolean isDismissed = false;

    public static PDLoadingDialogFragment newInstance(Bundle bundle) {
        PDLoadingDialogFragment dialogFragment = new PDLoadingDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    static boolean isDismissed(PDLoadingDialogFragment fragment) {
        return fragment.isDismissed;
    }

    static void setDismissed(PDLoadingDialogFragment fragment, boolean dismissed) {
        fragment.isDismissed = dismissed;
    }

    static TimeOutListener getTimeOutListener(PDLoadingDialogFragment fragment) {
        return fragment.timeOutListener;
    }

    /**
     * Pre-decrement returns the new value, so the first call gives 29 and the 30th call gives 0.
     */
    static int decrementCountdown(PDLoadingDialogFragment fragment) {
        return --fragment.countdown;
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setDismissListener(TimeOutListener listener) {
        this.timeOutListener = listener;
    }

    /**
     * 正常关闭：在主线程关闭，并让之后到来的超时不再处理
     */
    public void dismissLoading() {
        new Handler(Looper.getMainLooper()).post(new DismissLoadingRunnable(this));
    }

    /**
     * 超时关闭（CountdownRunnable在主线程调用）
     */
    public void dismissDialog() {
        // timer is created in onCreate, so this must not run before onCreate. Cancelling first
        // stops further ticks before the dialog goes away.
        timer.cancel();
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true makes the timer thread a daemon, so it does not keep the process alive.
        // Tasks run on that thread, not on the main thread.
        timer = new Timer(true);
        timer.schedule(new CountdownTask(this), 1000, 1000);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_loading", mActivity), container, false);
        messageView = (TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_loading_msg"));
        // A message set through setMessage before the view exists wins. The "msg" argument is used
        // only when none was set.
        if (message == null && getArguments() != null) {
            message = getArguments().getString("msg");
        }
        messageView.setText(message);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setOnKeyListener(new LoadingKeyListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks after the fragment is gone. Timer.cancel has no effect on a timer that is
        // already cancelled, so an earlier dismissDialog does no harm here.
        timer.cancel();
    }
}
