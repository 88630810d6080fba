/*
 * Cancel handler for the confirmation dialog shown before a saved account is deleted; cancelling
 * changes nothing.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.UI.Base.PDNewConfirmAlertDialog;

class PDSDKLoginFragmentSpinnerDeleteCancelListener
  implements PDNewConfirmAlertDialog.IOnCancelListener
{
  final PDSDKLoginFragmentSpinner fragment;
  
  PDSDKLoginFragmentSpinnerDeleteCancelListener(PDSDKLoginFragmentSpinner fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onCancel(PDNewConfirmAlertDialog dialog) {}
}
