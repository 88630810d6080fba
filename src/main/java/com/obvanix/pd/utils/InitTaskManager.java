/*
 * Runs start-up work once by guarding it with a flag.
 */
package com.obvanix.pd.utils;

import android.content.Context;

import com.obvanix.sdk.mbi.manager.MBIServiceManager;

/**
 * init 之后的启动任务：把应用的Context交给统计服务（各处的 MBIServiceManager.getContext() 用它），
 * 每个进程只做一次。
 */
public class InitTaskManager {

    /**
     * The holder class is loaded only on the first getInstance call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static InitTaskManager instance = new InitTaskManager();
    }

    public static InitTaskManager getInstance() {
        return InstanceHolder.instance;
    }

    private boolean started;

    /**
     * synchronized combined with the started flag makes concurrent or repeated calls run
     * MBIServiceManager.init at most once. Later calls are no-ops, even if they pass a different
     * context.
     */
    public synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        // Only the application context is passed on, so the statistics service does not hold an
        // Activity.
        MBIServiceManager.init(context.getApplicationContext());
    }
}
