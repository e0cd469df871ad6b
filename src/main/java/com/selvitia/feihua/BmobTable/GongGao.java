package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;

/**
 * 公告数据库实现类
 */
@SuppressWarnings("unused")
public class GongGao extends BmobObject {
    private String biaoti;
    private String neirong;

    public void setBiaoti(String biaoti) {
        this.biaoti = biaoti;
    }

    public String getBiaoti() {
        return biaoti;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }

    public String getNeirong() {
        return neirong;
    }
}
