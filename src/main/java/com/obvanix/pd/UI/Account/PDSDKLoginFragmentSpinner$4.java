package com.obvanix.pd.UI.Account;

class PDSDKLoginFragmentSpinner$4
  implements PDLoadingDialogFragment.TimeOutListener
{
  final PDSDKLoginFragmentSpinner this$0;
  
  PDSDKLoginFragmentSpinner$4(PDSDKLoginFragmentSpinner this$0)
  {
    this.this$0 = this$0;
  }
  
  /**
   * A timeout dismissal takes no action, so all login state stays as it was.
   */
  @Override
  public void dismiss() {}
}
