package com.selvitia.feihua.bean;

/**
 * 先行卡:名称,效果,卡图地址
 */
@SuppressWarnings("unused")
public class AdvanceCard {
    private String name;
    private String desc;
    private String pic;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }
}
