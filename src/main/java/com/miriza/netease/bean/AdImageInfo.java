/*
 * Serializable holder for one news item: an id, title, link, description, publish date and image
 * url. Being Serializable, a whole instance can be put into an Intent extra or a Bundle.
 */
package com.miriza.netease.bean;

import java.io.Serializable;

/**
 * 资讯条目
 */
public class AdImageInfo implements Serializable {
	private int id;
	private String title;
	private String link;
	private String description;
	private String pubDate;
	private String img;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
