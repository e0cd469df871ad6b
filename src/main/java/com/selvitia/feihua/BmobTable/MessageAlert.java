/*
 * Records one notification row that links a PingLun, a Tiezi and two MyUser references with a
 * message string, an Integer and a Boolean flag. Each accessor just stores or returns its field,
 * with no checks.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;

/**
 * 消息类实现
 */
@SuppressWarnings("unused")
public class MessageAlert extends BmobObject {
	private PingLun hfhf;
	private Integer hflx;
	private Tiezi hftie;
	private MyUser hfuser;
	private String sendmessage;
	private MyUser senduser;
    /**
     * This is a Boolean object, so it is null when the column was never set, and unboxing it in an
     * if test would then throw.
     */
    private Boolean isShow;
	
	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}
	
	public Boolean getIsShow() {
		return this.isShow;
	}
	
    public void setHfhf(PingLun hfhf) {
		this.hfhf = hfhf;
	}
	
	public PingLun getHfhf() {
		return this.hfhf;
	}
    
    public void setHflx(Integer hflx) {
		this.hflx = hflx;
	}
	public Integer getHflx() {
		return this.hflx;
	}
	
	public void setHftie(Tiezi hftie) {
		this.hftie = hftie;
	}
	
	public Tiezi getHftie() {
		return this.hftie;
	}
	
	public void setHfuser(MyUser hfuser) {
		this.hfuser = hfuser;
	}
	
	public MyUser getHfuser() {
		return this.hfuser;
	}
	
	public void setSendmessage(String sendmessage) {
		this.sendmessage = sendmessage;
	}
	
	public String getSendmessage() {
		return this.sendmessage;
	}
	

    public void setSenduser(MyUser senduser) {
		this.senduser = senduser;
	}
	
	public MyUser getSenduser() {
		return this.senduser;
	}
	
}
