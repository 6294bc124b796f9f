/*
 * Serializable record of one sign-in reward: an id, a title, text content and the two counts
 * currCount and huodeCount. The setters store any int as given, with no check on sign or range.
 */
package com.miriza.netease.bean;

import java.io.Serializable;

/**
 * 签到奖励
 */
public class SignHostroy implements Serializable {
	private int id;
	private String title;
	private String content;
	private int currCount;
	private int huodeCount;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCurrCount() {
		return currCount;
	}

	public void setCurrCount(int currCount) {
		this.currCount = currCount;
	}

	public int getHuodeCount() {
		return huodeCount;
	}

	public void setHuodeCount(int huodeCount) {
		this.huodeCount = huodeCount;
	}
}
