/*
 * Routes account requests through one wrapper. The wrapper stamps the parameters with the current
 * time, adds an appkey header and hands off to the inherited PDDoPostEncrypt. It also intercepts
 * the result: error code 15 opens the captcha activity instead of notifying the caller, while
 * other failures are toasted and then forwarded. Success and start events pass straight through to
 * the caller's listener.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.FloatWindows.PDTencentCaptchaActivity;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

import java.util.HashMap;
import java.util.Map;

public class PDResultConvertHttpRequest extends PDHttpBase {

    /**
     * Builds a new header map for each request, holding only the app key.
     */
    private static Map<String, String> setEncryptPostHeader(){
        Map<String, String> mapHeader = new HashMap<>();
        mapHeader.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
        return mapHeader;
    }

    public static  void PDDoPostEncryptAccountResult(final Context context,final String url,
                                                     Map<String,String> mapParams,
                                                     final OnRequestListener<HttpMoudleBase> listener){
        try{
            // Writes "t" into the caller's own map, so that map must accept puts, and any "t" the
            // caller set is replaced.
            mapParams.put("t",Long.toString(System.currentTimeMillis()));
            PDDoPostEncrypt(context,url,mapParams,setEncryptPostHeader(),new OnRequestListener<HttpMoudleBase>(){
                @Override
                public void onStart() {
                    //开始请求

                    listener.onStart();
                }

                @Override
                public void onSuccess(int code, HttpMoudleBase bean) {
                    //请求成功
                    listener.onSuccess(code,bean);
                }

                @Override
                public void onFailed(int errorCode, String failReason, Object respond) {
                    //请求失败
                    if(errorCode==15){
                        PDTencentCaptchaActivity.open(context, respond.toString());
                    }
                    else{
                        PDPopMsg.showMsg(context, failReason);
                        listener.onFailed(errorCode,failReason,respond);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            PDLog.e(e);
            listener.onFailed(404,"请求失败请稍后再试",null);
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_net")));
        }
    }
}
