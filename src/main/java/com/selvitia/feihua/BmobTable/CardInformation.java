/*
 * Holds one card-entry record as a Bmob table row: a list of associated-card entries plus strings
 * and boxed integers that are only stored and returned. The accessors do no checks or copying, so
 * callers fill the fields before saving and read them back after a query.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;

import com.raltevan.CardGroupManagement.ComboAdd;

import java.util.List;

/**
 * 卡牌词条信息实现类
*/
@SuppressWarnings("unused")
public class CardInformation extends BmobObject {

	//卡片关联卡牌信息
	private List<ComboAdd.AssociatedCard> card_associated;
    private String card_km;//卡密
    private Integer card_sh;//审核
    private String card_message;
    //卡片信息类别
    private Integer card_type;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * this object.
     */
    public void setCard_associated(List<ComboAdd.AssociatedCard> card_associated) {
		this.card_associated = card_associated;
	}
    public List<ComboAdd.AssociatedCard> getCard_associated() {
		return card_associated;
	}
    public void setCard_km(String card_km) {
        this.card_km = card_km;
    }
    public String getCard_km() {
        return card_km;
    }

    public void setCard_sh(Integer card_sh) {
        this.card_sh = card_sh;
    }

    public Integer getCard_sh() {
        return card_sh;
    }

    public void setCard_message(String card_message) {
        this.card_message = card_message;
    }

    public String getCard_message() {
        return card_message;
    }

    public void setCard_type(Integer card_type) {
        this.card_type = card_type;
    }

    public Integer getCard_type() {
        return card_type;
    }
}
