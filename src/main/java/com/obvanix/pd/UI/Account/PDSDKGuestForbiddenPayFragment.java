/*
 * Shows a notice that guest accounts cannot pay. The single button sends its click to the same
 * GuestForbiddenPayKeyListener that handles dialog keys, posing as a back-key press, so the button
 * and the back key share one handler. The listener is created in onCreateView and attached to the
 * dialog in onStart.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 游客账号不能充值的提示。返回键或“我知道了”都回调支付取消并关闭SDK界面。
 */
public class PDSDKGuestForbiddenPayFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    private GuestForbiddenPayKeyListener keyListener;

    public static PDSDKGuestForbiddenPayFragment newInstance(Bundle bundle) {
        PDSDKGuestForbiddenPayFragment fragment = new PDSDKGuestForbiddenPayFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return fragment;
    }

    static Activity getActivity(PDSDKGuestForbiddenPayFragment fragment) {
        return fragment.mActivity;
    }

    @Override
    public void onClick(View view) {
        // The key event is passed as null, so the listener cannot read anything from the event on
        // this path.
        keyListener.onKey(getDialog(), KeyEvent.KEYCODE_BACK, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_guest_forbidden_pay", mActivity), container, false);
        // Created here, before onStart, so keyListener is set by the time onStart attaches it to
        // the dialog.
        keyListener = new GuestForbiddenPayKeyListener(this);
        rootView.findViewById(ResourceUtils.getId("pd_sdk_guest_forbidden_pay_confirm")).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart, so the key listener is attached here.
        getDialog().setOnKeyListener(keyListener);
    }
}
