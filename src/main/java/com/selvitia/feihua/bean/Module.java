package com.selvitia.feihua.bean;

/**
 * 功能模块:名称,图标和标识
 */
public class Module {
    private String name;
    private int icon;
    private int tag;

    public static Module toModule(String name, int icon, int tag) {
        Module module = new Module();
        module.name = name;
        module.icon = icon;
        module.tag = tag;
        return module;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getTag() {
        return tag;
    }
}
