/*
 * Lists saved PdAccBean accounts as rows with an account-type icon, the account text and a
 * relative last login time. Taps on a row's delete icon go to the deleteLisenter given by the
 * owner, and the adapter itself removes nothing. setList swaps in a new list, refreshes the
 * reference time and redraws.
 */
package com.obvanix.pd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.utils.CommonDateUtils;
import com.obvanix.pd.utils.PDStringUtils;
import com.obvanix.pd.utils.ResourceUtils;

import java.util.Date;
import java.util.List;

public class MyListViewAdapter extends BaseAdapter
{
    private List<PdAccBean> list;
    private Context context;
    private deleteLisenter deleteAccount;
    /**
     * Reference time for the login-time text, taken at construction and again in setList, so every
     * row in one showing is measured from the same moment rather than from each bind.
     */
    private Date currentDate;
    
    public MyListViewAdapter(Context context, List<PdAccBean> list,deleteLisenter deleteAccount)
    {
        this.context = context;
        this.list = list;
        this.deleteAccount = deleteAccount;
        currentDate=new Date();
    }
    
    public void setList(List<PdAccBean> list){
    	this.list=list;
    	currentDate=new Date();
    	this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	ViewHolder h;

    	if(convertView==null)
		{
			h= new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_user_login_spinner_item", context), null);
			h.account = (TextView) convertView.findViewById(ResourceUtils.getId("pd_sdk_user_spinner_account"));
			h.accountLoginTime=(TextView) convertView.findViewById(ResourceUtils.getId("pd_sdk_user_spinner_account_time"));
			h.delete = (ImageView) convertView.findViewById(ResourceUtils.getId("pd_sdk_user_spinner_delete"));
			h.type=(ImageView)convertView.findViewById(ResourceUtils.getId("pd_sdk_dialog_spinner_item_adapter"));
			convertView.setTag(h);
		}else{
			h=(ViewHolder) convertView.getTag();
		}
    	int phone=ResourceUtils.getDrawableId("pd_sdk_menu_small_phone_mask");
    	int qq=ResourceUtils.getDrawableId("pd_sdk_menu_small_qq_mask");
    	int wechat=ResourceUtils.getDrawableId("pd_sdk_menu_small_wechat_mask");
    	int sina=ResourceUtils.getDrawableId("pd_sdk_menu_small_weibo_mask");
    	int guest=ResourceUtils.getDrawableId("pd_sdk_menu_small_guest_mask");
    	int email=ResourceUtils.getDrawableId("pd_sdk_menu_small_email_mask");
    	// Known type strings pick a matching icon. An unknown or null type falls back to the guest
    	// icon, and the account text is shown as stored except for phone accounts.
    	if(list.get(position).getAccountType()!=null){
			h.account.setText(list.get(position).getmAcc());
			if("qq_acc_type".equals(list.get(position).getAccountType())){
				h.type.setImageResource(qq);
			}else if("wx_acc_type".equals(list.get(position).getAccountType())){
				h.type.setImageResource(wechat);
			}else if("sina_acc_type".equals(list.get(position).getAccountType())){
				h.type.setImageResource(sina);
			}else if("phone_acc_type".equals(list.get(position).getAccountType())){
				h.type.setImageResource(phone);
				// Overwrites the text set above with the phone number masked by
				// hideMiddlePhoneNumber.
				h.account.setText(PDStringUtils.hideMiddlePhoneNumber(list.get(position).getmAcc()));
			}else if("email_acc_type".equals(list.get(position).getAccountType())){
				h.type.setImageResource(email);
			}else{
				h.type.setImageResource(guest);
			}
		}else{
			h.account.setText(list.get(position).getmAcc());
			h.type.setImageResource(guest);
		}
		
		// The prefix is the label for last login, followed by the gap between currentDate and the
		// stored timestamp as formatted by CommonDateUtils.
		h.accountLoginTime.setText("上次登录"+CommonDateUtils.calculateWithCurrentTime(currentDate,list.get(position).getmTimeStamp()));
		
		// With no callback no listener is set here. Otherwise a local listener class captures the
		// final position of this bind, so each tap reports the row it was bound to.
		if(deleteAccount!=null){
			class deleteOnclickLisenter implements View.OnClickListener{
				@Override
				public void onClick(View v) {
					if(deleteAccount!=null){
						deleteAccount.deleteAccount(v, position);
					}
				}
			}
			deleteOnclickLisenter deleteLisenter=new deleteOnclickLisenter();
			h.delete.setOnClickListener(deleteLisenter);
		}
        return convertView;
    }
    
    private class ViewHolder
    {
		TextView account;
		
		TextView accountLoginTime;

		ImageView delete;
		
		ImageView type;
    }
    
    /**
     * Implemented by the owner to react to a delete tap; it receives the tapped view and the row
     * position.
     */
    public interface deleteLisenter{
    	public void deleteAccount(View v,int position);
    }
}
