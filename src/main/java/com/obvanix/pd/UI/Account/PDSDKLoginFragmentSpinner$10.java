package com.obvanix.pd.UI.Account;

import android.widget.Toast;

import com.obvanix.pd.Callback.PDPolicyCallback;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKLoginFragmentSpinner$10
  implements PDPolicyCallback
{
  final PDSDKLoginFragmentSpinner this$0;
  
  PDSDKLoginFragmentSpinner$10(PDSDKLoginFragmentSpinner this$0)
  {
    this.this$0 = this$0;
  }
  
  /**
   * The account type is set before the SSO check, so it stays qq_acc_type even when login is not
   * supported and only a toast is shown.
   */
  @Override
  public void onSuccess(String policyVersion, String sdkVersion)
  {
    PDSDKLoginFragmentSpinner._access$1702(this.this$0, "qq_acc_type");
    if (PDSDKMainActivity.tencentApi.isSupportSSOLogin(PDSDKLoginFragmentSpinner._access$900(this.this$0))) {
      PDSDKMainActivity.tencentApi.login(PDSDKLoginFragmentSpinner._access$900(this.this$0), "all", ((PDSDKMainActivity)PDSDKLoginFragmentSpinner._access$900(this.this$0)).qqListener);
    } else {
      PDLog.e("未安装QQ！");
      Toast.makeText(PDSDKLoginFragmentSpinner._access$900(this.this$0), PDSDKLoginFragmentSpinner._access$900(this.this$0).getString(ResourceUtils.getString("pd_sdk_error_not_find_qq")), 0).show();
    }
  }
  
  /**
   * Declining or cancelling the policy only logs. No login starts and the account type is left
   * unchanged.
   */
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
