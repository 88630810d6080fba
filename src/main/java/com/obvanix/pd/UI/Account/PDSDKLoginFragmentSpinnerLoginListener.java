/*
 * Handles the result of logging in again with an account saved in PDSDKLoginFragmentSpinner. The
 * constructor captures that account's name, user id, token, account string and type so that a
 * failure can forward them. Success hides the loading dialog, re-enables the login button and
 * hands the reply to handleLoginSuccess. Failure re-enables the button and logs the event for
 * every status. It then stops, moves to the certification fragment, or removes the saved account
 * and shows either the next one or the main fragment.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.pd.utils.CommonDateUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import java.util.Date;

import org.json.JSONObject;

class PDSDKLoginFragmentSpinnerLoginListener
  implements PDHttpBase.OnRequestListener<HttpMoudleBase>
{
  final PDSDKLoginFragmentSpinner fragment;
  final String mAccountName;
  final String mUserId;
  final String mToken;
  final String mAcc;
  final String mAccountType;
  
  PDSDKLoginFragmentSpinnerLoginListener(PDSDKLoginFragmentSpinner fragment, String accountName, String userId, String token, String acc, String accountType)
  {
    this.fragment = fragment;
    this.mAccountName = accountName;
    this.mUserId = userId;
    this.mToken = token;
    this.mAcc = acc;
    this.mAccountType = accountType;
  }
  
  @Override
  public void onSuccess(int code, HttpMoudleBase result)
  {
    PDLog.i("auto phone_login success");
    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_chargelogin_loginreslut", "{\"result\":\"1\"}");
    ((PDSDKMainActivity)PDSDKLoginFragmentSpinner.getHostActivity(this.fragment)).hideLoadingDialogFragment();
    PDSDKLoginFragmentSpinner.getLoginButton(this.fragment).setEnabled(true);
    PDSDKLoginFragmentSpinner.handleLoginSuccess(this.fragment, this.mAccountName, result.getData().toString());
  }
  
  @Override
  public void onFailed(int status, String errMsg, Object errCode)
  {
    // This step and the event log run for every status before the switch.
    PDSDKLoginFragmentSpinner.getLoginButton(this.fragment).setEnabled(true);
    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_chargelogin_loginreslut", "{\"result\":\"0\",\"reason\":\"" + status + "\"}");
    PDLog.e("auto phone_login failed  " + status + " " + errMsg);
    switch (status)
    {
    // 404 only hides the loading dialog.
    case 404: 
      ((PDSDKMainActivity)PDSDKLoginFragmentSpinner.getHostActivity(this.fragment)).hideLoadingDialogFragment();
      return;
    // 10112409 stops after the shared steps.
    case 10112409: 
      return;
    // Both statuses send the saved account's user id, token, account string and type, with the
    // certification flag parsed from errCode, to the certification fragment under content_type
    // 1011.
    case 10112410: 
    case 10112411: 
      PDSDKLoginFragmentSpinner.getBundle(this.fragment).putInt("content_type", 1011);
      PDSDKLoginFragmentSpinner.getBundle(this.fragment).putString("userid", this.mUserId);
      PDSDKLoginFragmentSpinner.getBundle(this.fragment).putString("token", this.mToken);
      PDSDKLoginFragmentSpinner.getBundle(this.fragment).putString("login_name", this.mAcc);
      String strCertificationFlag3 = BaseMethod.getCertificationFlag((JSONObject)errCode);
      PDSDKLoginFragmentSpinner.getBundle(this.fragment).putString("certification_flag", strCertificationFlag3);
      PDSDKLoginFragmentSpinner.getBundle(this.fragment).putString("account_type", this.mAccountType);
      ((PDSDKMainActivity)PDSDKLoginFragmentSpinner.getHostActivity(this.fragment)).changeDialogFragment("PDSDKCertificationFragment", PDSDKLoginFragmentSpinner.getBundle(this.fragment));
      return;
    // Any other status deletes the selected saved entry from the database and reloads the list
    // through PDDBManager.
    default: 
      try
      {
        PDSDKLoginFragmentSpinner.getDBMaster(this.fragment).delete(PDSDKLoginFragmentSpinner.getAccList(this.fragment).get(PDSDKLoginFragmentSpinner.getSelectedPosition(this.fragment)));
        PDSDKLoginFragmentSpinner.setAccList(this.fragment, PDDBManager.getInstance().getmPddbMaster().getAccList(5));
        // Selection resets to 0 before the empty check, so the else branch reads the first
        // remaining account.
        PDSDKLoginFragmentSpinner.setSelectedPosition(this.fragment, 0);
        PDSDKLoginFragmentSpinner.getAdapter(this.fragment).setList(PDSDKLoginFragmentSpinner.getAccList(this.fragment));
        // With no saved account left, the texts are cleared, the main fragment is shown with
        // content_type 1011, and this fragment is dismissed.
        if (PDSDKLoginFragmentSpinner.getAccList(this.fragment).size() == 0)
        {
          PDSDKLoginFragmentSpinner.getAccountText(this.fragment).setText(null);
          PDSDKLoginFragmentSpinner.getLastLoginText(this.fragment).setText(null);
          PDSDKLoginFragmentSpinner.getBundle(this.fragment).putInt("content_type", 1011);
          ((PDSDKMainActivity)PDSDKLoginFragmentSpinner.getHostActivity(this.fragment)).changeDialogFragment("PDSDKMainFragment", PDSDKLoginFragmentSpinner.getBundle(this.fragment));
          // dismissAllowingStateLoss dismisses even after the fragment's state has been saved,
          // where a plain dismiss would throw.
          this.fragment.dismissAllowingStateLoss();
        }
        else
        {
          PDSDKLoginFragmentSpinner.showAccount(this.fragment, PDSDKLoginFragmentSpinner.getAccList(this.fragment).get(0).getAccountType(), PDSDKLoginFragmentSpinner.getAccList(this.fragment).get(0).getmAcc());
          PDSDKLoginFragmentSpinner.setCurrentDate(this.fragment, new Date());
          PDSDKLoginFragmentSpinner.getLastLoginText(this.fragment).setText("上次登录 " + CommonDateUtils.calculateWithCurrentTime(PDSDKLoginFragmentSpinner.getCurrentDate(this.fragment), PDSDKLoginFragmentSpinner.getAccList(this.fragment).get(PDSDKLoginFragmentSpinner.getSelectedPosition(this.fragment)).getmTimeStamp()));
          // The list is collapsed and the adapter is handed the reloaded list.
          PDSDKLoginFragmentSpinner.hideList(this.fragment);
          PDSDKLoginFragmentSpinner.getAdapter(this.fragment).setList(PDSDKLoginFragmentSpinner.getAccList(this.fragment));
        }
      }
      catch (Exception e)
      {
        // Errors in this branch, such as a selected position outside the list, are only logged.
        PDLog.e(e);
      }
    }
  }
  
  @Override
  public void onStart() {}
}
