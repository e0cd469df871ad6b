/*
 * Pairs a title string with a single Tiezi reference as one Bmob row, using plain accessors that
 * neither check nor copy.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;

/**
 * 资讯信息实现类
 */
@SuppressWarnings("unused")
public class ZiXun extends BmobObject {
	private String zs_title;
	private Tiezi zs_message;

    public void setZs_title(String zs_title) {
		this.zs_title = zs_title;
	}
	
	public String getZs_title() {
		return this.zs_title;
	}
	

    public void setZs_message(Tiezi zs_message) {
		this.zs_message = zs_message;
	}
	
	public Tiezi getZs_message() {
		return this.zs_message;
	}
	
}
