package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

/**
 * Login request callback. It keeps the typed name and password so that a certification status can
 * pass them on to the certification screen.
 */
class PDSDKLoginFragment$1
  implements PDHttpBase.OnRequestListener<HttpMoudleBase>
{
  final PDSDKLoginFragment this$0;
  final String val$strUserName;
  final String val$strPassword;
  
  PDSDKLoginFragment$1(PDSDKLoginFragment this$0, String strUserName, String strPassword)
  {
    this.this$0 = this$0;
    this.val$strUserName = strUserName;
    this.val$strPassword = strPassword;
  }
  
  /**
   * The button is re-enabled and the loading dialog hidden before the response is handed on, on
   * both the success and the failure path.
   */
  @Override
  public void onSuccess(int code, HttpMoudleBase result)
  {
    PDLog.i("login success");
    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_loginacc_loginresult", "{\"result\":\"1\"}");
    PDSDKLoginFragment._access$000(this.this$0).setEnabled(true);
    ((PDSDKMainActivity)PDSDKLoginFragment._access$100(this.this$0)).hideLoadingDialogFragment();
    // result.getData() must not be null here, since toString() on null throws.
    PDSDKLoginFragment._access$200(this.this$0, this.val$strUserName, result.getData().toString());
  }
  
  @Override
  public void onFailed(int status, String errMsg, Object errCode)
  {
    PDLog.e("login failed  " + status + " " + errMsg);
    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_loginacc_loginresult", "{\"result\":\"0\",\"reason\":\"" + status + "\"}");
    PDSDKLoginFragment._access$000(this.this$0).setEnabled(true);
    ((PDSDKMainActivity)PDSDKLoginFragment._access$100(this.this$0)).hideLoadingDialogFragment();
    // Only 10112111 and 10112209 lead to certification. Every other status returns right after the
    // UI reset. 10112209 leaves the switch and runs the code below it.
    switch (status)
    {
    default: 
      return;
    // Same bundle as the code below, except account_type is email_acc_type. errCode must be a
    // JSONObject for this status or the cast throws.
    case 10112111: 
      PDSDKLoginFragment._access$300(this.this$0).putInt("content_type", 1001);
      PDSDKLoginFragment._access$300(this.this$0).putString("login_password", this.val$strPassword);
      PDSDKLoginFragment._access$300(this.this$0).putString("login_name", this.val$strUserName);
      PDSDKLoginFragment._access$300(this.this$0).putString("account_type", "email_acc_type");
      String strCertificationFlag = BaseMethod.getCertificationFlag((JSONObject)errCode);
      PDSDKLoginFragment._access$300(this.this$0).putString("certification_flag", strCertificationFlag);
      ((PDSDKMainActivity)PDSDKLoginFragment._access$100(this.this$0)).changeDialogFragment("PDSDKCertificationFragment", PDSDKLoginFragment._access$300(this.this$0));
      return;
    case 10112209: 
    }
    // Reached only for 10112209. It writes the same shared bundle with phone_acc_type.
    PDSDKLoginFragment._access$300(this.this$0).putInt("content_type", 1001);
    PDSDKLoginFragment._access$300(this.this$0).putString("login_password", this.val$strPassword);
    PDSDKLoginFragment._access$300(this.this$0).putString("login_name", this.val$strUserName);
    PDSDKLoginFragment._access$300(this.this$0).putString("account_type", "phone_acc_type");
    String strCertificationFlagx = BaseMethod.getCertificationFlag((JSONObject)errCode);
    PDSDKLoginFragment._access$300(this.this$0).putString("certification_flag", strCertificationFlagx);
    ((PDSDKMainActivity)PDSDKLoginFragment._access$100(this.this$0)).changeDialogFragment("PDSDKCertificationFragment", PDSDKLoginFragment._access$300(this.this$0));
  }
  
  @Override
  public void onStart() {}
}
