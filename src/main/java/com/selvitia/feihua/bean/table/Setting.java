package com.selvitia.feihua.bean.table;

/**
 * 设置列表的一项:名称和图标
 */
public class Setting {
    private final String name;
    private final int icon;

    public Setting(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
