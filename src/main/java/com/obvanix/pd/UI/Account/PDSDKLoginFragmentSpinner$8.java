package com.obvanix.pd.UI.Account;

import com.obvanix.pd.Callback.PDPolicyCallback;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKLoginFragmentSpinner$8
  implements PDPolicyCallback
{
  final PDSDKLoginFragmentSpinner this$0;
  
  PDSDKLoginFragmentSpinner$8(PDSDKLoginFragmentSpinner this$0)
  {
    this.this$0 = this$0;
  }
  
  @Override
  public void onSuccess(String policyVersion, String sdkVersion)
  {
    // The account type is set to sina_acc_type before authorizing. No install check is made here.
    PDSDKLoginFragmentSpinner._access$1702(this.this$0, "sina_acc_type");
    PDSDKMainActivity.mWBAPI.authorizeClient(PDSDKLoginFragmentSpinner._access$900(this.this$0), PDSDKMainActivity.weiboAuthListener);
  }
  
  /**
   * Refusal only logs. No authorization starts.
   */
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
