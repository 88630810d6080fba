/*
 * Offers registration by phone or by email. On a click it asks the host PDSDKMainActivity to
 * switch to the matching dialog by tag, passing along this dialog's own arguments. The host is
 * captured in onAttach, and the views and listeners are set up in onCreateView.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 注册界面：选择手机注册或邮箱注册
 */
public class RegistFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    private Button phoneButton;
    private Button emailButton;

    public static RegistFragment newInstance(Bundle bundle) {
        RegistFragment dialogFragment = new RegistFragment();
        dialogFragment.setArguments(bundle);
        // setCancelable is not called, so this dialog keeps the DialogFragment default and the
        // back key can dismiss it, unlike the user center.
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_regist", mActivity), container, false);
        phoneButton = (Button) rootView.findViewById(ResourceUtils.getId("pd_sdk_regist_by_phone"));
        emailButton = (Button) rootView.findViewById(ResourceUtils.getId("pd_sdk_regist_by_email"));
        phoneButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Any view other than phoneButton counts as the email choice. Only the two buttons carry
        // this listener, so both cases are covered. This dialog does not dismiss itself here.
        String tag = view == phoneButton ? "PDSDKRegisterByPhoneFragment" : "PDSDKRegisterByEmailFragment";
        ((PDSDKMainActivity) mActivity).changeDialogFragment(tag, getArguments());
    }
}
