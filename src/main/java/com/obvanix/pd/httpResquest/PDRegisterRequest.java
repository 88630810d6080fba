/*
 * Builds and sends the account registration and SMS-code requests. Each public static method first
 * checks the network, and most also read the device id. It then fills a parameter map and passes
 * it, with an endpoint from PDHttpContants, to the inherited PDDoPostEncryptAccountResult. The two
 * phone-code methods first derive pdseq and pdSign through two DesUtil instances and MD5, parking
 * them in static fields before copying them into the map. A failure before sending reports
 * onFailed(404, "", null) to the listener, usually after a PDPopMsg toast.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.config.PDHttpContants;
import com.obvanix.pd.utils.DesUtil;
import com.obvanix.pd.utils.EncryptionUtils;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.network.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A static-only helper; extending PDResultConvertHttpRequest lets every method call
 * PDDoPostEncryptAccountResult unqualified.
 */
public class PDRegisterRequest extends PDResultConvertHttpRequest {
    /**
     * Holds the signature and sequence of the latest phone-code call; each such call overwrites
     * both and reads them back within the same call.
     */
    private static String pdSign;
    private static String pdseq;
    /**
     * Recreated on every phone-code call with the key that call needs; the instances are not
     * reused between calls.
     */
    private static DesUtil desUtil1 = null;
    private static DesUtil desUtil2 = null;

    /**
     * Registers by device after a captcha, sending the device id, app key, channel, ecid and the
     * captcha ticket and rand taken from requestBean.
     */
    public static void RegistByDevice(final Context context,
                                      PDRegistRequestBean requestBean,
                                      final OnRequestListener<HttpMoudleBase> listener){
        // The network check runs first, so no device lookup or request happens offline; the
        // listener gets code 404, an empty reason and a null respond.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
            return;
        }

        String deviceId = SystemUtils.getDeviceId(context);
        // An empty device id stops the call here rather than sending a request without one.
        if (deviceId.isEmpty()) {
            PDLog.e("获取手机信息失败");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_device_check")));
            listener.onFailed(404, "", null);
            return;
        }

        Map<String, String> mapParams = new HashMap<>();
        // Any exception thrown while reading the PDManager info or the requestBean getters is
        // reported as 404; on this path no toast is shown.
        try {
            mapParams.put("device", deviceId);
            mapParams.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mapParams.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
            mapParams.put("ecid", PDManager.getInstance().getPdInfo().getECID());
            mapParams.put("zl-captcha-ticket", requestBean.getVertifyTicket());
            mapParams.put("zl-captcha-rand", requestBean.getVertifyRand());
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception:");
            PDLog.e(e);
            listener.onFailed(404, "", null);
            return;
        }

        PDDoPostEncryptAccountResult(context,PDHttpContants.getURL(PDHttpContants.PD_REGIST_DEVICE_URL),mapParams,listener);
    }

    /**
     * Posts to the same device-registration endpoint as the captcha overload, but sends idno,
     * idtype and name instead of the captcha fields.
     */
    public static void RegistByDevice(final Context context,String idno,String idType,String name,
                                      final OnRequestListener<HttpMoudleBase> listener) {

        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
            return;
        }

        String deviceId = SystemUtils.getDeviceId(context);
        if (deviceId.isEmpty()) {
            PDLog.e("获取手机信息失败");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_device_check")));
            listener.onFailed(404, "", null);
            return;
        }

        Map<String, String> mapParams = new HashMap<>();
        try {
            mapParams.put("device",deviceId);
            mapParams.put("idno",idno);
            mapParams.put("idtype",idType);
            mapParams.put("name", name);
            mapParams.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mapParams.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
            mapParams.put("ecid", PDManager.getInstance().getPdInfo().getECID());
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception:");
            PDLog.e(e);
            listener.onFailed(404, "", null);
            return;
        }

        PDDoPostEncryptAccountResult(context,PDHttpContants.getURL(PDHttpContants.PD_REGIST_DEVICE_URL),mapParams,listener);
    }

    /**
     * Registers by email; unlike the device and phone-code paths, it needs no device id.
     */
    public static void PDRegistByEmailAndSendEmail(final Context context,String email,String md5Password,
                                                   final OnRequestListener<HttpMoudleBase> listener){
        if(!NetWorkUtils.isNetworkConnected(context)){
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
            return;
        }

        Map<String,String> mapParams = new HashMap<>();
        try{
            mapParams.put("email",email);
            // The password argument goes through getMd5Digest again, so the server gets the digest
            // of whatever the caller passed; an already-hashed value is hashed a second time.
            mapParams.put("password", EncryptionUtils.getMd5Digest(md5Password));
        }catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404, "", null);
            return;
        }

        PDDoPostEncryptAccountResult(context,PDHttpContants.getURL(PDHttpContants.PD_REGIST_EMAIl_SEND_EMAIL_URL),mapParams,listener);
    }

    /**
     * Asks for an SMS code for registration; it differs from PDGetLoginByPhoneCode only in the
     * endpoint URL.
     */
    public static void PDGetRegistByPhoneCode(final Context context,String phone,
                                              final OnRequestListener<HttpMoudleBase> listener){
        if(!NetWorkUtils.isNetworkConnected(context)){
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
            return;
        }

        //devicid 获取
        String deviceId = SystemUtils.getDeviceId(context);
        if (deviceId.isEmpty()) {
            PDLog.e("获取手机信息失败");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_device_check")));
            listener.onFailed(404, "", null);
            return;
        }

        // Any exception from DesUtil or the digest aborts the call with 404 and a printed stack
        // trace, but no toast.
        try{
            desUtil1 = new DesUtil(PDHttpContants.PHONEKEY1);
            // The current time in milliseconds, as a decimal string, is encrypted with PHONEKEY1,
            // so pdseq changes on every call.
            String a2 = desUtil1.encrypt(System.currentTimeMillis() + "");
            String seq = a2 + "|a1";
            desUtil2 = new DesUtil("PHONE_KEY_PLACEHOLDER");
            // pdseq is the two-stage encryption: second key applied to (first-key ciphertext of
            // the millis + "|a1").
            pdseq = desUtil2.encrypt(seq);

            // pdSign is the MD5 of the concatenation phone + the second key string + deviceId +
            // MD5(PHONEKEY1 + pdseq); changing any part or the order changes the signature.
            String str_b = phone + "PHONE_KEY_PLACEHOLDER" + deviceId + EncryptionUtils.getMd5Digest(PDHttpContants.PHONEKEY1 + pdseq);
            pdSign = EncryptionUtils.getMd5Digest(str_b);

        }catch (Exception e){
            e.printStackTrace();
            listener.onFailed(404, "", null);
            return;
        }

        Map<String,String> mapParams = new HashMap<>();
        try{
            //发送短信验证码
            mapParams.put("mobile",phone);
            // pdseq and pdsign are sent together; both were computed a few lines above in this
            // same call.
            mapParams.put("pdseq",pdseq);
            mapParams.put("pdsign",pdSign);
            mapParams.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mapParams.put("device",deviceId);
        }catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404, "", null);
            return;
        }

        PDDoPostEncryptAccountResult(context,PDHttpContants.getURL(PDHttpContants.PD_REGIST_PHONE_SEND_PHONEMSG_URL),mapParams,listener);
    }

    /**
     * Asks for an SMS code for phone login; the signing steps are the same as in
     * PDGetRegistByPhoneCode.
     */
    public static void PDGetLoginByPhoneCode(final Context context,String phone,
                                             final OnRequestListener<HttpMoudleBase> listener){
        if(!NetWorkUtils.isNetworkConnected(context)){
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
            return;
        }
        //devicid 获取
        String deviceId = SystemUtils.getDeviceId(context);
        if (deviceId.isEmpty()) {
            PDLog.e("获取手机信息失败");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_device_check")));
            listener.onFailed(404, "", null);
            return;
        }

        try{
            desUtil1 = new DesUtil(PDHttpContants.PHONEKEY1);
            String a2 = desUtil1.encrypt(System.currentTimeMillis() + "");
            String seq = a2 + "|a1";
            desUtil2 = new DesUtil("PHONE_KEY_PLACEHOLDER");
            pdseq = desUtil2.encrypt(seq);

            String str_b = phone + "PHONE_KEY_PLACEHOLDER" + deviceId + EncryptionUtils.getMd5Digest(PDHttpContants.PHONEKEY1 + pdseq);
            pdSign = EncryptionUtils.getMd5Digest(str_b);

        }catch (Exception e){
            e.printStackTrace();
            listener.onFailed(404, "", null);
            return;
        }


        Map<String,String> mapParams = new HashMap<>();
        try{
            //发送短信验证码
            mapParams.put("mobile",phone);
            mapParams.put("pdseq",pdseq);
            mapParams.put("pdsign",pdSign);
            mapParams.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mapParams.put("device",deviceId);
        }catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404, "", null);
            return;
        }

        // Only this login endpoint URL separates this method from the registration code request.
        PDDoPostEncryptAccountResult(context,PDHttpContants.getURL(PDHttpContants.PD_LOGIN_PHONE_SEND_PHONEMSG_URL),mapParams,listener);
    }

    /**
     * Completes phone registration with the SMS code; the password is re-hashed as in the email
     * path.
     */
    public static void PDRegistByPhone(final Context context,String phone,String msgCode,String md5Password,
                                       final OnRequestListener<HttpMoudleBase> listener){
        if(!NetWorkUtils.isNetworkConnected(context)){
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
            return;
        }

        Map<String,String> mapParams = new HashMap<>();
        try{
            mapParams.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mapParams.put("mobile",phone);
            mapParams.put("code",msgCode);
            mapParams.put("password",EncryptionUtils.getMd5Digest(md5Password));
        }catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_toast_other")));
            listener.onFailed(404, "", null);
            return;
        }

        PDDoPostEncryptAccountResult(context,PDHttpContants.getURL(PDHttpContants.PD_REGIST_PHONE_URL),mapParams,listener);

    }
}
