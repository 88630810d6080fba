/*
 * Binds a list of PayItem objects to rows of a payment-method picker, showing icon, name, a
 * recommend badge and an optional tip, and drawing the checked item with a pressed background.
 * Tapping a row checks only that item, stores its index in currentSelectLocation and redraws the
 * list. getCurrentSelectPayWay and getCurrentSelectPayWayH5Url then read the payment id or H5 URL
 * at that index.
 */
package com.obvanix.pd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.pd.utils.ResourceUtils;

import java.util.List;

public class MyAdapter extends BaseAdapter
{
    @Override
	public long getItemId(int position) {
		return position;
	}

	


	private List<PayItem> list;
    private Context context;
    /**
     * Index of the last tapped row. It starts at 0, so before any tap the two getters inspect the
     * first item, which needs the list to be non-empty.
     */
    private int currentSelectLocation=0;
    public MyAdapter(List<PayItem> list, Context context)
    {
        this.list = list;
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	ViewHolder h;

    	// Views are inflated once per recycled row and their children cached in a ViewHolder
    	// stored as the tag, so later binds skip the findViewById lookups.
    	if(convertView==null)
    	{
    		h= new ViewHolder();
    		convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_pay_item", context), null);
    		h.imageview = (ImageView) convertView.findViewById(ResourceUtils.getId("pd_sdk_dialog_item_photo"));
    		h.ivRecommand=(ImageView)convertView.findViewById(ResourceUtils.getId("pd_sdk_dialog_item_recommand"));
    		h.name = (TextView) convertView.findViewById(ResourceUtils.getId("pd_sdk_dialog_item_name"));
    		h.tvTip=(TextView)convertView.findViewById(ResourceUtils.getId("pd_sdk_dialog_item_tip"));
    		h.llSelect=(LinearLayout)convertView.findViewById(ResourceUtils.getId("llSelect"));
    		convertView.setTag(h);
    	}else{
    		h=(ViewHolder) convertView.getTag();
    	}
    	h.imageview.setImageResource(list.get(position).getPhoto());
    	h.name.setText(list.get(position).getName());
    	if(list.get(position).getRecommend()==1){
    		h.ivRecommand.setVisibility(View.VISIBLE);
    	}else{
    		h.ivRecommand.setVisibility(View.INVISIBLE);
    	}
    	
    	// Reset before the check below because a recycled row may still show the tip of the item
    	// it held before.
    	h.tvTip.setVisibility(View.GONE);
    	
    	if(!TextUtils.isEmpty(list.get(position).getActivityTip())&&list.get(position).getActivityTip().trim().length()>0){
    		h.tvTip.setVisibility(View.VISIBLE);
    		h.tvTip.setText(list.get(position).getActivityTip());
    	}
    	
    	if(list.get(position).isCheck()){
    		h.llSelect.setBackgroundResource(ResourceUtils.getDrawableId("pd_sdk_dialog_pay_item_bg_pressed"));
    	}else{
    		h.llSelect.setBackgroundResource(ResourceUtils.getDrawableId("pd_sdk_dialog_pay_item_bg_normal"));
    	}
    	
    	// The listener is replaced on every bind so it captures this row's position, not the one
    	// the recycled view last held. Example: tapping row 2 of four items leaves the checks
    	// false, false, true, false.
    	h.llSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentSelectLocation=position;
				for(int i=0;i<list.size();i++){
					if(currentSelectLocation==i){
						list.get(i).setCheck(true);
					}else{
						list.get(i).setCheck(false);
					}
				}
				notifyDataSetChanged();
			}
		});
        return convertView;
    }
    
    private class ViewHolder
    {
    	ImageView imageview;

		ImageView ivRecommand;

		TextView name;
		
		TextView tvTip;
		
		LinearLayout llSelect;
    }
    
    public String getCurrentSelectPayWay(){
    	String selectId="";
    	// Returns an empty string when the item at the stored index is not checked, as when no row
    	// has been tapped and item 0 was not already checked.
    	if(list.get(currentSelectLocation).isCheck()){
    		selectId=list.get(currentSelectLocation).getPaymentId();
    	}
    	return selectId;
    }
    
    public String getCurrentSelectPayWayH5Url(){
    	String selectId="";
    	if(list.get(currentSelectLocation).isCheck()){
    		selectId=list.get(currentSelectLocation).getH5Url();
    	}
    	return selectId;
    }
}
