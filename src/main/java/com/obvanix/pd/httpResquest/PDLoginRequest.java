/*
 * Sends the SDK's login and third-party profile requests. Each login method runs the same fixed
 * sequence: check the network, read the device id, build a string form map, then hand it to the
 * inherited PDDoPostEncryptAccountResult with a URL from PDHttpContants.getURL. Every login form
 * carries device, appkey, channel and ecid, and the last three are read from the shared PDManager
 * singleton's info, plus fields specific to that login kind. A failed check stops the method early
 * after logging and showing a toast, and tells the caller through a Handler message or
 * onFailed(404, "", null). The three nickname methods instead return a boolean and send only the
 * caller's tokens to fixed external endpoints.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDAutoLoginRequestBean;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.bean.PDLoginWithPhoneCodeRequestBean;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;
import com.obvanix.pd.config.PDHttpContants;
import com.obvanix.pd.utils.EncryptionUtils;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.network.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static request builders and relies on helpers inherited from
 * PDResultConvertHttpRequest, so it is never instantiated here. Results arrive through the
 * OnRequestListener passed to each method, not through return values.
 */
public class PDLoginRequest extends PDResultConvertHttpRequest {

	/**
	 * 用于自动登陆规则
	 * 
	 * @param handler
	 * @param context
	 * @param loginBean
	 * @param httpCallBack
	 */
	public static void PDLoginAutoLoginFrag(Handler handler, Context context,
											PDLoginRequestBean loginBean,
											PDHttpBase.OnRequestListener<HttpMoudleBase> httpCallBack) {

		// The network check runs first so that no device lookup or form building happens offline.
		// If a Handler is given, the failure goes out only as a Message with what=3 and
		// httpCallBack is not called; without a Handler, onFailed(404, "", null) is used instead.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			if (null != handler) {
				Message m = new Message();
				m.what = 3;
				handler.sendMessage(m);
			} else {
				httpCallBack.onFailed(404, "", null);
			}
			return;
		}


		// The device id is a required form field. An empty id aborts through onFailed even when a
		// Handler was supplied, because the Handler is consulted only in the network branch.
		String device = SystemUtils.getDeviceId(context);
		if (device.isEmpty()) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_device_check"));
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		// The form is a HashMap, so key order is not kept, and any later put with the same key
		// would replace the earlier value.
		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("device", device);
			postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			postBody.put("account", loginBean.getAccount());
			// The password never goes into the form as typed; only the digest returned by
			// EncryptionUtils.getMd5Digest is sent under the "password" key.
			postBody.put("password", EncryptionUtils.getMd5Digest(loginBean.getPassword()));
			postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			postBody.put("ecid", PDManager.getInstance().getPdInfo().getECID());
			// The two captcha values are copied from the bean under hyphenated keys, and the same
			// pair of keys appears in the other bean-based methods below.
			postBody.put("zl-captcha-ticket", loginBean.getVertifyTicket());
			postBody.put("zl-captcha-rand", loginBean.getVertifyRand());
		} catch (Exception e) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e("组装postbody失败 Exception＝");
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		// The URL is resolved through PDHttpContants.getURL, and the inherited helper owns the
		// sending and the delivery of the converted result to httpCallBack.
		PDDoPostEncryptAccountResult(context,
				PDHttpContants.getURL(PDHttpContants.PD_LOGIN_URL), postBody, httpCallBack);
	}
	
	/**
	 * 短信登录
	 * @param handler
	 * @param context
	 * @param phoneCodeLoginBean
	 * @param httpCallBack
	 */
	public static void PDLoginWithPhoneCode(
			Handler handler,
			Context context,
			PDLoginWithPhoneCodeRequestBean phoneCodeLoginBean,
			PDHttpBase.OnRequestListener<HttpMoudleBase> httpCallBack) {
		// Follows the same check order and Handler rule (what=3) as the password login above, but
		// the form has a "code" field in place of a hashed password.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			if (null != handler) {
				Message m = new Message();
				m.what = 3;
				handler.sendMessage(m);
			} else {
				httpCallBack.onFailed(404,"", null);
			}
			return;
		}

		String device = SystemUtils.getDeviceId(context);
		if (device.isEmpty()) {
			String toast  = context.getString(ResourceUtils.getString("pd_sdk_error_device_check"));
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404,"", null);
			return;
		}
		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("device", device);
			postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			postBody.put("account", phoneCodeLoginBean.getAccount());
			// The phone code is sent unchanged; unlike the password flows, no digest is applied to
			// it.
			postBody.put("code", phoneCodeLoginBean.getPhoneCode());
			postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			postBody.put("ecid", PDManager.getInstance().getPdInfo().getECID());
			postBody.put("zl-captcha-ticket", phoneCodeLoginBean.getVertifyTicket());
			postBody.put("zl-captcha-rand", phoneCodeLoginBean.getVertifyRand());
		} catch (Exception e) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e("组装postbody失败 Exception＝");
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404,"", null);
			return;
		}
		
		
		// Posts to the same PD_LOGIN_URL as the password methods, so only the form fields tell
		// these requests apart on the client side.
		PDDoPostEncryptAccountResult(context, PDHttpContants.getURL(PDHttpContants.PD_LOGIN_URL),
				postBody, httpCallBack);
	}
	
	/**
	 * 旧版本自动登陆的接口
	 * @param handler
	 * @param context
	 * @param tokenOrigin
	 * @param userid
	 * @param httpCallBack
	 * 
	 */

	public static void PDAutoLogin( Handler handler, Context context,
			String tokenOrigin, String userid,
			PDHttpBase.OnRequestListener<HttpMoudleBase> httpCallBack
	) {
		// Offline failure here sends what=2 rather than the what=3 used by the password and code
		// logins, so a shared Handler can tell which flow failed.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			if (null != handler) {
				Message m = new Message();
				m.what = 2;
				handler.sendMessage(m);
			} else {
				httpCallBack.onFailed(404,"", null);
			}
			return;
		}

		String device = SystemUtils.getDeviceId(context);
		if (device.isEmpty()) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_device_check"));
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404,"", null);
			return;
		}

		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("device", device);
			postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			// The token and userid are sent exactly as the caller passed them, with no hashing or
			// checks for null.
			postBody.put("token", tokenOrigin);
			postBody.put("userid", userid);
			postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			postBody.put("ecid", PDManager.getInstance().getPdInfo().getECID());
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			PDLog.e(e);
		}

		// Targets PD_AUTO_LOGIN_URL, the same endpoint as the bean-based auto login further down.
		PDDoPostEncryptAccountResult(context,PDHttpContants.getURL(PDHttpContants.PD_AUTO_LOGIN_URL), postBody, httpCallBack);
	}

	/**
	 * Password login that also sends the identity fields idno, idtype and name. It shares
	 * PD_LOGIN_URL, the what=3 offline message and the failure handling with the other password
	 * flows.
	 */
	public static void PDLogin(Handler handler, Context context,
			PDLoginRequestBean loginBean,
			PDHttpBase.OnRequestListener<HttpMoudleBase> httpCallBack) {

		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			if (null != handler) {
				Message m = new Message();
				m.what = 3;
				handler.sendMessage(m);
			} else {
				httpCallBack.onFailed(404, "", null);
			}
			return;
		}

		String device = SystemUtils.getDeviceId(context);
		if (device.isEmpty()) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_device_check"));
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("device", device);
			postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			postBody.put("account", loginBean.getAccount());
			// The identity values come from the bean unchanged; any validation of them is left to
			// the server.
			postBody.put("idno", loginBean.getIdno());
			postBody.put("idtype", loginBean.getIdtype());
			postBody.put("name", loginBean.getName());
			// As in the first login method, only the MD5 digest of the password is put in the
			// form.
			postBody.put("password", EncryptionUtils.getMd5Digest(loginBean.getPassword()));
			postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			postBody.put("ecid", PDManager.getInstance().getPdInfo().getECID());
			postBody.put("zl-captcha-ticket", loginBean.getVertifyTicket());
			postBody.put("zl-captcha-rand", loginBean.getVertifyRand());
			
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		// Identical destination and helper to the other password flows; only the body differs.
		PDDoPostEncryptAccountResult(context,
				PDHttpContants.getURL(PDHttpContants.PD_LOGIN_URL), postBody, httpCallBack);
	}

	/**
	 * 短信登录
	 * 
	 * @param handler
	 * @param context
	 * @param account
	 * @param code
	 * @param idno
	 * @param idtype
	 * @param name
	 * @param httpCallBack
	 */

	public static void PDPhoneCodeLogin(Handler handler, Context context,
			String account, String code, String idno, String idtype,
			String name,
			PDHttpBase.OnRequestListener<HttpMoudleBase> httpCallBack) {
		// Code login with identity fields taken as separate strings instead of a bean. Unlike the
		// bean-based code login, its form has no captcha keys.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			if (null != handler) {
				Message m = new Message();
				m.what = 3;
				handler.sendMessage(m);
			} else {
				httpCallBack.onFailed(404, "", null);
			}
			return;
		}

		String device = SystemUtils.getDeviceId(context);
		if (device.isEmpty()) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_device_check"));
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}
		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("device", device);
			postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			postBody.put("account", account);
			postBody.put("idno", idno);
			postBody.put("idtype", idtype);
			postBody.put("name", name);
			// The SMS code is sent unchanged under "code", with the identity fields placed just
			// before it.
			postBody.put("code", code);
			postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			postBody.put("ecid", PDManager.getInstance().getPdInfo().getECID());
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		// Shares PD_LOGIN_URL with both password logins and the other code login.
		PDDoPostEncryptAccountResult(context,
				PDHttpContants.getURL(PDHttpContants.PD_LOGIN_URL), postBody, httpCallBack);
	}

	/**
	 * 带实名信息的自动登录
	 * @param handler
	 * @param context
	 * @param autoBean
	 * @param httpCallBack
	 */
	public static void PDAutoLogin(
			Handler handler,
			Context context,
			PDAutoLoginRequestBean autoBean,
			PDHttpBase.OnRequestListener<HttpMoudleBase> httpCallBack
	) {
		// Bean-based auto login; offline failure with a Handler sends what=2, matching the
		// string-based PDAutoLogin overload.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			if (null != handler) {
				Message m = new Message();
				m.what = 2;
				handler.sendMessage(m);
			} else {
				httpCallBack.onFailed(404, "", null);
			}
			return;
		}

		String device = SystemUtils.getDeviceId(context);
		if (device.isEmpty()) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_device_check"));
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("device", device);
			postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			// Token and userid come from the bean, together with identity fields and the tag and
			// way values, all sent as given.
			postBody.put("token", autoBean.getToken());
			postBody.put("userid", autoBean.getUserid());
			postBody.put("idno", autoBean.getIdno());
			postBody.put("idtype", autoBean.getIdtype());
			postBody.put("name", autoBean.getName());
			postBody.put("tag", autoBean.getTag());
			postBody.put("way",autoBean.getWay());
			postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			postBody.put("ecid", PDManager.getInstance().getPdInfo().getECID());
			// Unlike the string-based auto login, this form also carries the captcha ticket and
			// rand.
			postBody.put("zl-captcha-ticket", autoBean.getVertifyTicket());
			postBody.put("zl-captcha-rand", autoBean.getVertifyRand());
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		// Same PD_AUTO_LOGIN_URL as the other overload; the extra fields are the only difference.
		PDDoPostEncryptAccountResult(context,
				PDHttpContants.getURL(PDHttpContants.PD_AUTO_LOGIN_URL), postBody, httpCallBack);
	}

	/**
	 * 
	 * 游客记录登录
	 * 
	 * @param context
	 * @param id
	 * @param code
	 * @param httpCallBack
	 */

	public static void PDRecodeLogin(Context context, String id, String code,
			PDHttpBase.OnRequestListener<HttpMoudleBase> httpCallBack) {

		// There is no Handler parameter, so an offline failure always reaches the caller through
		// onFailed(404, "", null).
		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			
			httpCallBack.onFailed(404, "", null);
			
			return;
		}

		String device = SystemUtils.getDeviceId(context);
		if (device.isEmpty()) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_device_check"));
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("device", device);
			postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			// The id and code passed by the caller become the form keys "id" and "code".
			postBody.put("id", id);
			postBody.put("code", code);
			postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			postBody.put("ecid", PDManager.getInstance().getPdInfo().getECID());
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		// This is the only method here that posts to PD_GUEST_RECODE_URL.
		PDDoPostEncryptAccountResult(context,
				PDHttpContants.getURL(PDHttpContants.PD_GUEST_RECODE_URL), postBody, httpCallBack);
	}
	
	/**
	 * 无实名的第三方登陆
	 * @param context
	 * @param openLoginBean
	 * @param httpCallBack
	 */
	public static void PDOpenLogin(Context context,PDOpenLoginRequestBean openLoginBean,
			PDHttpBase.OnRequestListener<HttpMoudleBase> httpCallBack) {
		// Third-party login without identity fields. Both failure checks report through onFailed,
		// since no Handler is taken.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		String device = SystemUtils.getDeviceId(context);
		if (device.isEmpty()) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_device_check"));
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("device", device);
			postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			postBody.put("openname", openLoginBean.getOpenname());
			// The bean's getCode() value is sent under the key "openID", so the code and the open
			// id share one field.
			postBody.put("openID",openLoginBean.getCode());
			postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			postBody.put("ecid", PDManager.getInstance().getPdInfo().getECID());
			postBody.put("zl-captcha-ticket",openLoginBean.getVertifyTicket());
			postBody.put("zl-captcha-rand",openLoginBean.getVertifyRand());
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			return;
		}
		// Posts to PD_OPEN_LOGIN_URL, which the string-based overload below also uses.
		PDDoPostEncryptAccountResult(context,
				PDHttpContants.getURL(PDHttpContants.PD_OPEN_LOGIN_URL), postBody, httpCallBack);
	}

	/**
	 * 实名制第三方登陆
	 * @param context
	 * @param openName
	 * @param code
	 * @param idno
	 * @param idtype
	 * @param name
	 * @param httpCallBack
	 */

	public static void PDOpenLogin(Context context, String openName,
			String code, String idno, String idtype,String name,
			PDHttpBase.OnRequestListener<HttpMoudleBase> httpCallBack) {
		// Identity-carrying variant of the third-party login; its network and device checks behave
		// exactly like the bean-based overload.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		String device = SystemUtils.getDeviceId(context);
		if (device.isEmpty()) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_device_check"));
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("device", device);
			postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			postBody.put("openname", openName);
			postBody.put("idno", idno);
			postBody.put("idtype", idtype);
			postBody.put("name", name);
			// As in the bean overload, the code argument fills the "openID" field.
			postBody.put("openID", code);
			postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			postBody.put("ecid", PDManager.getInstance().getPdInfo().getECID());
			
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			return;
		}
		// The same PD_OPEN_LOGIN_URL as the bean overload, with idno, idtype and name added and no
		// captcha keys.
		PDDoPostEncryptAccountResult(context,
				PDHttpContants.getURL(PDHttpContants.PD_OPEN_LOGIN_URL), postBody, httpCallBack);
	}
	
	/**
	 * 请求qq昵称返回
	 * @param context
	 * @param openid
	 * @param opentoken
	 * @param callBack
	 */
	public static boolean RequestQqNick(Context context,String openid,String opentoken,
			PDHttpBase.OnRequestListener<JSONObject> callBack) {

		// Null tokens are rejected before the network check, with only a log line: no toast, no
		// callback, and a return of false.
		if (null == openid || null == opentoken) {
			PDLog.e("openid opentoken is null ,check");
			return false;
		}

		// When offline it shows a toast and returns false without calling callBack, so callers
		// must check the boolean.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			return false;
		}
		
		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("access_token", opentoken);
			// The consumer key comes from the PDManager info, while the token and openid are the
			// caller's values.
			postBody.put("oauth_consumer_key", PDManager.getInstance().getPdInfo().getQqKey());
			postBody.put("openid", openid);
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			return false;
		}
		
		// This request goes to a fixed external endpoint through PDDoNormalPost and not through
		// PDHttpContants. It carries no device or appkey fields, and the callback receives a
		// JSONObject.
		PDDoNormalPost(context, "https://graph.qq.com/user/get_user_info",
				postBody, callBack);
		// True means only that the request was handed off; success or failure of the call itself
		// arrives later through callBack.
		return true;
	
	}
	
	public static boolean RequestWeixinNick(Context context,String openID,String token ,PDHttpBase.OnRequestListener<JSONObject> callBack) {
		
		// Both ids are required. A null for either returns false at once with only a log line,
		// before the network is checked.
		if (null == openID 
				|| null == token) {
			PDLog.e("openid opentoken is null ,check");
			return false;
		}

		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			return false;
		}
		
		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("access_token", token);
			// The language parameter is fixed to "zh_CN" and cannot be changed by the caller.
			postBody.put("lang", "zh_CN");
			postBody.put("openid", openID);
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			return false;
		}
		
		// Uses the same PDDoNormalPost helper as the QQ nickname method, with a different fixed
		// endpoint.
		PDDoNormalPost(context, "https://api.weixin.qq.com/sns/userinfo",
				postBody, callBack);
		
		// As above, true means the request was dispatched, not that the user info arrived.
		return true;
	}
	
	
	/**
	 * 使用新浪api 获取昵称等信息
	 * @param context
	 * @param openID
	 * @param token
	 * @param callBack
	 * @return
	 */
	public static boolean RequestWeiboNick(Context context,String openID,String token ,PDHttpBase.OnRequestListener<JSONObject> callBack) {
		
		// Same null check and false return as the other nickname methods, done before any network
		// work.
		if (null == openID 
				|| null == token) {
			PDLog.e("openid access_token is null ,check");
			return false;
		}

		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			return false;
		}
		

		// This map is typed String to Object, unlike the String-only maps elsewhere, because it
		// feeds PDDoJSONGet rather than a post helper.
		Map<String, Object> postBody = new HashMap<String, Object>();
		try {
			// The caller's openID is sent under the key "uid", and the token under "access_token".
			postBody.put("uid", openID);
			postBody.put("access_token", token);
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			return false;
		}
		
		// This is the only request here sent with PDDoJSONGet instead of a post; its JSONObject
		// result goes to callBack.
		PDDoJSONGet(context, "https://api.weibo.com/2/users/show.json", postBody, callBack);

		// True again means dispatch only; failures after this point are reported through callBack.
		return true;
	}
	
	
	/**
	 * 一键免密登录
	 * @param context
	 * @param opentoken
	 * @param httpCallBack
	 */
	public static void PDPhoneNumberAutoLoginLogin(Context context,String opentoken,PDHttpBase.OnRequestListener<HttpMoudleBase> httpCallBack) {
		// One-tap login with no Handler parameter, so network and device failures both report
		// through onFailed(404, "", null).
		if (!NetWorkUtils.isNetworkConnected(context)) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_connect_check"));
			PDLog.e("网络未连接，请检查网络连接");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}
		
		String device = SystemUtils.getDeviceId(context);
		if (device.isEmpty()) {
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_device_check"));
			PDLog.e("获取设备信息错误，设备不能获取");
			PDPopMsg.showMsg(context, toast);
			httpCallBack.onFailed(404, "", null);
			return;
		}

		Map<String, String> postBody = new HashMap<String, String>();
		try {
			postBody.put("device", device);
			postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
			// The caller's opentoken is sent as given, next to two constant fields that never vary
			// between calls.
			postBody.put("opentoken", opentoken);
			// The openother and openname values are fixed literals, so every request from this
			// method carries the same pair.
			postBody.put("openother", "outId");
			postBody.put("openname", "aliyun");
			
			postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
			postBody.put("ecid", PDManager.getInstance().getPdInfo().getECID());
		} catch (Exception e) {
			PDLog.e("组装postbody失败 Exception＝");
			String toast = context.getString(ResourceUtils.getString("pd_sdk_error_toast_other"));
			PDLog.e(e);
			PDPopMsg.showMsg(context, toast);
			return;
		}
		// Posts to PD_PHONENUMBER_AUTOLOGIN_URL through the same inherited helper the other login
		// methods use.
		PDDoPostEncryptAccountResult(context,
				PDHttpContants.getURL(PDHttpContants.PD_PHONENUMBER_AUTOLOGIN_URL), postBody, httpCallBack);
	}
}
