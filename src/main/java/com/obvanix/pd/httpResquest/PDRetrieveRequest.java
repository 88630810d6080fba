/*
 * Handles account recovery: sending a reset email, requesting a reset code and submitting the new
 * password. Each method checks the network, builds a parameter map and sends it through the
 * inherited PDDoPostEncryptAccountResult. PDRetrieveGetCode signs its request like the phone-code
 * methods, but picks email or phone keys according to the account's format. Its pdseq and pdSign
 * are stored in static fields that each call overwrites and then reads.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;
import android.widget.Toast;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDHttpContants;
import com.obvanix.pd.utils.DesUtil;
import com.obvanix.pd.utils.EncryptionUtils;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.PDStringUtils;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.network.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A static-only helper extending PDResultConvertHttpRequest to reach its encrypted post wrapper.
 */
public class PDRetrieveRequest extends PDResultConvertHttpRequest {
    /**
     * Overwritten by each PDRetrieveGetCode call before being read back in that same call.
     */
    private static String pdSign;
    private static String pdseq;
    private static DesUtil desUtil1 = null;
    private static DesUtil desUtil2 = null;

    /**
     * Asks for a recovery email, sending only the app key and the email address.
     */
    public static void PDRetrieveByEmailAndSendEmail(final Context context,String email,
                                                     final OnRequestListener<HttpMoudleBase> listener){
        if(!NetWorkUtils.isNetworkConnected(context)){
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404,"",null);
            return;
        }

        Map<String,String> mapParams = new HashMap<>();
        try{
            mapParams.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mapParams.put("email",email);
        }catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_toast_other")));
            return;
        }
        // An exception escaping the send call is shown as a short Toast carrying the network-error
        // message.
        try{
            PDDoPostEncryptAccountResult(context,PDHttpContants.getURL(PDHttpContants.PD_RETIEVE_EMAIL_SENDEMAIl_URL),mapParams,listener);
        }catch (Exception e){
            Toast.makeText(context,context.getString(ResourceUtils.getString("pd_sdk_error_connect_net")),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Submits the reset: the account, the verification code and the digest of the new password.
     */
    public static void PDRetrieve(final Context context,String account,String validate,String md5Password,
                                  final OnRequestListener<HttpMoudleBase> listener){
        if(!NetWorkUtils.isNetworkConnected(context)){
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404,"",null);
            return;
        }

        Map<String,String> mapParams = new HashMap<>();
        try{
            mapParams.put("account",account);
            mapParams.put("code",validate);
            // The password argument is hashed again by getMd5Digest before sending, as in the
            // registration paths.
            mapParams.put("password", EncryptionUtils.getMd5Digest(md5Password));
        }catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_toast_other")));
            return;
        }
        try{
            PDDoPostEncryptAccountResult(context,PDHttpContants.getURL(PDHttpContants.PD_RETIEVE_RESET_URL),mapParams,listener);
        }catch (Exception e){
            Toast.makeText(context,context.getString(ResourceUtils.getString("pd_sdk_error_connect_net")),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests a reset code for an account that may be an email address or a mobile number.
     */
    public static void PDRetrieveGetCode(final Context context,String account,
                                         final OnRequestListener<HttpMoudleBase> listener){
        if(!NetWorkUtils.isNetworkConnected(context)){
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404,"",null);
            return;
        }

        //devicid 获取
        String deviceId = SystemUtils.getDeviceId(context);
        if (deviceId.isEmpty()) {
            PDLog.e("获取手机信息失败");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_device_check")));
            listener.onFailed(404,"",null);
            return;
        }

        try{
            // Email is tested first, so an account that passes both checks is signed with the
            // email keys; one that passes neither gets the account-error toast and 404.
            if(PDStringUtils.isEmail(account)){
                // For email, pdseq is the second-key encryption of (EMAILKEY1 ciphertext of the
                // millis + "|a1"); pdSign is MD5(account + the email key string + deviceId +
                // MD5(EMAILKEY1 + pdseq)).
                desUtil1 = new DesUtil(PDHttpContants.EMAILKEY1);
                String a2 = desUtil1.encrypt(System.currentTimeMillis() + "");
                String seq = a2 + "|a1";
                desUtil2 = new DesUtil("EMAIL_KEY_PLACEHOLDER");
                pdseq = desUtil2.encrypt(seq);

                String str_b = account + "EMAIL_KEY_PLACEHOLDER" + deviceId + EncryptionUtils.getMd5Digest(PDHttpContants.EMAILKEY1 + pdseq);
                pdSign = EncryptionUtils.getMd5Digest(str_b);
            }else if(PDStringUtils.isMobileNO(account)){
                // The phone branch repeats the derivation with PHONEKEY1 and the phone key string,
                // matching PDRegisterRequest.
                desUtil1 = new DesUtil(PDHttpContants.PHONEKEY1);
                String a2 = desUtil1.encrypt(System.currentTimeMillis() + "");
                String seq = a2 + "|a1";
                desUtil2 = new DesUtil("PHONE_KEY_PLACEHOLDER");
                pdseq = desUtil2.encrypt(seq);

                String str_b = account + "PHONE_KEY_PLACEHOLDER" + deviceId + EncryptionUtils.getMd5Digest(PDHttpContants.PHONEKEY1 + pdseq);
                pdSign = EncryptionUtils.getMd5Digest(str_b);
            }else{
                PDPopMsg.showMsg(context,context.getString(ResourceUtils.getString("pd_sdk_error_toast_account")));
                listener.onFailed(404,"",null);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            listener.onFailed(404,"",null);
            return;
        }

        Map<String,String> mapParams = new HashMap<>();
        try{
            // The account goes out as given whichever branch ran; the request carries no separate
            // field naming its type.
            mapParams.put("account",account);
            mapParams.put("pdseq",pdseq);
            mapParams.put("pdsign",pdSign);
            mapParams.put("device",deviceId);
            mapParams.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
        }catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404,"",null);
            return;
        }

        try{
            PDDoPostEncryptAccountResult(context,PDHttpContants.getURL(PDHttpContants.PD_RETIEVE_SEND_MSG_URL),mapParams,listener);
        }catch (Exception e){
            // Unlike the other two methods here, this path also notifies the listener after the
            // Toast.
            Toast.makeText(context,context.getString(ResourceUtils.getString("pd_sdk_error_connect_net")),Toast.LENGTH_SHORT).show();
            listener.onFailed(404,"",null);
        }

    }

}
