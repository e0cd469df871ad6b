/*
 * Integer codes for user management permissions: 0 is an ordinary user, and 1 to 4 are
 * administrator and editor roles.
 */
package com.selvitia.feihua.util;

public class UserUtil {
    //管理权限
    //超级管理员
    public final static int USER_QX_ADMINISTRATOR_SUPER = 1;
    //专题管理员
    public final static int USER_QX_ADMINISTRATOR_SUBJECT = 2;
    //资讯编辑员
    public final static int USER_QX_EDITOR_NEWS = 3;
    //卡片资料编辑员
    public final static int USER_QX_EDITOR_CARD_INFORMATION = 4;
    //普通用户
    public final static int USER_QX_AVERAGE_USER = 0;
}
