/*
 * Stores one comment row holding a text string, a Tiezi reference, a MyUser reference and an
 * optional link to another PingLun.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;

/**
 * 评论数据库实现类
 */
@SuppressWarnings("unused")
public class PingLun extends BmobObject {
	private String neirong;
	private Tiezi tiezi;
	private MyUser user;
	/**
	 * Points to another PingLun of the same type, so rows can form a chain; null ends the chain.
	 */
	private PingLun hfneirong;
	
	public void setHfneirong(PingLun hfneirong) {
		this.hfneirong = hfneirong;
	}
	
	public PingLun getHfneirong() {
		return this.hfneirong;
	}
	
	public void setTiezi(Tiezi tiezi) {
		this.tiezi = tiezi;
	}
	
	public Tiezi getTiezi() {
		return this.tiezi;
	}
	
	public void setUser(MyUser user) {
		this.user = user;
	}
	
	public MyUser getUser() {
		return this.user;
	}
	

    public String getneirong() {
        return neirong;
    }

    public void setneirong(String neirong) {
        this.neirong = neirong;
    }
	
}
