/*
 * Receives the one-key phone login result started from the saved-account dialog and routes it back
 * through the fragment's static accessors; cancel and failure are only logged besides closing the
 * autologin loading screen.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.utils.PhoneNumberAutoLoginUtil;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKLoginFragmentSpinnerAutoLoginCallback
  implements PhoneNumberAutoLoginUtil.PhoneNumberAutoLoginCallBack
{
  /**
   * Used only to reach loginWithPhoneToken and the host activity, which must be a
   * PDSDKMainActivity.
   */
  final PDSDKLoginFragmentSpinner fragment;
  
  PDSDKLoginFragmentSpinnerAutoLoginCallback(PDSDKLoginFragmentSpinner fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * The token goes straight to the login step. The autologin loading screen is hidden here only on
   * cancel or failure.
   */
  public void onSuccess(int statusCode, String message, String token)
  {
    PDLog.d("一键登录返回成功");
    PDSDKLoginFragmentSpinner.loginWithPhoneToken(this.fragment, token);
  }
  
  public void onCancel(int statusCode, String message)
  {
    PDLog.d("一键登录返回取消");
    ((PDSDKMainActivity)PDSDKLoginFragmentSpinner.getHostActivity(this.fragment)).hideAutologinLoadingFragement();
  }
  
  public void onFailed(int statusCode, String message)
  {
    PDLog.d("一键登录返回失败:" + message);
    ((PDSDKMainActivity)PDSDKLoginFragmentSpinner.getHostActivity(this.fragment)).hideAutologinLoadingFragement();
  }
}
