/*
 * Binds sign-in history records to rows of four text views: title, content, and two counts. Rows
 * are recycled through a ViewHolder stored in each view's tag, and the items come from the list
 * passed to the constructor.
 */
package com.miriza.netease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.bean.SignHostroy;
import com.miriza.netease.view.FontManager;

import java.util.List;

public class SignAdapter extends BaseAdapter{
	private List<SignHostroy> signList;
	private Context mContext;
	private int width;
	
	public SignAdapter(Context mContext, List<SignHostroy> signList) {
		this.mContext = mContext;
		this.signList = signList;
	}

	@Override
	public int getCount() {
		return signList.size();
	}

	@Override
	public Object getItem(int position) {
		return signList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The record's id is used rather than the position, so the id stays with its record.
		return signList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.sign_item, null);
			holder.title=(TextView) convertView.findViewById(R.id.sign_tiem_title);
			holder.context=(TextView)convertView.findViewById(R.id.sign_tiem_context);
			holder.huode=(TextView)convertView.findViewById(R.id.sign_tiem_huode);
			holder.keling=(TextView) convertView.findViewById(R.id.sign_tiem_lingqu);
			// Once the holder is tagged, a recycled row skips all four findViewById lookups.
			convertView.setTag(holder);
			// The font goes on all four text views together, once per inflated row.
			FontManager.setFontType(mContext, holder.title,holder.context,holder.huode,holder.keling);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}	
		holder.title.setText(signList.get(position).getTitle());
		// Each comma becomes a CRLF line break, so the content "a,b" shows as two lines; the other
		// separators are left unchanged.
		holder.context.setText(signList.get(position).getContent().replace(",", "\r\n"));
		// Appending "" turns the int count into text; passing a bare int to setText would be taken
		// as a resource id.
		holder.huode.setText(signList.get(position).getHuodeCount()+"");
		holder.keling.setText(signList.get(position).getCurrCount()+"");
		
		return convertView;
	}
	class ViewHolder{
		public TextView title;
		public TextView context;
		public TextView huode;
		public TextView keling;
	}
	

}
