package com.selvitia.feihua.bean.table;

import cn.bmob.v3.BmobObject;

/**
 * 数据记录表,主题检查的规则也在这里(state 0,type 0)
 */
@SuppressWarnings("unused")
public class DataRecord extends BmobObject {
    private String name;
    private String message;
    private Integer state;
    private Integer type;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getState() {
        return state;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
