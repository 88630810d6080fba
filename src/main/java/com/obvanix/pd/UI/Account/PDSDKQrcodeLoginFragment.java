/*
 * Asks the logged-in user to confirm a scanned QR code login. The dialog shows the current account
 * name, and both buttons go through onClick: confirm passes the fragment's arguments to PdQrcode,
 * and either button then finishes the activity. The back key is handled by a listener set in
 * onStart.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.qrcode.PdQrcode;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

/**
 * 扫码登录确认：当前登录的账号确认扫到的二维码登录（参数为游戏传入的bundle），确认或取消后关闭SDK界面。
 */
public class PDSDKQrcodeLoginFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    private TextView accountText;
    private View confirmButton;
    private View cancelButton;

    public static PDSDKQrcodeLoginFragment newInstance(Bundle bundle) {
        PDSDKQrcodeLoginFragment fragment = new PDSDKQrcodeLoginFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Cancel does nothing beyond finishing the activity.
        if (view == confirmButton) {
            // 确认请求在SDK界面关闭后继续，用Application的Context提示结果
            PdQrcode.PdhandleqrcodeConfirm(mActivity.getApplicationContext(), getArguments());
        }
        mActivity.finish();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_qrcode_login", mActivity), container, false);
        accountText = (TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_qrcode_login_account"));
        confirmButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_qrcode_login_confirm"));
        cancelButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_qrcode_login_cancel"));
        // If the account lookup throws, the text stays as in the layout and the buttons are still
        // wired.
        try {
            accountText.setText(PDDBManager.getInstance().getLoginAcc().getmAcc());
        } catch (Exception e) {
            PDLog.e(e);
        }
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, when the dialog exists; back-key handling is delegated to the listener
        // class.
        getDialog().setOnKeyListener(new PDSDKQrcodeLoginFragmentOnKeyListener(this));
    }
}
