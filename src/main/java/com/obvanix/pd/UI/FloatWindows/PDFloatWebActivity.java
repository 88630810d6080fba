/*
 * Opens the server's user-center page by overriding only getUrl. It appends the stored login user
 * id and token to the base address as query parameters, and appendQueryParameter encodes them.
 * Everything else comes from PDBaseWebActivity.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.net.Uri;

import com.obvanix.pd.UI.Base.PDBaseWebActivity;
import com.obvanix.pd.config.ServerConfig;
import com.obvanix.pd.utils.SPUtils;

/**
 * 用户中心：SDK服务器上的账号页面，带当前登录账号的 userid 和 token。
 */
public class PDFloatWebActivity extends PDBaseWebActivity {

    @Override
    protected String getUrl() {
        return Uri.parse(ServerConfig.getBaseUrl() + "/html/usercenter.html").buildUpon()
                .appendQueryParameter("userid", SPUtils.getLoginInfoSP("pdsdk_logininfo_userid"))
                .appendQueryParameter("token", SPUtils.getLoginInfoSP("pdsdk_logininfo_token"))
                .build().toString();
    }
}
