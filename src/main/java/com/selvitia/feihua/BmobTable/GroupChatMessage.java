/*
 * Builds a group-chat message row in one constructor call; there are no setters, so only code in
 * this package can change its package-private fields afterwards.
 */
package com.selvitia.feihua.BmobTable;

import cn.bmob.v3.BmobObject;

@SuppressWarnings("unused")
public class GroupChatMessage extends BmobObject {
    String name;
    MyUser userid;
    String message;
    String extra;

    /**
     * Takes the user before the name, the reverse of the field order, so check argument order at
     * call sites.
     */
    public GroupChatMessage(MyUser userid, String name, String message,String extra){
        this.name = name;
        this.userid = userid;
        this.message = message;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public MyUser getUserid() {
        return userid;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }
}
