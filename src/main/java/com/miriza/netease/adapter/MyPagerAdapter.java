/*
 * Pages a ViewPager through a fixed list of prebuilt views, adding each view when its page is
 * instantiated and removing it when the page is destroyed.
 */
package com.miriza.netease.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter{
	private List<View> listpageView;

	
	public MyPagerAdapter(Context ctx,List<View> listpageView)
	{
		// Keeps the caller's list reference, so the count follows later changes to that list.
		this.listpageView=listpageView;
	}

	/**
	 * 获取条目数
	 */
	@Override
	public int getCount() {
		return listpageView.size();
	}
	/**
	 * 判断视图是否来自对象
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view==object;
	}

	/**
	 * 销毁条目
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		((ViewPager) container).removeView(listpageView.get(position));
	}

	/**
	 * 实例化一个条目
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(listpageView.get(position));
		return listpageView.get(position);
	}

	/**
	 * 获取标题
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

}
