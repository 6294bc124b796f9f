/*
 * Feeds a banner gallery with what looks like an endless run of items: it reports a huge count and
 * maps each position back onto the banner list with a modulo. Each getView call reuses or builds a
 * holder, sets the banner title, and starts an asynchronous image load into the holder's
 * ImageView, which is the view it returns.
 */
package com.miriza.netease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.bean.Newsbanner;
import com.miriza.netease.http.AsynImageLoader;
import com.miriza.netease.view.FontManager;

import java.util.List;

public class IndexImageAdapter extends BaseAdapter{
	private final String TAG="IndexImageAdapter";
	
	private Context mContext;
	private List<Newsbanner> imageList;// 显示图片集合的list
	private AsynImageLoader asynImageLoader;
	
	public IndexImageAdapter(Context context,List<Newsbanner> imageList)
	{
		mContext = context;
		this.imageList = imageList;
		asynImageLoader=new AsynImageLoader();
	}
	
	@Override
	public int getCount() {
		// Integer.MAX_VALUE keeps scrolling from reaching an end, so the real banners repeat in a
		// cycle.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the wrapped index, not the banner; with 3 banners, position 7 gives 1. An empty
		// list makes the modulo throw ArithmeticException.
		return position%imageList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
				
		// A recycled view here is an ImageView returned earlier, and its tag holds that view's
		// ViewHolder.
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_mian, null);	
			holder.mess=(TextView) convertView.findViewById(R.id.imgmessage);
			holder.imageView=new ImageView(mContext);	
			holder.imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));	
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);	
			// The tag goes on the ImageView because that is the view later passed back as
			// convertView.
			holder.imageView.setTag(holder);	
			FontManager.setFontType(mContext, holder.mess);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Uses the same wrap as getItem, so position 7 with 3 banners shows banner 1.
		int pos=position%imageList.size();
		holder.mess.setText(imageList.get(pos).getTitle());
		// The placeholder drawable stays until the asynchronous load finishes.
		asynImageLoader.showImageAsyn(holder.imageView, imageList.get(pos).getImg(), R.drawable.imageloading);

		return holder.imageView;
	}
	private ViewHolder holder;
	private class ViewHolder {
		public ImageView imageView;
		public TextView mess;
	}

}
