package com.selvitia.feihua.bean;

/**
 * 关于页面的一项
 */
public class About {
    private String name;

    public String getName() {
        return name;
    }
}
