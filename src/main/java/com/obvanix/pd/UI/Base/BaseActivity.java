package com.obvanix.pd.UI.Base;

import androidx.fragment.app.FragmentActivity;

/**
 * SDK界面的基类。子类在onCreate中依次调用initLayout、handleIntentContent、initListeners。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 设置布局
     */
    protected abstract void initLayout();

    /**
     * 处理intent中的content
     */
    protected abstract void handleIntentContent();

    /**
     * 设置监听
     */
    protected abstract void initListeners();
}
