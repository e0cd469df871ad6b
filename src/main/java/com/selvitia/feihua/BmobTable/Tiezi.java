/*
 * Holds one Tiezi row: two strings, a MyUser reference, file and TieziMessage lists, a TieType and
 * two Integer values. The setters store lists as given, so the caller's list and this object share
 * the same instance.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

import com.selvitia.feihua.bean.TieziMessage;

import java.util.List;

/**
 * 帖子数据库实现类
 */
@SuppressWarnings("unused")
public class Tiezi extends BmobObject {
	private String title;
	private String neirong;
	private MyUser tiezuo;
	private List<BmobFile> image;
	/**
	 * Boxed Integer that stays null until set; reading it into an int throws in that case.
	 */
	private Integer pls;
	private List<TieziMessage> message;
	private TieType tie_type;
    private Integer viewed;

    public void setViewed(Integer viewed) {
        this.viewed = viewed;
    }

    public Integer getViewed() {
        return viewed;
    }
    public void setTie_type(TieType tie_type) {
		this.tie_type = tie_type;
	}

    public TieType getTie_type() {
        return tie_type;
    }
    public void setMessage(List<TieziMessage> message) {
		this.message = message;
	}

    public List<TieziMessage> getMessage() {
        return message;
    }
    public void setPls(Integer pls) {
		this.pls = pls;
	}
	
	public Integer getPls() {
		return this.pls;
	}
	
	public void setImage(List<BmobFile> image) {
		this.image = image;
	}
	
	public List<BmobFile> getImage() {
		return this.image;
	}
	

    /**
     * The lowercase accessor names (getneirong, settitle, gettiezuo) differ from the get/setCamel
     * form used above.
     */
    public String getneirong() {
        return neirong;
    }

    public void setneirong(String neirong) {
        this.neirong = neirong;
    }
    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public  MyUser gettiezuo() {
        return tiezuo;
    }

    public void settiezuo(MyUser tiezuo) {
        this.tiezuo = tiezuo;
    }
	
}
