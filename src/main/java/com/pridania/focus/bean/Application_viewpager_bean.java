/*
 * A plain holder for one slide's image, title, typedata and typename strings. Each field starts
 * null until its setter is called.
 */
package com.pridania.focus.bean;

/** 应用中心焦点图（image、title、typedata、typename） */
public class Application_viewpager_bean {
	private String image;
	private String title;
	private String typedata;
	private String typename;

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypedata(String typedata) {
		this.typedata = typedata;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}
