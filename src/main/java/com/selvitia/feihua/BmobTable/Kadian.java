/*
 * Describes one Kadian record as a Bmob row: an owning BmobUser reference, a list of files,
 * several strings and two Double values. Every accessor just stores or returns its field, so nulls
 * pass straight through. A null boxed value throws if the caller unboxes it.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;

import java.util.List;

/**
 * 卡店数据库实现类
 */
@SuppressWarnings("unused")
public class Kadian extends BmobObject {
	/**
	 * Holds a user reference that is separate from the kd_user string below; setting one does not
	 * update the other.
	 */
	private BmobUser kduser;
	private Integer kdsh;
	private List<BmobFile> kdjt;
	private String kd_name;
	private String kd_dz;
	private String kd_cs;
	private String kd_user;
	private String kd_phone;
	private String kd_jie;
	/**
	 * The field name starts with a capital K while its accessors are setKd_yy and getKd_yy, so
	 * anything that maps by field name sees Kd_yy.
	 */
	private String Kd_yy;
	private Double kd_jd;
	private Double kd_wd;

	public void setKd_jd(Double kd_jd) {
		this.kd_jd = kd_jd;
	}

	public Double getKd_jd() {
		return this.kd_jd;
	}

	public void setKd_wd(Double kd_wd) {
		this.kd_wd = kd_wd;
	}

	public Double getKd_wd() {
		return this.kd_wd;
	}

	public void setKd_yy(String yy) {
		this.Kd_yy = yy;
	}

	public String getKd_yy() {
		return this.Kd_yy;
	}

	public void setKduser(BmobUser kduser) {
		this.kduser = kduser;
	}

	public BmobUser getKduser() {
		return this.kduser;
	}

	public void setKdsh(Integer kdsh) {
		this.kdsh = kdsh;
	}

	public Integer getKdsh() {
		return kdsh;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setKdjt(List<BmobFile> kdjt) {
		this.kdjt = kdjt;
	}

	public List<BmobFile> getKdjt() {
		return this.kdjt;
	}

	public void setKd_name(String kd_name) {
		this.kd_name = kd_name;
	}

	public String getKd_name() {
		return this.kd_name;
	}

	public void setKd_dz(String kd_dz) {
		this.kd_dz = kd_dz;
	}

	public String getKd_dz() {
		return this.kd_dz;
	}

	public void setKd_cs(String kd_cs) {
		this.kd_cs = kd_cs;
	}

	public String getKd_cs() {
		return this.kd_cs;
	}

	public void setKd_user(String kd_user) {
		this.kd_user = kd_user;
	}

	public String getKd_user() {
		return this.kd_user;
	}

	public void setKd_phone(String kd_phone) {
		this.kd_phone = kd_phone;
	}

	public String getKd_phone() {
		return this.kd_phone;
	}

	public void setKd_jie(String kd_jie) {
		this.kd_jie = kd_jie;
	}

	public String getKd_jie() {
		return this.kd_jie;
	}

}
