/*
 * Answers the privacy-policy prompt for WeChat login. Acceptance sets the WeChat account type,
 * then sends an authorization request through the host activity's static wxApi if the WeChat app
 * is installed, or shows a not-installed toast otherwise. Any exception on this path is logged
 * rather than thrown. Refusal and cancel only log an error.
 */
package com.obvanix.pd.UI.Account;

import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obvanix.pd.Callback.PDPolicyCallback;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKLoginFragmentSpinnerWechatPolicyCallback
  implements PDPolicyCallback
{
  final PDSDKLoginFragmentSpinner fragment;
  
  PDSDKLoginFragmentSpinnerWechatPolicyCallback(PDSDKLoginFragmentSpinner fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onSuccess(String policyVersion, String sdkVersion)
  {
    try
    {
      PDSDKLoginFragmentSpinner.setAccountType(this.fragment, "wx_acc_type");
      if (PDSDKMainActivity.wxApi.isWXAppInstalled())
      {
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope asks for profile access, and the state value comes back with the
        // authorization response, so the receiver can match the response to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_pd_auth";
        PDSDKMainActivity.wxApi.sendReq(req);
      }
      else
      {
        PDLog.e("未安装微信！");
        Toast.makeText(PDSDKLoginFragmentSpinner.getHostActivity(this.fragment), PDSDKLoginFragmentSpinner.getHostActivity(this.fragment).getString(ResourceUtils.getString("pd_sdk_error_not_find_wechat")), Toast.LENGTH_SHORT).show();
      }
    }
    catch (Exception e)
    {
      PDLog.e(e);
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
