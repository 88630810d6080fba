/*
 * Minor notice dialog shown before a minor's real-name details are sent. Its arguments carry
 * token, userid, aas_name, aas_id and aas_type. onCreateView reads aas_type into a field once and
 * wires the back and confirm listeners, which read that field through getAasType.
 * submitCertification builds the request from the bundle it is given and routes the response to
 * PDSDKAdultnoticeFragmentCertificationListener.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.httpResquest.PDCertificationRequest;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 未成年人提示页：确认则提交实名信息（aas_name、aas_id、aas_type），返回则回到实名表单修改
 */
public class PDSDKAdultnoticeFragment extends BaseDialogFragment2 {

    private Activity mActivity;
    private String aasType;
    private View backButton;
    private View confirmButton;

    public static PDSDKAdultnoticeFragment newInstance(Bundle bundle) {
        PDSDKAdultnoticeFragment dialogFragment = new PDSDKAdultnoticeFragment();
        dialogFragment.setArguments(bundle);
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
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_adultnotice", mActivity), container, false);
        backButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_adultnotice_back"));
        confirmButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_adultnotice_confirm"));
        // aas_type must be present, because both listeners call equals on it. The change form puts
        // "1" here.
        aasType = getArguments().getString("aas_type");
        backButton.setOnClickListener(new PDSDKAdultnoticeFragmentBackListener(this));
        confirmButton.setOnClickListener(new PDSDKAdultnoticeFragmentConfirmListener(this, getArguments()));
        return rootView;
    }

    static String getAasType(PDSDKAdultnoticeFragment fragment) {
        return fragment.aasType;
    }

    static void submitCertification(PDSDKAdultnoticeFragment fragment, Bundle bundle) {
        // Name, ID, token and userid come from the bundle argument. aas_type comes from the field
        // read in onCreateView, and mActivity comes from onAttach.
        PDCertificationRequest.PDCertification(fragment.mActivity, bundle.getString("token"), bundle.getString("userid"),
                bundle.getString("aas_name"), bundle.getString("aas_id"), fragment.aasType,
                new PDSDKAdultnoticeFragmentCertificationListener(fragment, bundle));
    }

    static Activity getHostActivity(PDSDKAdultnoticeFragment fragment) {
        return fragment.mActivity;
    }
}
