/*
 * Shows share platforms as rows, reusing PayItem for each entry's photo and name and caching row
 * views in a ViewHolder kept as the view tag.
 */
package com.obvanix.pd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.utils.ResourceUtils;

import java.util.LinkedList;

public class ShareAdapter extends BaseAdapter
{
    private LinkedList<PayItem> list ;
    private Context context;
    public ShareAdapter(LinkedList<PayItem> list, Context context)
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
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder h;
		// Rows are inflated only when no recycled view is offered; otherwise the cached holder is
		// reused.
		if(convertView==null)
		{
			h= new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("pd_sdk_share_choose_platform_item", context), null); 
			h.imageview = (ImageView) convertView.findViewById(ResourceUtils.getId("pd_sdk_dialog_share_photo"));
			h.name = (TextView) convertView.findViewById(ResourceUtils.getId("pd_sdk_share_item_name"));
			convertView.setTag(h);
		}else{
			h=(ViewHolder) convertView.getTag();
		}
		// The photo is applied as the image view's background rather than its image source, so it
		// is drawn to fill the view's bounds.
		h.imageview.setBackgroundResource(list.get(position).getPhoto());
		h.name.setText(list.get(position).getName());

        return convertView;
    }
    private class ViewHolder
    {
    	ImageView imageview;

		TextView name;
    }
}
