/*
 * Stores a string id and one BmobFile as a Bmob row. The id field is its own column, apart from
 * the objectId that BmobObject keeps.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 字段数据库
*/
@SuppressWarnings("unused")
public class ZhuJian extends BmobObject {
	private String id;
    private BmobFile zt_tjt;

    public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}
	

    public void setZt_tjt(BmobFile zt_tjt) {
		this.zt_tjt = zt_tjt;
	}
	
	public BmobFile getZt_tjt() {
		return this.zt_tjt;
	}
	
}
