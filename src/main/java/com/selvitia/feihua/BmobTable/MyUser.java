/*
 * Extends BmobUser with profile and status columns: a text field, an avatar file, a Boolean, a
 * string, three Integer values and a geo point. The inherited user fields come from BmobUser; the
 * accessors here only store and return their own fields.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobGeoPoint;

/**
 * 用户数据库实现类
 */
@SuppressWarnings("unused")
public class MyUser extends BmobUser {
	 private String signature;
	 private BmobFile avatar;
	 /**
	  * Boxed, so a user row without this column reads back as null rather than false.
	  */
	 private Boolean userzt;//账号状态
     private String djyy;
     private Integer user_qx;
     private Integer liaotian_qx;
	 private Integer shequ_qx;
	 private BmobGeoPoint userpoint;

     public void  setUserpoint(BmobGeoPoint userpoint) {
        this.userpoint = userpoint;
     }

    public BmobGeoPoint getUserpoint() {
        return this.userpoint;
    }

    public void setShequ_qx(Integer shequ_qx) {
         this.shequ_qx = shequ_qx;
     }

    public Integer getShequ_qx() {
        return this.shequ_qx;
     }

     public void setLiaotian_qx(Integer liaotian_qx) {
        this.liaotian_qx = liaotian_qx;
     }

    public Integer getLiaotian_qx() {
        return this.liaotian_qx;
     }

    public void setUser_qx(Integer user_qx) {
        this.user_qx = user_qx;
    }

    public Integer getUser_qx() {
        return this.user_qx;
    }

    public void setDjyy(String djyy) {
		this.djyy = djyy;
	}

    public String getDjyy() {
        return this.djyy;
    }

     public void setUserzt(Boolean userzt) {
		this.userzt = userzt;
	}
	
	public Boolean getUserzt() {
		return this.userzt;
	}
	

    /**
     * These accessors use lowercase after get/set (getsignature, setavatar), unlike the others in
     * this class, so search for that spelling when renaming.
     */
    public String getsignature() {
        return signature;
    }

    public void setsignature(String signature) {
        this.signature = signature;
    }
    public BmobFile getavatar() {
        return avatar;
    }

    public void setavatar(BmobFile avatar) {
        this.avatar = avatar;
    }

}
