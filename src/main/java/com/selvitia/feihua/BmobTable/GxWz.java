/*
 * Stores a name paired with one string value as a Bmob table row, through plain accessors that do
 * no checks.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;

/**
 * 更新文字数据库
 */
@SuppressWarnings("unused")
public class GxWz extends BmobObject {
	String name;
	String wz;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setWz(String wz) {
		this.wz = wz;
	}

	public String getWz() {
		return wz;
	}

}
