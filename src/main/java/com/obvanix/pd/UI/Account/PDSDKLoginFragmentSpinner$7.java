package com.obvanix.pd.UI.Account;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.PDNewConfirmAlertDialog;
import com.obvanix.pd.utils.CommonDateUtils;

import java.util.Date;

/**
 * Confirm handler for deleting the stored account at the captured position.
 */
class PDSDKLoginFragmentSpinner$7
  implements PDNewConfirmAlertDialog.IOnConfirmListener
{
  final PDSDKLoginFragmentSpinner this$0;
  final int val$position;
  
  PDSDKLoginFragmentSpinner$7(PDSDKLoginFragmentSpinner this$0, int position)
  {
    this.this$0 = this$0;
    this.val$position = position;
  }
  
  @Override
  public void onConfirm(PDNewConfirmAlertDialog dialog)
  {
    // After the delete, the list is reloaded from the database with getAccList(5) instead of
    // dropping the item in memory.
    PDSDKLoginFragmentSpinner._access$1300(this.this$0).delete((PdAccBean)PDSDKLoginFragmentSpinner._access$100(this.this$0).get(this.val$position));
    PDSDKLoginFragmentSpinner._access$102(this.this$0, PDDBManager.getInstance().getmPddbMaster().getAccList(5));
    // On an empty list, both fields are cleared and the main fragment is shown. This dialog is not
    // dismissed here.
    if (PDSDKLoginFragmentSpinner._access$100(this.this$0).size() == 0)
    {
      PDSDKLoginFragmentSpinner._access$1500(this.this$0).setText(null);
      PDSDKLoginFragmentSpinner._access$400(this.this$0).setText(null);
      PDSDKLoginFragmentSpinner._access$1200(this.this$0).putInt("content_type", 1011);
      ((PDSDKMainActivity)PDSDKLoginFragmentSpinner._access$900(this.this$0)).changeDialogFragment("PDSDKMainFragment", PDSDKLoginFragmentSpinner._access$1200(this.this$0));
    }
    else
    {
      // When the deleted entry was the selected one, the selection moves to the first entry. When it
      // lay before the selected one, the index moves up by one so it keeps the same account.
      if (PDSDKLoginFragmentSpinner._access$000(this.this$0) == this.val$position)
      {
        // the selected account was deleted, fall back to the first one
        PDSDKLoginFragmentSpinner._access$002(this.this$0, 0);
        PDSDKLoginFragmentSpinner._access$200(this.this$0, ((PdAccBean)PDSDKLoginFragmentSpinner._access$100(this.this$0).get(0)).getAccountType(), ((PdAccBean)PDSDKLoginFragmentSpinner._access$100(this.this$0).get(0)).getmAcc());
        PDSDKLoginFragmentSpinner._access$302(this.this$0, new Date());
        PDSDKLoginFragmentSpinner._access$400(this.this$0).setText("上次登录 " + CommonDateUtils.calculateWithCurrentTime(PDSDKLoginFragmentSpinner._access$300(this.this$0), ((PdAccBean)PDSDKLoginFragmentSpinner._access$100(this.this$0).get(PDSDKLoginFragmentSpinner._access$000(this.this$0))).getmTimeStamp()));
        PDSDKLoginFragmentSpinner._access$700(this.this$0);
      }
      else if (this.val$position < PDSDKLoginFragmentSpinner._access$000(this.this$0))
      {
        PDSDKLoginFragmentSpinner._access$002(this.this$0, PDSDKLoginFragmentSpinner._access$000(this.this$0) - 1);
      }
      // The adapter receives the reloaded list in every case.
      PDSDKLoginFragmentSpinner._access$1400(this.this$0).setList(PDSDKLoginFragmentSpinner._access$100(this.this$0));
    }
  }
}
