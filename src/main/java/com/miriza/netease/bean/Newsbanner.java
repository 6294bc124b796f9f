/*
 * Serializable data for one home-screen banner: the title shown with it, a short outline, the page
 * link and the image url, each passed through its accessors unchanged.
 */
package com.miriza.netease.bean;

import java.io.Serializable;

/**
 * 首页banner
 */
public class Newsbanner implements Serializable {
	private String title;
	private String outline;
	private String link;
	private String img;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
