package com.obvanix.pd.UI.Account;

import android.view.View;
import android.widget.AdapterView;

import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.utils.CommonDateUtils;
import com.obvanix.pd.utils.ResourceUtils;

import java.util.Date;

class PDSDKLoginFragmentSpinner$2
  implements AdapterView.OnItemClickListener
{
  final PDSDKLoginFragmentSpinner this$0;
  
  PDSDKLoginFragmentSpinner$2(PDSDKLoginFragmentSpinner this$0)
  {
    this.this$0 = this$0;
  }
  
  /**
   * The position is stored before the empty check, so it changes even when the list is empty and
   * nothing else runs.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    PDSDKLoginFragmentSpinner._access$002(this.this$0, position);
    if (PDSDKLoginFragmentSpinner._access$100(this.this$0).isEmpty()) {
      return;
    }
    PDSDKLoginFragmentSpinner._access$200(this.this$0, ((PdAccBean)PDSDKLoginFragmentSpinner._access$100(this.this$0).get(PDSDKLoginFragmentSpinner._access$000(this.this$0))).getAccountType(), ((PdAccBean)PDSDKLoginFragmentSpinner._access$100(this.this$0).get(PDSDKLoginFragmentSpinner._access$000(this.this$0))).getmAcc());
    // The reference time is reset to now on every click, so the elapsed-time label is measured
    // from the moment of the click.
    PDSDKLoginFragmentSpinner._access$302(this.this$0, new Date());
    PDSDKLoginFragmentSpinner._access$400(this.this$0).setText("上次登录 " + CommonDateUtils.calculateWithCurrentTime(PDSDKLoginFragmentSpinner._access$300(this.this$0), ((PdAccBean)PDSDKLoginFragmentSpinner._access$100(this.this$0).get(PDSDKLoginFragmentSpinner._access$000(this.this$0))).getmTimeStamp()));
    // Visibility 0 is VISIBLE and 8 is GONE. Each click toggles the list and flips the arrow
    // drawable to match.
    if (PDSDKLoginFragmentSpinner._access$500(this.this$0).getVisibility() == 0)
    {
      PDSDKLoginFragmentSpinner._access$500(this.this$0).setVisibility(8);
      PDSDKLoginFragmentSpinner._access$600(this.this$0).setImageResource(ResourceUtils.getDrawableId("pd_sdk_menu_list_down"));
    }
    else
    {
      PDSDKLoginFragmentSpinner._access$500(this.this$0).setVisibility(0);
      PDSDKLoginFragmentSpinner._access$600(this.this$0).setImageResource(ResourceUtils.getDrawableId("pd_sdk_menu_list_up"));
    }
    PDSDKLoginFragmentSpinner._access$700(this.this$0);
  }
}
