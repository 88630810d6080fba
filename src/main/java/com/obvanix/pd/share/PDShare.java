/*
 * Shows a platform picker and hands the chosen share to the WeChat, QQ or Weibo SDK, then reports
 * the outcome through the stored PDShareCallback. initshare must run before doshare and
 * onActivityResult, because it creates the three SDK handles those methods dereference. doshare
 * stores the callback in a field that the QQ and Weibo listeners read when their results arrive.
 * Results therefore go to the callback from the most recent doshare. WeChat reports immediately
 * after sending. QQ reports through qqShareListener and Weibo through weiboShareCallback, each
 * once the game forwards onActivityResult.
 */
package com.obvanix.pd.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.adapter.PayItem;
import com.obvanix.pd.adapter.ShareAdapter;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.LinkedList;

/**
 * 分享：列出微信、QQ、微博，用户选一个后交给该平台的SDK，结果报给游戏的PDShareCallback。
 * QQ和微博的结果经游戏转来的onActivityResult到达。
 */
public class PDShare {

    private IWXAPI wxApi;
    private Tencent tencent;
    private IWBAPI wbApi;
    /**
     * Replaced on every doshare. The listeners below and the dialog's cancel handler read the
     * field, not a captured copy.
     */
    private PDShareCallback callback;

    /**
     * Kept as a single field because the same instance must be passed both to shareToQQ and to
     * Tencent.onActivityResultData.
     */
    private final IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            callback.onSuccess("qq", "分享成功");
        }

        @Override
        public void onError(UiError e) {
            callback.onFailed("qq", e.errorMessage);
        }

        @Override
        public void onCancel() {
            callback.onCancel("qq", "取消分享");
        }

        // Warnings are ignored and produce no callback.
        @Override
        public void onWarning(int code) {
        }
    };

    /**
     * Passed to doResultIntent in onActivityResult, which is where Weibo share results are
     * delivered.
     */
    private final WbShareCallback weiboShareCallback = new WbShareCallback() {
        @Override
        public void onComplete() {
            callback.onSuccess("weibo", "分享成功");
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError e) {
            callback.onFailed("weibo", e.errorMessage);
        }

        @Override
        public void onCancel() {
            callback.onCancel("weibo", "取消分享");
        }
    };

    /**
     * Reads the platform keys from PDManager's PDInfo, so the game must have set them before this
     * call.
     */
    public void initshare(Context context) {
        PDInfo pdInfo = PDManager.getInstance().getPdInfo();
        wxApi = WXAPIFactory.createWXAPI(context, pdInfo.getWxKey(), false);
        wxApi.registerApp(pdInfo.getWxKey());
        tencent = Tencent.createInstance(pdInfo.getQqKey(), context);
        wbApi = WBAPIFactory.createWBAPI(context);
        // The Weibo SDK registers with the app key and a fixed redirect address. The last
        // argument, the scope, is left empty.
        wbApi.registerApp(context, new AuthInfo(context, pdInfo.getSinaWeiboKey(), "https://api.weibo.com/oauth2/default.html", ""));
    }

    /**
     * The list order is wechat, qq, weibo, and the click handler maps positions 0, 1 and anything
     * else to those platforms. Reordering the list requires changing the handler too.
     */
    public void doshare(final Activity activity, final PDShareInfo info, PDShareCallback callback) {
        this.callback = callback;
        LinkedList<PayItem> platforms = new LinkedList<PayItem>();
        platforms.add(platform(activity, "pd_sdk_share_wechat"));
        platforms.add(platform(activity, "pd_sdk_share_qq"));
        platforms.add(platform(activity, "pd_sdk_share_weibo"));
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(ResourceUtils.getString("pd_sdk_share_title")))
                .setAdapter(new ShareAdapter(platforms, activity), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            shareToWechat(activity, info);
                        } else if (which == 1) {
                            shareToQQ(activity, info);
                        } else {
                            shareToWeibo(activity, info);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the picker without a choice reports a cancel with an empty
                        // platform name, which is distinct from the three platform names.
                        PDShare.this.callback.onCancel("", "取消分享");
                    }
                })
                .show();
    }

    /**
     * 平台的图标和名称用同一个资源名
     */
    private PayItem platform(Context context, String name) {
        // One resource name serves as both the drawable and the string key. For example,
        // "pd_sdk_share_qq" supplies both the icon and the label.
        PayItem item = new PayItem();
        item.setPhoto(ResourceUtils.getDrawableId(name));
        item.setName(context.getString(ResourceUtils.getString(name)));
        return item;
    }

    private void shareToWechat(Activity activity, PDShareInfo info) {
        // Without WeChat installed, the failure is reported at once with a localized message, and
        // no request is built.
        if (!wxApi.isWXAppInstalled()) {
            PDLog.e("未安装微信！");
            callback.onFailed("wechat", activity.getString(ResourceUtils.getString("pd_sdk_share_no_wechat")));
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = info.getUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = info.getTitle();
        message.description = info.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction tag distinct between calls.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession targets a chat conversation rather than Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 微信不经onActivityResult返回结果，请求发出即算成功
        if (wxApi.sendReq(req)) {
            callback.onSuccess("wechat", "分享成功");
        } else {
            callback.onFailed("wechat", "分享失败");
        }
    }

    private void shareToQQ(Activity activity, PDShareInfo info) {
        Bundle params = new Bundle();
        // The default type shares a link card built from the title, summary and target URL.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, info.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, info.getContent());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, info.getUrl());
        // This call only starts the share; the outcome arrives through qqShareListener.
        tencent.shareToQQ(activity, params, qqShareListener);
    }

    private void shareToWeibo(Activity activity, PDShareInfo info) {
        TextObject text = new TextObject();
        // Weibo receives a single text post: title, content and URL joined by single spaces.
        text.text = info.getTitle() + " " + info.getContent() + " " + info.getUrl();
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = text;
        wbApi.shareMessage(activity, message, false);
    }

    /**
     * Both SDKs receive every forwarded result, and each receives its own listener. The game must
     * forward its Activity results here for QQ and Weibo callbacks to fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        wbApi.doResultIntent(data, weiboShareCallback);
    }
}
