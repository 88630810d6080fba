package com.obvanix.pd.UI.Account;

import com.obvanix.pd.utils.PhoneNumberAutoLoginUtil;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKLoginFragmentSpinner$3
  implements PhoneNumberAutoLoginUtil.PhoneNumberAutoLoginCallBack
{
  final PDSDKLoginFragmentSpinner this$0;
  
  PDSDKLoginFragmentSpinner$3(PDSDKLoginFragmentSpinner this$0)
  {
    this.this$0 = this$0;
  }
  
  /**
   * The token goes straight to the login step. The autologin loading screen is hidden here only on
   * cancel or failure.
   */
  public void onSuccess(int statusCode, String message, String token)
  {
    PDLog.d("一键登录返回成功");
    PDSDKLoginFragmentSpinner._access$800(this.this$0, token);
  }
  
  public void onCancel(int statusCode, String message)
  {
    PDLog.d("一键登录返回取消");
    ((PDSDKMainActivity)PDSDKLoginFragmentSpinner._access$900(this.this$0)).hideAutologinLoadingFragement();
  }
  
  public void onFailed(int statusCode, String message)
  {
    PDLog.d("一键登录返回失败:" + message);
    ((PDSDKMainActivity)PDSDKLoginFragmentSpinner._access$900(this.this$0)).hideAutologinLoadingFragement();
  }
}
