/*
 * Handles a tap on an entry of the saved-account list in PDSDKLoginFragmentSpinner. The tapped
 * position becomes the selection, and the chosen account and its last-login time are shown. The
 * list's visibility and arrow icon then toggle, and the fragment refreshes the list.
 */
package com.obvanix.pd.UI.Account;

import android.view.View;
import android.widget.AdapterView;

import com.obvanix.pd.utils.CommonDateUtils;
import com.obvanix.pd.utils.ResourceUtils;

import java.util.Date;

class PDSDKLoginFragmentSpinnerItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PDSDKLoginFragmentSpinner fragment;
  
  PDSDKLoginFragmentSpinnerItemClickListener(PDSDKLoginFragmentSpinner fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position is stored before the empty check, so the selection changes even when the list
    // is empty and nothing else happens.
    PDSDKLoginFragmentSpinner.setSelectedPosition(this.fragment, position);
    if (PDSDKLoginFragmentSpinner.getAccList(this.fragment).isEmpty()) {
      return;
    }
    PDSDKLoginFragmentSpinner.showAccount(this.fragment, PDSDKLoginFragmentSpinner.getAccList(this.fragment).get(PDSDKLoginFragmentSpinner.getSelectedPosition(this.fragment)).getAccountType(), PDSDKLoginFragmentSpinner.getAccList(this.fragment).get(PDSDKLoginFragmentSpinner.getSelectedPosition(this.fragment)).getmAcc());
    PDSDKLoginFragmentSpinner.setCurrentDate(this.fragment, new Date());
    // The text is the prefix plus the time between the freshly set current date and the account's
    // stored timestamp.
    PDSDKLoginFragmentSpinner.getLastLoginText(this.fragment).setText("上次登录 " + CommonDateUtils.calculateWithCurrentTime(PDSDKLoginFragmentSpinner.getCurrentDate(this.fragment), PDSDKLoginFragmentSpinner.getAccList(this.fragment).get(PDSDKLoginFragmentSpinner.getSelectedPosition(this.fragment)).getmTimeStamp()));
    // 0 equals View.VISIBLE, so an open list collapses and shows the down arrow, while a hidden
    // one opens and shows the up arrow.
    if (PDSDKLoginFragmentSpinner.getAccountListView(this.fragment).getVisibility() == 0)
    {
      PDSDKLoginFragmentSpinner.getAccountListView(this.fragment).setVisibility(View.GONE);
      PDSDKLoginFragmentSpinner.getArrowView(this.fragment).setImageResource(ResourceUtils.getDrawableId("pd_sdk_menu_list_down"));
    }
    else
    {
      PDSDKLoginFragmentSpinner.getAccountListView(this.fragment).setVisibility(View.VISIBLE);
      PDSDKLoginFragmentSpinner.getArrowView(this.fragment).setImageResource(ResourceUtils.getDrawableId("pd_sdk_menu_list_up"));
    }
    PDSDKLoginFragmentSpinner.notifyListChanged(this.fragment);
  }
}
