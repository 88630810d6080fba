/*
 * Answers the privacy-policy prompt for Weibo login. Acceptance sets the Weibo account type and
 * starts client authorization through the host activity's static mWBAPI, reporting to
 * weiboAuthListener. Unlike the QQ and WeChat paths, there is no installed-app check and no
 * exception handling. Refusal and cancel only log.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.Callback.PDPolicyCallback;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKLoginFragmentSpinnerWeiboPolicyCallback
  implements PDPolicyCallback
{
  final PDSDKLoginFragmentSpinner fragment;
  
  PDSDKLoginFragmentSpinnerWeiboPolicyCallback(PDSDKLoginFragmentSpinner fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onSuccess(String policyVersion, String sdkVersion)
  {
    PDSDKLoginFragmentSpinner.setAccountType(this.fragment, "sina_acc_type");
    PDSDKMainActivity.mWBAPI.authorizeClient(PDSDKLoginFragmentSpinner.getHostActivity(this.fragment), PDSDKMainActivity.weiboAuthListener);
  }
  
  @Override
  public void onFailed(String policyVersion, String sdkVersion)
  {
    PDLog.e("没有同意隐私");
  }
  
  @Override
  public void onCancel(String policyVersion, String sdkVersion)
  {
    PDLog.e("没有同意隐私");
  }
}
