/*
 * Answers the privacy-policy prompt for QQ login. Acceptance sets the QQ account type, then starts
 * a tencentApi login with scope all when the device supports SSO login, or shows a not-installed
 * toast otherwise. Refusal and cancel only log an error.
 */
package com.obvanix.pd.UI.Account;

import android.widget.Toast;

import com.obvanix.pd.Callback.PDPolicyCallback;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKLoginFragmentSpinnerQQPolicyCallback
  implements PDPolicyCallback
{
  final PDSDKLoginFragmentSpinner fragment;
  
  PDSDKLoginFragmentSpinnerQQPolicyCallback(PDSDKLoginFragmentSpinner fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onSuccess(String policyVersion, String sdkVersion)
  {
    PDSDKLoginFragmentSpinner.setAccountType(this.fragment, "qq_acc_type");
    if (PDSDKMainActivity.tencentApi.isSupportSSOLogin(PDSDKLoginFragmentSpinner.getHostActivity(this.fragment))) {
      // The host is cast to PDSDKMainActivity to reach its qqListener, so this callback works only
      // while that activity hosts the fragment.
      PDSDKMainActivity.tencentApi.login(PDSDKLoginFragmentSpinner.getHostActivity(this.fragment), "all", ((PDSDKMainActivity)PDSDKLoginFragmentSpinner.getHostActivity(this.fragment)).qqListener);
    } else {
      PDLog.e("未安装QQ！");
      Toast.makeText(PDSDKLoginFragmentSpinner.getHostActivity(this.fragment), PDSDKLoginFragmentSpinner.getHostActivity(this.fragment).getString(ResourceUtils.getString("pd_sdk_error_not_find_qq")), Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public void onFailed(String policyVersion, String sdkVersion)
  {
    PDLog.e("没有同意用户隐私条例");
  }
  
  @Override
  public void onCancel(String policyVersion, String sdkVersion)
  {
    PDLog.e("没有同意用户隐私条例");
  }
}
