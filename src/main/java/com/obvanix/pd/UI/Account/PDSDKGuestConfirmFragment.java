/*
 * Creates or recovers a guest account on this device and then hands it to the temporary-account
 * screen. guestLogin shows a loading dialog and registers the device; the static handlers receive
 * the registration response or error code. guestId and guestCode are shared state: they are set
 * from the response or from activation, drawn into an optional saved image, and written into the
 * arguments bundle by showTemporaryAccount. When storage permission must be requested, the flow
 * pauses and resumes in onRequestPermissionsResult. That method moves on to the account screen
 * whether or not permission was granted.
 */
package com.obvanix.pd.UI.Account;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.UI.Base.PDConfirmAlertDialog;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

/**
 * 游客登录确认界面：提示游客账号只保存在本设备，可选择保存账号图片（需要存储权限）后进入，
 * 或用已有游客账号的ID和识别码激活（PDActivationFragment）。
 * 注册或激活成功后打开PDSDKLookTemporaryAccount显示游客账号并登录。
 */
public class PDSDKGuestConfirmFragment extends BaseDialogFragment2 implements View.OnClickListener {

    /**
     * Results carrying any other request code are ignored by onRequestPermissionsResult.
     */
    static final int REQUEST_CODE_SAVE_IMAGE = 1021;

    private Activity mActivity;
    private Bundle bundle;
    private View saveEnterButton;
    private View enterButton;
    private View activationButton;
    /**
     * 等待存储权限结果时保存的游客账号
     */
    private String guestId;
    /**
     * Set together with guestId, from the same response or activation.
     */
    private String guestCode;

    public static PDSDKGuestConfirmFragment newInstance(Bundle bundle) {
        PDSDKGuestConfirmFragment fragment = new PDSDKGuestConfirmFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return fragment;
    }

    static Activity getActivity(PDSDKGuestConfirmFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * 设备注册成功：保存账号图片（如选择），然后显示临时账号
     */
    static void handleGuestLoginSuccess(PDSDKGuestConfirmFragment fragment, boolean isSaveImage, String responseData) {
        // Both "id" and "code" must be present; if either is missing, an error toast is shown and
        // the screen stays open.
        try {
            JSONObject data = new JSONObject(responseData);
            fragment.guestId = data.getString("id");
            fragment.guestCode = data.getString("code");
        } catch (Exception e) {
            PDLog.e(e);
            PDPopMsg.showMsg(fragment.mActivity, fragment.mActivity.getString(ResourceUtils.getString("pd_sdk_error_toast_other")));
            return;
        }
        if (isSaveImage) {
            // Below API 29, saving to the gallery needs WRITE_EXTERNAL_STORAGE granted at runtime.
            // From API 29 on, no check is made and the image is saved directly.
            if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(fragment.mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 结果由PDSDKMainActivity.onRequestPermissionsResult转给本界面
                ActivityCompat.requestPermissions(fragment.mActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_SAVE_IMAGE);
                // showTemporaryAccount is deferred; onRequestPermissionsResult calls it once the
                // user answers.
                return;
            }
            fragment.saveAccountImage();
        }
        // Reached directly when isSaveImage is false, so no image is attempted.
        fragment.showTemporaryAccount();
    }

    /**
     * 10111108：游客需要实名，打开实名认证（不带content_type即游客注册）；10111106：游客激活已关闭，提示。
     * 其他错误由请求层提示服务器消息，本界面留着可重试。
     */
    static void handleGuestLoginFailure(PDSDKGuestConfirmFragment fragment, boolean isSaveImage, int code, String msg, Object obj) {
        switch (code) {
            case 10111108:
                // Copying the bundle keeps the content_type removal off this fragment's own
                // arguments.
                Bundle args = new Bundle(fragment.bundle);
                args.remove("content_type");
                // obj must be a JSONObject for this code, or the cast throws.
                args.putString("certification_flag", BaseMethod.getCertificationFlag((JSONObject) obj));
                ((PDSDKMainActivity) fragment.mActivity).changeDialogFragment("PDSDKCertificationFragment", args);
                fragment.dismissAllowingStateLoss();
                break;
            case 10111106:
                PDConfirmAlertDialog dialog = new PDConfirmAlertDialog(fragment.mActivity);
                dialog.setMessage(fragment.mActivity.getString(ResourceUtils.getString("pd_sdk_guest_activation_forbidden_tip1")) + "," + fragment.mActivity.getString(ResourceUtils.getString("pd_sdk_guest_activation_forbidden_tip2")));
                dialog.setConfirm("确认", new GuestConfirmAlertListener(fragment));
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // With no guest account stored yet there is nothing to save or show, so the result is
        // dropped.
        if (requestCode != REQUEST_CODE_SAVE_IMAGE || guestId == null) {
            return;
        }
        // An empty grantResults array, as when the request is cancelled, is handled as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveAccountImage();
        } else {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourceUtils.getString("pd_sdk_guest_confirm_image_no_permission")));
        }
        // The account screen opens even when permission was refused, so the user still sees the ID
        // and code.
        showTemporaryAccount();
    }

    /**
     * 注册本设备的游客账号
     */
    void guestLogin(boolean isSaveImage) {
        ((PDSDKMainActivity) mActivity).showLoadingDialogFragment(
                mActivity.getString(ResourceUtils.getString("pd_sdk_guest_confirm_loading")),
                new GuestConfirmTimeOutListener(this));
        // The register bean is sent empty; device registration takes no user-entered fields here.
        PDRegisterRequest.RegistByDevice(mActivity, new PDRegistRequestBean(), new GuestLoginResultListener(this, isSaveImage));
    }

    private void saveAccountImage() {
        // A 640×260 white image with 36px black text; the ID line has its baseline at y=100 and
        // the code line at y=180, both starting at x=40.
        Bitmap bitmap = Bitmap.createBitmap(640, 260, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        canvas.drawText("游客账号ID：" + guestId, 40, 100, paint);
        canvas.drawText("识别码：" + guestCode, 40, 180, paint);
        String uri = null;
        try {
            // insertImage returns null on failure, and exceptions are caught with uri left null,
            // so both cases lead to the failure toast.
            uri = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, "pd_guest_" + guestId, null);
        } catch (Exception e) {
            PDLog.e(e);
        }
        PDPopMsg.showMsg(mActivity, mActivity.getString(ResourceUtils.getString(
                uri == null ? "pd_sdk_guest_confirm_image_fail" : "pd_sdk_guest_confirm_image_saved")));
    }

    /**
     * PDActivationFragment激活成功：显示激活的游客账号并用它登录
     */
    void onGuestActivated(String id, String code) {
        // An activated account skips image saving and goes straight to the account screen.
        guestId = id;
        guestCode = code;
        showTemporaryAccount();
    }

    private void showTemporaryAccount() {
        // The values are written into this fragment's arguments bundle itself, which is then
        // passed on to PDSDKLookTemporaryAccount.
        bundle.putString("guest_id", guestId);
        bundle.putString("guest_code", guestCode);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKLookTemporaryAccount", bundle);
        dismissAllowingStateLoss();
    }

    protected void bindViews(View rootView) {
        saveEnterButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_guest_confirm_save_enter"));
        enterButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_guest_confirm_enter"));
        activationButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_guest_confirm_activation"));
    }

    protected void loadArguments() {
        // Defaults to an empty bundle, so the later putString calls and the Bundle copy in the
        // failure handler never see null.
        bundle = getArguments() == null ? new Bundle() : getArguments();
    }

    protected void bindListeners() {
        saveEnterButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        activationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == saveEnterButton) {
            guestLogin(true);
        } else if (view == enterButton) {
            guestLogin(false);
        } else if (view == activationButton) {
            // 激活界面叠在本界面上，激活成功后回到onGuestActivated
            PDActivationFragment.newInstance(new Bundle()).show(getParentFragmentManager(), "PDActivationFragment");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_guest_confirm", mActivity), container, false);
        bindViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }
}
