package com.selvitia.feihua.bean;

/**
 * 菜单，用于管理主界面模块
 */
public class YGOMenu {

}
