package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 帖子类别数据库实现类,type为上级类别
 */
@SuppressWarnings("unused")
public class TieType extends BmobObject {
    private String name;
    private BmobFile icon;
    private TieType type;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIcon(BmobFile icon) {
        this.icon = icon;
    }

    public BmobFile getIcon() {
        return icon;
    }

    public void setType(TieType type) {
        this.type = type;
    }

    public TieType getType() {
        return type;
    }
}
