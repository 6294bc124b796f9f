/*
 * Shows a text list of titles and descriptions taken from a PageDataInfo. It also passes the
 * current index through to that same object, so the index outlives this adapter. getView uses the
 * usual holder pattern, with the holder tagged onto each inflated row.
 */
package com.miriza.netease.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.bean.AdImageInfo;
import com.miriza.netease.bean.PageDataInfo;
import com.miriza.netease.view.FontManager;

public class PullToRefreshListViewSampleAdapter  extends BaseAdapter{

	private PageDataInfo listimage;
	private Parcelable state;
	private Context ctx;
	/**
	 * Only the holder of the most recent getView call is kept, and it is reassigned on every call.
	 */
	private ViewHolder holder;
	
	
	public PullToRefreshListViewSampleAdapter(PageDataInfo pageInfo,Context ctx)
	{
		this.listimage=pageInfo;
		this.ctx=ctx;
		
	}
	
	@Override
	public int getCount() {
		return listimage.getListView().size();
	}

	
	/**
	 * Reads from and writes to the shared PageDataInfo, so any other holder of that object sees
	 * the same index.
	 */
	public int getCurrIndex()
	{
		return listimage.getCurrIndex();
	}
	
	public void setCurrIndex(int index)
	{
		this.listimage.setCurrIndex(index);
	}
	
	@Override
	public Object getItem(int position) {
		return listimage.getListView().get(position);
	}

	@Override
	public long getItemId(int position) {
		return listimage.getListView().get(position).getId();
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		if(null == convertView)
		{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(ctx).inflate(R.layout.page_listview_item, null);
			holder.title=(TextView) convertView.findViewById(R.id.page_listView_title);
			holder.context=(TextView) convertView.findViewById(R.id.pageListView_context);
			convertView.setTag(holder);
			// Both text views get the custom font in a single call, once per inflated row.
			FontManager.setFontType(ctx, holder.title,holder.context);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.title.setText(listimage.getListView().get(position).getTitle());
		// The description fills the second text view, and rows have no image.
		holder.context.setText(listimage.getListView().get(position).getDescription());
				
		return convertView;
	}
	private class ViewHolder{
		public TextView title;
		public TextView context;
	}

}
