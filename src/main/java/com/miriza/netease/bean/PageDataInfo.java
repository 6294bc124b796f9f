/*
 * Holds the paging state of a news list: the current and total page numbers, the first and next
 * page URLs, the loaded items, and a scroll index. The adapters read items and the index straight
 * from this object. The two page-number setters compare the current page with the total, so the
 * end flag is set whichever of them is called last.
 */
package com.miriza.netease.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻数据
 */
public class PageDataInfo implements Serializable {
	/**
	 * Read and written through PullToRefreshListViewSampleAdapter's getCurrIndex and setCurrIndex.
	 */
	private int currIndex;
	private String firstPageUrl;
	/**
	 * Starts at 1 while countPageNum starts at 0, so a fresh object is not at the end until a
	 * total is set.
	 */
	private int currpageNum=1;
	private int countPageNum;
	private String nextPageUrl;
	private List<AdImageInfo> listView;
	private int nextPageNum;
	private boolean isEnd=false;
	
	
	
	
	public boolean isEnd() {
		return isEnd;
	}
	public int getCurrIndex() {
		return currIndex;
	}
	public void setCurrIndex(int currIndex) {
		this.currIndex = currIndex;
	}
	public String getFirstPageUrl() {
		return firstPageUrl;
	}
	public void setFirstPageUrl(String firstPageUrl) {
		this.firstPageUrl = firstPageUrl;
	}
	public int getCurrpageNum() {
		return currpageNum;
	}
	public void setCurrpageNum(int currpageNum) {
		this.currpageNum = currpageNum;
		// isEnd is set true here or in setCountPageNum, whichever comes second, and never reset.
		if(currpageNum==countPageNum){
			this.isEnd=true;
		}
	}
	public int getCountPageNum() {
		return countPageNum;
	}
	/**
	 * Flags the last page too when the page number was set before the total.
	 */
	public void setCountPageNum(int countPageNum) {
		this.countPageNum = countPageNum;
		if(currpageNum==countPageNum){
			this.isEnd=true;
		}
	}
	public String getNextPageUrl() {
		return nextPageUrl;
	}
	public void setNextPageUrl(String nextPageUrl) {
		this.nextPageUrl = nextPageUrl;
	}
	public List<AdImageInfo> getListView() {
		// Returns the stored list itself, so the adapters and this object share the same items.
		return listView;
	}
	public void setListView(List<AdImageInfo> listView) {
		this.listView = listView;
	}
	public int getNextPageNum() {
		return nextPageNum;
	}
	public void setNextPageNum(int nextPageNum) {
		this.nextPageNum = nextPageNum;
	}
	
}
