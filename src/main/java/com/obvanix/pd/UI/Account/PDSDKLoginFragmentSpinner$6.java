package com.obvanix.pd.UI.Account;

import com.obvanix.pd.UI.Base.PDNewConfirmAlertDialog;

class PDSDKLoginFragmentSpinner$6
  implements PDNewConfirmAlertDialog.IOnCancelListener
{
  final PDSDKLoginFragmentSpinner this$0;
  
  PDSDKLoginFragmentSpinner$6(PDSDKLoginFragmentSpinner this$0)
  {
    this.this$0 = this$0;
  }
  
  /**
   * Cancelling the confirm dialog does nothing, so the account list stays unchanged.
   */
  @Override
  public void onCancel(PDNewConfirmAlertDialog dialog) {}
}
