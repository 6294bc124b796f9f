/*
 * Binds a grid of pictures from the item list held by a PageDataInfo. getView reuses a tagged
 * ViewHolder when a recycled view is given, sets the title, and starts an asynchronous image load
 * for each cell.
 */
package com.miriza.netease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.bean.AdImageInfo;
import com.miriza.netease.bean.PageDataInfo;
import com.miriza.netease.http.AsynImageLoader;
import com.miriza.netease.view.FontManager;

/**
 * 图片适配器
 */
public class PicGridAdapter extends BaseAdapter{
	private String TAG=this.getClass().getSimpleName();
	private Context ctx;
	private PageDataInfo pageData;
	private AsynImageLoader asynImageLoader;
	
	public PicGridAdapter(Context ctx,PageDataInfo pageDataPicInfo)
	{
		this.ctx=ctx;
		pageData=pageDataPicInfo;
		asynImageLoader=new AsynImageLoader();
	}
	
	@Override
	public int getCount() {
		// The list is fetched from pageData on every call, so replacing it with setListView takes
		// effect on the next call.
		return pageData.getListView().size();
	}

	@Override
	public Object getItem(int position) {
		return pageData.getListView().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item's own id is used rather than the position, so ids follow the data when items
		// shift.
		return pageData.getListView().get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(null == convertView)
		{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(ctx).inflate(R.layout.page_listview_item_pic,null);
			holder.img=(ImageView) convertView.findViewById(R.id.gv_img);
			holder.title=(TextView) convertView.findViewById(R.id.gv_title);
			// The tag lets a recycled view give back its holder, which skips the findViewById
			// lookups.
			convertView.setTag(holder);
			// The font is applied only when a view is first inflated, and recycled views keep it.
			FontManager.setFontType(ctx, holder.title);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The image load starts on every bind, including recycled cells, and the placeholder shows
		// until it completes.
		asynImageLoader.showImageAsyn(holder.img, pageData.getListView().get(position).getImg(), R.drawable.imageloading);
		holder.title.setText(pageData.getListView().get(position).getTitle());
		
		return convertView;
	}
	private class ViewHolder{
		
		public ImageView img;
		public TextView title;
	}

}
