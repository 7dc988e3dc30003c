/*
 * Mutable bean for one slide news row, with setters for every field and getters for a subset.
 */
package com.oblarel.cloud.utility;

/**
 * 新闻(幻灯片)
 */
public class News {
	/**
	 * Boxed, so a field stays null until set; get_id and getKindid return that null, and unboxing
	 * it into an int throws NullPointerException.
	 */
	private Integer _id, apps_id, blocks_id, clicknumber, kindid;
	/**
	 * The text fields likewise read as null until their setters run.
	 */
	private String title, crawl_url, con_abstract, updatetime, createtime,
			imageurl, block_name, mediaState;

	public Integer get_id() {
		return _id;
	}

	/**
	 * Setters take int, so once set a numeric field can't go back to null.
	 */
	public void set_id(int _id) {
		this._id = _id;
	}

	public void setApps_id(int apps_id) {
		this.apps_id = apps_id;
	}

	public void setBlocks_id(int blocks_id) {
		this.blocks_id = blocks_id;
	}

	public void setClicknumber(int clicknumber) {
		this.clicknumber = clicknumber;
	}

	public Integer getKindid() {
		return kindid;
	}

	public void setKindid(int kindid) {
		this.kindid = kindid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCrawl_url() {
		return crawl_url;
	}

	public void setCrawl_url(String crawl_url) {
		this.crawl_url = crawl_url;
	}

	public String getCon_abstract() {
		return con_abstract;
	}

	public void setCon_abstract(String con_abstract) {
		this.con_abstract = con_abstract;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setBlock_name(String block_name) {
		this.block_name = block_name;
	}

	public String getMediaState() {
		return mediaState;
	}

	public void setMediaState(String mediaState) {
		this.mediaState = mediaState;
	}
}
