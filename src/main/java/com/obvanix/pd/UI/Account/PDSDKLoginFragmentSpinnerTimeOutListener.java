/*
 * Timeout listener for the login spinner's loading dialog whose empty dismiss gives a timeout no
 * follow-up action.
 */
package com.obvanix.pd.UI.Account;

class PDSDKLoginFragmentSpinnerTimeOutListener
  implements PDLoadingDialogFragment.TimeOutListener
{
  final PDSDKLoginFragmentSpinner fragment;
  
  PDSDKLoginFragmentSpinnerTimeOutListener(PDSDKLoginFragmentSpinner fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void dismiss() {}
}
