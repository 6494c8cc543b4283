/*
 * Mutable job posting that JobController requests as the element type of a list (dataclass
 * Job.class with isList true). With JDIDataParser, server JSON keys are matched to these
 * snake_case property names, such as com_name.
 */
package com.belmevia.model;

public class Job {
	
	private int id;
	private String title;
	private String com_name;
	private String com_logo;
	/**
	 * JobController shows it as is, with no date parsing.
	 */
	private String create_time;
	/**
	 * Holds HTML text; JobController runs it through Toolkit.htmlspecialchars_decode and loads it
	 * into a WebView under ConstantsUrl.BASE_URL.
	 */
	private String content;
	private int category;
	private int category_id;
	private int views;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getCom_name() {
		return com_name;
	}
	
	public void setCom_name(String com_name) {
		this.com_name = com_name;
	}
	
	public String getCom_logo() {
		return com_logo;
	}
	
	public void setCom_logo(String com_logo) {
		this.com_logo = com_logo;
	}
	
	public String getCreate_time() {
		return create_time;
	}
	
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public int getCategory() {
		return category;
	}
	
	public void setCategory(int category) {
		this.category = category;
	}
	
	public int getCategory_id() {
		return category_id;
	}
	
	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}
	
	public int getViews() {
		return views;
	}
	
	public void setViews(int views) {
		this.views = views;
	}
	
}
