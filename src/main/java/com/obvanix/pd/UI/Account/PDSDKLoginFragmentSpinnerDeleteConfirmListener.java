package com.obvanix.pd.UI.Account;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.UI.Base.PDNewConfirmAlertDialog;
import com.obvanix.pd.utils.CommonDateUtils;

import java.util.Date;

/**
 * Confirm handler for deleting the stored account at the captured position.
 */
class PDSDKLoginFragmentSpinnerDeleteConfirmListener
  implements PDNewConfirmAlertDialog.IOnConfirmListener
{
  final PDSDKLoginFragmentSpinner fragment;
  final int position;
  
  PDSDKLoginFragmentSpinnerDeleteConfirmListener(PDSDKLoginFragmentSpinner fragment, int position)
  {
    this.fragment = fragment;
    this.position = position;
  }
  
  @Override
  public void onConfirm(PDNewConfirmAlertDialog dialog)
  {
    // After the delete, the list is reloaded from the database with getAccList(5) instead of
    // dropping the item in memory.
    PDSDKLoginFragmentSpinner.getDBMaster(this.fragment).delete(PDSDKLoginFragmentSpinner.getAccList(this.fragment).get(this.position));
    PDSDKLoginFragmentSpinner.setAccList(this.fragment, PDDBManager.getInstance().getmPddbMaster().getAccList(5));
    // On an empty list, both fields are cleared and the main fragment is shown. This dialog is not
    // dismissed here.
    if (PDSDKLoginFragmentSpinner.getAccList(this.fragment).size() == 0)
    {
      PDSDKLoginFragmentSpinner.getAccountText(this.fragment).setText(null);
      PDSDKLoginFragmentSpinner.getLastLoginText(this.fragment).setText(null);
      PDSDKLoginFragmentSpinner.getBundle(this.fragment).putInt("content_type", 1011);
      ((PDSDKMainActivity)PDSDKLoginFragmentSpinner.getHostActivity(this.fragment)).changeDialogFragment("PDSDKMainFragment", PDSDKLoginFragmentSpinner.getBundle(this.fragment));
    }
    else
    {
      // When the deleted entry was the selected one, the selection moves to the first entry. When it
      // lay before the selected one, the index moves up by one so it keeps the same account.
      if (PDSDKLoginFragmentSpinner.getSelectedPosition(this.fragment) == this.position)
      {
        // the selected account was deleted, fall back to the first one
        PDSDKLoginFragmentSpinner.setSelectedPosition(this.fragment, 0);
        PDSDKLoginFragmentSpinner.showAccount(this.fragment, PDSDKLoginFragmentSpinner.getAccList(this.fragment).get(0).getAccountType(), PDSDKLoginFragmentSpinner.getAccList(this.fragment).get(0).getmAcc());
        PDSDKLoginFragmentSpinner.setCurrentDate(this.fragment, new Date());
        PDSDKLoginFragmentSpinner.getLastLoginText(this.fragment).setText("上次登录 " + CommonDateUtils.calculateWithCurrentTime(PDSDKLoginFragmentSpinner.getCurrentDate(this.fragment), PDSDKLoginFragmentSpinner.getAccList(this.fragment).get(PDSDKLoginFragmentSpinner.getSelectedPosition(this.fragment)).getmTimeStamp()));
        PDSDKLoginFragmentSpinner.notifyListChanged(this.fragment);
      }
      else if (this.position < PDSDKLoginFragmentSpinner.getSelectedPosition(this.fragment))
      {
        PDSDKLoginFragmentSpinner.setSelectedPosition(this.fragment, PDSDKLoginFragmentSpinner.getSelectedPosition(this.fragment) - 1);
      }
      // The adapter receives the reloaded list in every case.
      PDSDKLoginFragmentSpinner.getAdapter(this.fragment).setList(PDSDKLoginFragmentSpinner.getAccList(this.fragment));
    }
  }
}
