/*
 * Shows a cashier dialog. The PayItem list from "datas" is bound through MyAdapter, and pressing
 * pay swaps the list for a WebView that loads the chosen way's H5 page with the order parameters,
 * app key, token and user id appended. A guest account is sent to a forbidden-pay dialog instead.
 * The page returns its result through the pdPay JavaScript bridge to the host activity's handler,
 * and closing the dialog reports a cancel and finishes the activity. bindViews must run before
 * loadArguments, which sets the adapter on the list it finds.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.adapter.MyAdapter;
import com.obvanix.pd.adapter.PayItem;
import com.obvanix.pd.config.ServerConfig;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 支付首页：列出收银台的支付方式（args "datas"），用选中方式的H5页面支付。
 * 页面通过 window.pdPay.payResult(json) 把支付宝格式的结果交给 PDSDKMainActivity.mHandler（what 1）。
 */
public class PDSDKPayMainFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    private Bundle bundle;
    private List<PayItem> datas;
    private MyAdapter adapter;
    private ListView payList;
    private View payButton;
    private View closeButton;
    private WebView webView;

    public static PDSDKPayMainFragment newInstance(Bundle bundle) {
        PDSDKPayMainFragment fragment = new PDSDKPayMainFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return fragment;
    }

    /**
     * Declared as a non-static inner class so the bridge can reach mActivity.
     */
    public class PdPayJsBridge {

        /**
         * json: {"resultStatus":"9000","result":"...","memo":"..."}，各值按字符串交给支付结果处理
         */
        @JavascriptInterface
        public void payResult(String json) {
            // Each top-level key becomes a string through optString. If parsing fails, the empty
            // or partial map is still sent, so the handler always gets a message.
            Map<String, String> result = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    result.put(key, jsonObject.optString(key));
                }
            } catch (Exception e) {
                PDLog.e(e);
            }
            // JavaScript interface calls arrive on a WebView background thread, so the result is
            // handed over as a Handler message rather than handled here.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            ((PDSDKMainActivity) mActivity).mHandler.sendMessage(msg);
        }
    }

    /**
     * Lookup failures fall back to a new PdAccBean, so callers never see the exception;
     * buildPayUrl maps a null token or user id to an empty value.
     */
    private PdAccBean getLoginAcc() {
        try {
            return PDDBManager.getInstance().getLoginAcc();
        } catch (Exception e) {
            PDLog.e(e);
            return new PdAccBean();
        }
    }

    /**
     * 支付页地址：所选方式的h5Url（相对地址拼在服务器地址后）加上游戏订单参数、appkey和当前账号
     */
    private String buildPayUrl(String h5Url) {
        // Any URL starting with "http" is used as is; a relative one like "/pay/h5" is appended to
        // the server base URL.
        Uri.Builder builder = Uri.parse(h5Url.startsWith("http") ? h5Url : ServerConfig.getBaseUrl() + h5Url).buildUpon();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only String and Number values are copied, and datas and content are skipped. An int
            // amount of 600 becomes amount=600, while booleans and other types are left out.
            if (!"datas".equals(key) && !"content".equals(key) && (value instanceof String || value instanceof Number)) {
                builder.appendQueryParameter(key, String.valueOf(value));
            }
        }
        PdAccBean acc = getLoginAcc();
        // These parameters are appended after the bundle's, so a bundle key with the same name
        // appears twice in the query.
        builder.appendQueryParameter("appkey", PDManager.getInstance().getPdInfo().getAppKey());
        builder.appendQueryParameter("token", acc.getmToken() == null ? "" : acc.getmToken());
        builder.appendQueryParameter("userid", acc.getmUserID() == null ? "" : acc.getmUserID());
        return builder.build().toString();
    }

    private void pay() {
        // An empty list short-circuits to "" without asking the adapter, and any empty URL shows
        // the choose-way message.
        String h5Url = datas.isEmpty() ? "" : adapter.getCurrentSelectPayWayH5Url();
        if (TextUtils.isEmpty(h5Url)) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourceUtils.getString("pd_sdk_pay_main_choose_way")));
            return;
        }
        // The guest check comes before the WebView is shown, so a guest never loads the pay page.
        if (PDSDKLookTemporaryAccount.GUEST_ACC_TYPE.equals(getLoginAcc().getAccountType())) {
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKGuestForbiddenPayFragment", bundle);
            dismissAllowingStateLoss();
            return;
        }
        // The list and pay button are hidden for good; nothing in this class shows them again.
        payList.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(buildPayUrl(h5Url));
    }

    /**
     * 关闭或返回：回调支付取消并关闭SDK界面
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // The cancel is reported before finish, so closing the cashier ends the whole SDK
        // activity.
        PDReflectResult.callBackPay(ResultCode.RESULT_CODE_CANCEL);
        mActivity.finish();
    }

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            pay();
        } else if (view == closeButton) {
            // cancel() fires onCancel, so the close button reports the same cancel as the back
            // key.
            getDialog().cancel();
        }
    }

    @SuppressWarnings("unchecked")
    protected void loadArguments() {
        bundle = getArguments();
        // Missing datas become an empty list, so pay shows the choose-way message instead of
        // failing.
        datas = (List<PayItem>) bundle.getSerializable("datas");
        if (datas == null) {
            datas = new ArrayList<>();
        }
        adapter = new MyAdapter(datas, mActivity);
        payList.setAdapter(adapter);
    }

    protected void bindViews(View rootView) {
        payList = (ListView) rootView.findViewById(ResourceUtils.getId("pd_sdk_pay_main_list"));
        payButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_pay_main_pay"));
        closeButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_pay_main_close"));
        webView = (WebView) rootView.findViewById(ResourceUtils.getId("pd_sdk_pay_main_webview"));
        // Script and DOM storage are needed by the H5 page, and the bridge is registered as
        // "pdPay" before any page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 页面内跳转留在本WebView
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PdPayJsBridge(), "pdPay");
    }

    protected void bindListeners() {
        payButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_pay_main", mActivity), container, false);
        bindViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window is forced to a fixed size from dimen resources on every resume.
        int width = getResources().getDimensionPixelSize(ResourceUtils.getDimenId("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourceUtils.getDimenId("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is torn down with the fragment to release its resources; it was assigned in
        // onCreateView.
        webView.removeAllViews();
        webView.destroy();
    }
}
