package com.obvanix.pd.UI.Account;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PDSDKLoginFragmentSpinner$1
  implements DialogInterface.OnKeyListener
{
  final PDSDKLoginFragmentSpinner this$0;
  
  PDSDKLoginFragmentSpinner$1(PDSDKLoginFragmentSpinner this$0)
  {
    this.this$0 = this$0;
  }
  
  /**
   * Returning true consumes the key, so back cannot dismiss the dialog. Every other key is passed
   * on.
   */
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // swallow the back key
    if (keyCode == 4) {
      return true;
    }
    return false;
  }
}
