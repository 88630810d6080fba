/*
 * Handles the result of the account-and-password login started by PDSDKLoginFragment. Both
 * outcomes first log a login-result event, re-enable the fragment's login button and hide the
 * loading dialog. Success hands the user name and the raw reply data to the fragment's
 * handleLoginSuccess. Two failure statuses move the flow to the certification fragment, with the
 * credentials placed in the fragment's bundle.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

class PDSDKLoginFragmentLoginListener
  implements PDHttpBase.OnRequestListener<HttpMoudleBase>
{
  final PDSDKLoginFragment fragment;
  /**
   * The name and password are kept so that a failure needing certification can pass them on to the
   * certification fragment.
   */
  final String strUserName;
  final String strPassword;
  
  PDSDKLoginFragmentLoginListener(PDSDKLoginFragment fragment, String strUserName, String strPassword)
  {
    this.fragment = fragment;
    this.strUserName = strUserName;
    this.strPassword = strPassword;
  }
  
  @Override
  public void onSuccess(int code, HttpMoudleBase result)
  {
    PDLog.i("login success");
    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_loginacc_loginresult", "{\"result\":\"1\"}");
    PDSDKLoginFragment.getLoginButton(this.fragment).setEnabled(true);
    ((PDSDKMainActivity)PDSDKLoginFragment.getHostActivity(this.fragment)).hideLoadingDialogFragment();
    PDSDKLoginFragment.handleLoginSuccess(this.fragment, this.strUserName, result.getData().toString());
  }
  
  @Override
  public void onFailed(int status, String errMsg, Object errCode)
  {
    PDLog.e("login failed  " + status + " " + errMsg);
    // The status becomes the event's reason; for example, status 10112111 logs
    // {"result":"0","reason":"10112111"}.
    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_loginacc_loginresult", "{\"result\":\"0\",\"reason\":\"" + status + "\"}");
    PDSDKLoginFragment.getLoginButton(this.fragment).setEnabled(true);
    ((PDSDKMainActivity)PDSDKLoginFragment.getHostActivity(this.fragment)).hideLoadingDialogFragment();
    // default is listed first, but cases still match by value, so every status other than the two
    // below returns here with no further change.
    switch (status)
    {
    default: 
      return;
    case 10112111: 
      PDSDKLoginFragment.getBundle(this.fragment).putInt("content_type", 1001);
      PDSDKLoginFragment.getBundle(this.fragment).putString("login_password", this.strPassword);
      PDSDKLoginFragment.getBundle(this.fragment).putString("login_name", this.strUserName);
      PDSDKLoginFragment.getBundle(this.fragment).putString("account_type", "email_acc_type");
      // errCode is cast to JSONObject for the flag, so a value of any other type throws
      // ClassCastException.
      String strCertificationFlag = BaseMethod.getCertificationFlag((JSONObject)errCode);
      PDSDKLoginFragment.getBundle(this.fragment).putString("certification_flag", strCertificationFlag);
      ((PDSDKMainActivity)PDSDKLoginFragment.getHostActivity(this.fragment)).changeDialogFragment("PDSDKCertificationFragment", PDSDKLoginFragment.getBundle(this.fragment));
      return;
    // This empty case leaves the switch and runs the block below, which mirrors the email case but
    // with account type phone_acc_type.
    case 10112209: 
    }
    PDSDKLoginFragment.getBundle(this.fragment).putInt("content_type", 1001);
    PDSDKLoginFragment.getBundle(this.fragment).putString("login_password", this.strPassword);
    PDSDKLoginFragment.getBundle(this.fragment).putString("login_name", this.strUserName);
    PDSDKLoginFragment.getBundle(this.fragment).putString("account_type", "phone_acc_type");
    String strCertificationFlagx = BaseMethod.getCertificationFlag((JSONObject)errCode);
    PDSDKLoginFragment.getBundle(this.fragment).putString("certification_flag", strCertificationFlagx);
    ((PDSDKMainActivity)PDSDKLoginFragment.getHostActivity(this.fragment)).changeDialogFragment("PDSDKCertificationFragment", PDSDKLoginFragment.getBundle(this.fragment));
  }
  
  @Override
  public void onStart() {}
}
