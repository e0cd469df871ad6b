/*
 * Describes one Zhuti row: a BmobUser reference, several Integer fields, strings, single files and
 * a file list. One field, path, is transient and lives only in memory alongside the stored
 * columns. All accessors only assign or return.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;

import java.util.List;

/**
 * 集团数据库实现类
 */
@SuppressWarnings("unused")
public class Zhuti extends BmobObject {
	private BmobUser ztuser;
	private Integer ztsh;
	private List<BmobFile> ztjt;
	private BmobFile ztwj;
	private String ztjie;
	private String ztname;
	private Integer ztxiaci;
	private BmobFile zttb;
	private Integer ztdx;
	private String ztyy;
    /**
     * Boxed Integer that is null when unset, so null-check it or compare with equals before
     * unboxing it into an int.
     */
    private Integer vercode;

	/**
	 * Marked transient, so Java serialization and Gson's defaults skip it; it is not written with
	 * the row and is not filled in by deserialization that honours transient.
	 */
	private transient String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}


    public void setVercode(Integer vercode) {
        this.vercode = vercode;
    }

    public Integer getVercode() {
        return this.vercode;
    }

    public void setZtsh(Integer ztsh) {
		this.ztsh = ztsh;
	}
	
	public Integer getZtsh() {
		return this.ztsh;
	}

    public void setZtjt(List<BmobFile> ztjt) {
		this.ztjt = ztjt;
	}
	
	public List<BmobFile> getZtjt() {
		return this.ztjt;
	}


	public void setZtwj(BmobFile ztwj) {
		this.ztwj = ztwj;
	}
	
	public BmobFile getZtwj() {
		return this.ztwj;
	}
	

    /**
     * From here the accessors use lowercase after get/set (getztname, setzttb) rather than the
     * camel form used above.
     */
    public String getztjie() {
        return ztjie;
    }

    public void setztjie(String ztjie) {
        this.ztjie = ztjie;
    }
    public String getztname() {
        return ztname;
    }

    public void setztname(String ztname) {
        this.ztname = ztname;
    }
    public Integer getztxiaci() {
        return ztxiaci;
    }

    public void setztxiaci(Integer ztxiaci) {
        this.ztxiaci = ztxiaci;
    }
    public BmobFile getzttb() {
        return zttb;
    }

    public void setzttb(BmobFile zttb) {
        this.zttb = zttb;
    }
    public Integer getztdx() {
        return ztdx;
    }

    public void setztdx(Integer ztdx) {
        this.ztdx = ztdx;
    }
    public BmobUser getztuser() {
        return ztuser;
    }

    public void setztuser(BmobUser ztuser) {
        this.ztuser = ztuser;
    }

    public String getztyy() {
        return ztyy;
    }

    public void setztyy(String ztyy) {
        this.ztyy = ztyy;
    }


	
}
