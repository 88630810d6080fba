/*
 * Real-name form dialog that collects a name and an ID number. init stores the caller's bundle in
 * a static field shared by every instance and by the change subclass, then sets it as the
 * arguments. onCreateView calls bindViews and then bindListeners, and the subclass overrides
 * bindListeners to attach its own click handlers. The click handlers copy the inputs into realName
 * and cid through the static accessors and then call submit, which sends token and userid from the
 * arguments together with the given aas_type.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.httpResquest.PDCertificationRequest;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.ResourceUtils;

import org.json.JSONObject;

/**
 * 实名认证页面（content 1017）：成年人直接提交，未成年人先经过防沉迷提示页
 */
public class PDSDKAASCertificationFragment extends BaseDialogFragment2 {

    /** 本页的参数（token、userid），未成年人的姓名、证件号和aas_type也放在这里交给提示页 */
    private static Bundle aasBundle;

    private Activity mActivity;
    private String realName;
    private String cid;
    private EditText nameInput;
    private EditText cidInput;
    /**
     * These fields are package-private, so PDSDKAASChangeCertificationFragment, which is in the
     * same package, can attach its own listeners in its bindListeners override.
     */
    View confirmButton;
    View cancelButton;
    View otherCertificateView;
    View rnaHelpView;

    public static PDSDKAASCertificationFragment newInstance(Bundle bundle) {
        return init(new PDSDKAASCertificationFragment(), bundle);
    }

    /**
     * The type parameter lets the subclass's newInstance return its own type. Each call overwrites
     * aasBundle, so getAasBundle returns the bundle of the most recently created form.
     */
    static <T extends PDSDKAASCertificationFragment> T init(T dialogFragment, Bundle bundle) {
        aasBundle = bundle;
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
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_aas_certification", mActivity), container, false);
        bindViews(rootView);
        // This must run after bindViews, because it uses the button fields that bindViews fills
        // in.
        bindListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart. The subclass calls super and then replaces this key
        // listener with its own.
        getDialog().setOnKeyListener(new CertificationKeyListener(this));
    }

    protected void bindViews(View rootView) {
        nameInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_aas_name"));
        cidInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_aas_cid"));
        confirmButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_aas_confirm"));
        cancelButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_aas_cancel"));
        otherCertificateView = rootView.findViewById(ResourceUtils.getId("pd_sdk_aas_other_certificate"));
        rnaHelpView = rootView.findViewById(ResourceUtils.getId("pd_sdk_aas_rna_help"));
    }

    protected void bindListeners() {
        confirmButton.setOnClickListener(new ConfirmCertificationClickListener(this, getArguments()));
        cancelButton.setOnClickListener(new CancelCertificationClickListener(this, getArguments()));
        otherCertificateView.setOnClickListener(new OtherCertificateClickListener(this));
        rnaHelpView.setOnClickListener(new RnaHelpClickListener(this));
    }

    /**
     * 提交实名信息（aas_type "0"为首次实名，"1"为更改实名）
     */
    void submit(String aasType, PDHttpBase.OnRequestListener<JSONObject> listener) {
        // realName and cid must already be set by a confirm listener. If they are not, null values
        // are sent.
        Bundle args = getArguments();
        PDCertificationRequest.PDCertification(mActivity, args.getString("token"), args.getString("userid"),
                realName, cid, aasType, listener);
    }

    static void setRealName(PDSDKAASCertificationFragment fragment, String realName) {
        fragment.realName = realName;
    }

    static String getRealName(PDSDKAASCertificationFragment fragment) {
        return fragment.realName;
    }

    static void setCid(PDSDKAASCertificationFragment fragment, String cid) {
        fragment.cid = cid;
    }

    static String getCid(PDSDKAASCertificationFragment fragment) {
        return fragment.cid;
    }

    static EditText getNameInput(PDSDKAASCertificationFragment fragment) {
        return fragment.nameInput;
    }

    static EditText getCidInput(PDSDKAASCertificationFragment fragment) {
        return fragment.cidInput;
    }

    static Activity getHostActivity(PDSDKAASCertificationFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * Returns the same Bundle object that init passed to setArguments, so a listener that adds
     * aas_name, aas_id and aas_type to it also changes the arguments of the fragment that was
     * created last.
     */
    static Bundle getAasBundle() {
        return aasBundle;
    }

    static void finishCertification(PDSDKAASCertificationFragment fragment, Bundle bundle) {
        // "0" selects first-time certification. The bundle goes to the result listener, not into
        // the request.
        fragment.submit("0", new CertificationResultListener(fragment, bundle));
    }
}
