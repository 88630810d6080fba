/*
 * Consumes back-key events sent to the login spinner's dialog and reports all other keys as
 * unhandled.
 */
package com.obvanix.pd.UI.Account;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PDSDKLoginFragmentSpinnerOnKeyListener
  implements DialogInterface.OnKeyListener
{
  final PDSDKLoginFragmentSpinner fragment;
  
  PDSDKLoginFragmentSpinnerOnKeyListener(PDSDKLoginFragmentSpinner fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // swallow the back key
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    // False lets the dialog apply its default handling to any key other than back.
    return false;
  }
}
