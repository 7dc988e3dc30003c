/*
 * Immutable holder for the five attributes of one infosort tag, filled by BaseActivity.getXmlInfo.
 */
package com.oblarel.cloud.utility;

/**
 * 栏目配置项(res/xml/infosort.xml)
 */
public class InfoSort {
	/**
	 * Each may be null when the tag lacks that attribute.
	 */
	private String name, title, type, weburl, imgurl;

	public InfoSort(String name, String title, String type, String weburl,
			String imgurl) {
		this.name = name;
		this.title = title;
		this.type = type;
		this.weburl = weburl;
		this.imgurl = imgurl;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getWeburl() {
		return weburl;
	}

	public String getImgurl() {
		return imgurl;
	}
}
