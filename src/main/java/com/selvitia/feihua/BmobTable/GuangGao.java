/*
 * Describes an advertisement row: a name, three boxed integers, a string and a file, plus three
 * groups of int constants. Each group numbers its four options 0 to 3, so the same number means
 * different things in different groups. The setters accept any Integer without checking it against
 * these constants.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 广告类实现
 */
@SuppressWarnings("unused")
public class GuangGao extends BmobObject{
	public static final int TYPE_CARD_AD = 0;//卡片词条广告
    public static final int TYPE_MATCH_AD = 1;//赛事词条广告
    public static final int TYPE_APP_AD = 2;//APP广告
    public static final int TYPE_THEME_AD = 3;//集团广告

    public static final int OPEN_URL = 0;//打开网页
    public static final int OPEN_POST = 1;//打开帖子
    public static final int OPEN_THEME = 2;//打开区服
    public static final int OPEN_THEME_LIST = 3;//打开区服集团

    public static final int SHOW_NO = 0;//不推荐
    public static final int SHOW_MIAN = 1;//主要推荐
	public static final int SHOW_LAST = 2;//次要推荐
    public static final int SHOW_THEME = 3;//主题集团

	private String gg_name;
	private Integer gg_nrlx;
    private Integer gg_lx;
	private Integer gg_yc;
	private String gg_wz;
	private BmobFile gg_tp;

	public void setGg_name(String gg_name) {
		this.gg_name = gg_name;
	}
	public String getGg_name() {
		return this.gg_name;
	}
	/**
	 * The parameter is named gg_lx, but the value goes to gg_nrlx and not to the field that
	 * setGg_lx sets.
	 */
	public void setGg_nrlx(Integer gg_lx) {
		this.gg_nrlx = gg_lx;
	}
	public Integer getGg_nrlx() {
		return this.gg_nrlx;
	}

    public void setGg_lx(Integer gg_lx) {
        this.gg_lx = gg_lx;
    }
    public Integer getGg_lx() {
        return this.gg_lx;
    }

	public void setGg_yc(Integer gg_yc) {
		this.gg_yc = gg_yc;
	}
	public Integer getGg_yc() {
		return this.gg_yc;
	}
	public void setGg_wz(String gg_wz) {
		this.gg_wz = gg_wz;
	}
	public String getGg_wz() {
		return this.gg_wz;
	}
	public void setGg_tp(BmobFile gg_tp) {
		this.gg_tp = gg_tp;
	}
	public BmobFile getGg_tp() {
		return this.gg_tp;
	}
}
