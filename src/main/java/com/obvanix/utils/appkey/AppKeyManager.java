/*
 * Holds one appKey string in a singleton that is created on first use; each setAppKey call
 * replaces the stored value.
 */
package com.obvanix.utils.appkey;

/**
 * 保存游戏的 appKey（PDManager.init 时设置）
 */
public class AppKeyManager {

    private static class InstanceHolder {
        private static AppKeyManager instance = new AppKeyManager();
    }

    public static AppKeyManager getInstance() {
        return InstanceHolder.instance;
    }

    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
