package com.obvanix.pd.UI.Account;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.pd.utils.CommonDateUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import java.util.Date;

import org.json.JSONObject;

/**
 * Auto phone-login callback. It keeps the account data so that certification statuses can forward
 * it in the shared bundle.
 */
class PDSDKLoginFragmentSpinner$5
  implements PDHttpBase.OnRequestListener<HttpMoudleBase>
{
  final PDSDKLoginFragmentSpinner this$0;
  final String val$mAccountName;
  final String val$mUserId;
  final String val$mToken;
  final String val$mAcc;
  final String val$mAccountType;
  
  PDSDKLoginFragmentSpinner$5(PDSDKLoginFragmentSpinner this$0, String accountName, String userId, String token, String acc, String accountType)
  {
    this.this$0 = this$0;
    this.val$mAccountName = accountName;
    this.val$mUserId = userId;
    this.val$mToken = token;
    this.val$mAcc = acc;
    this.val$mAccountType = accountType;
  }
  
  @Override
  public void onSuccess(int code, HttpMoudleBase result)
  {
    PDLog.i("auto phone_login success");
    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_chargelogin_loginreslut", "{\"result\":\"1\"}");
    ((PDSDKMainActivity)PDSDKLoginFragmentSpinner._access$900(this.this$0)).hideLoadingDialogFragment();
    PDSDKLoginFragmentSpinner._access$1000(this.this$0).setEnabled(true);
    PDSDKLoginFragmentSpinner._access$1100(this.this$0, this.val$mAccountName, result.getData().toString());
  }
  
  /**
   * The button is re-enabled on every failure. In this method the loading dialog is hidden only
   * for 404.
   */
  @Override
  public void onFailed(int status, String errMsg, Object errCode)
  {
    PDSDKLoginFragmentSpinner._access$1000(this.this$0).setEnabled(true);
    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_chargelogin_loginreslut", "{\"result\":\"0\",\"reason\":\"" + status + "\"}");
    PDLog.e("auto phone_login failed  " + status + " " + errMsg);
    switch (status)
    {
    case 404: 
      ((PDSDKMainActivity)PDSDKLoginFragmentSpinner._access$900(this.this$0)).hideLoadingDialogFragment();
      return;
    // 10112409 returns with no further UI change.
    case 10112409: 
      return;
    // 10112410 and 10112411 both go to certification with content_type 1011. errCode must be a
    // JSONObject or the cast throws.
    case 10112410: 
    case 10112411: 
      PDSDKLoginFragmentSpinner._access$1200(this.this$0).putInt("content_type", 1011);
      PDSDKLoginFragmentSpinner._access$1200(this.this$0).putString("userid", this.val$mUserId);
      PDSDKLoginFragmentSpinner._access$1200(this.this$0).putString("token", this.val$mToken);
      PDSDKLoginFragmentSpinner._access$1200(this.this$0).putString("login_name", this.val$mAcc);
      String strCertificationFlag3 = BaseMethod.getCertificationFlag((JSONObject)errCode);
      PDSDKLoginFragmentSpinner._access$1200(this.this$0).putString("certification_flag", strCertificationFlag3);
      PDSDKLoginFragmentSpinner._access$1200(this.this$0).putString("account_type", this.val$mAccountType);
      ((PDSDKMainActivity)PDSDKLoginFragmentSpinner._access$900(this.this$0)).changeDialogFragment("PDSDKCertificationFragment", PDSDKLoginFragmentSpinner._access$1200(this.this$0));
      return;
    // Any other status deletes the selected stored account, reloads the list with getAccList(5)
    // and resets the selection to 0.
    default: 
      try
      {
        // The selected index must still be within the list, or get() throws. That exception lands
        // in the catch below and is only logged.
        PDSDKLoginFragmentSpinner._access$1300(this.this$0).delete((PdAccBean)PDSDKLoginFragmentSpinner._access$100(this.this$0).get(PDSDKLoginFragmentSpinner._access$000(this.this$0)));
        PDSDKLoginFragmentSpinner._access$102(this.this$0, PDDBManager.getInstance().getmPddbMaster().getAccList(5));
        PDSDKLoginFragmentSpinner._access$002(this.this$0, 0);
        PDSDKLoginFragmentSpinner._access$1400(this.this$0).setList(PDSDKLoginFragmentSpinner._access$100(this.this$0));
        // With no accounts left, both fields are cleared, the main fragment is shown and this
        // dialog is dismissed, allowing state loss.
        if (PDSDKLoginFragmentSpinner._access$100(this.this$0).size() == 0)
        {
          PDSDKLoginFragmentSpinner._access$1500(this.this$0).setText(null);
          PDSDKLoginFragmentSpinner._access$400(this.this$0).setText(null);
          PDSDKLoginFragmentSpinner._access$1200(this.this$0).putInt("content_type", 1011);
          ((PDSDKMainActivity)PDSDKLoginFragmentSpinner._access$900(this.this$0)).changeDialogFragment("PDSDKMainFragment", PDSDKLoginFragmentSpinner._access$1200(this.this$0));
          this.this$0.dismissAllowingStateLoss();
        }
        else
        {
          // Otherwise the first entry is shown. The index was set to 0 above, so the timestamp
          // lookup also reads entry 0.
          PDSDKLoginFragmentSpinner._access$200(this.this$0, ((PdAccBean)PDSDKLoginFragmentSpinner._access$100(this.this$0).get(0)).getAccountType(), ((PdAccBean)PDSDKLoginFragmentSpinner._access$100(this.this$0).get(0)).getmAcc());
          PDSDKLoginFragmentSpinner._access$302(this.this$0, new Date());
          PDSDKLoginFragmentSpinner._access$400(this.this$0).setText("上次登录 " + CommonDateUtils.calculateWithCurrentTime(PDSDKLoginFragmentSpinner._access$300(this.this$0), ((PdAccBean)PDSDKLoginFragmentSpinner._access$100(this.this$0).get(PDSDKLoginFragmentSpinner._access$000(this.this$0))).getmTimeStamp()));
          PDSDKLoginFragmentSpinner._access$1600(this.this$0);
          PDSDKLoginFragmentSpinner._access$1400(this.this$0).setList(PDSDKLoginFragmentSpinner._access$100(this.this$0));
        }
      }
      catch (Exception e)
      {
        // Only logged. Steps already done, such as the delete, are not undone.
        PDLog.e(e);
      }
    }
  }
  
  @Override
  public void onStart() {}
}
