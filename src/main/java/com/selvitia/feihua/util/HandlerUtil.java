/*
 * Builds a Message and posts it to the given Handler, picking what and obj from whether a string
 * is empty or an exception is present.
 */
package com.selvitia.feihua.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.bmob.v3.exception.BmobException;

/**
 *  抽出handle的一个sendmessage方法
 */
public class HandlerUtil {

    /**
     * Null or empty s sends emptyWhat with obj; otherwise msgWhat carries s itself, so s = "err"
     * sends msgWhat with obj "err".
     */
    public static void sendMessage(Handler handler,String s,int emptyWhat,Object obj,int msgWhat){
        Message message = new Message();
        if (TextUtils.isEmpty(s)){
            message.what = emptyWhat;
            message.obj = obj;
        }else {
            message.what = msgWhat;
            message.obj = s;
        }
        handler.sendMessage(message);
    }

    public static void sendMessage(Handler handler,String s,int emptyWhat,int msgWhat){
        sendMessage(handler,s,emptyWhat,null,msgWhat);
    }
    public static void sendMessage(Handler handler,int what,Object o){
        Message message = new Message();
        message.obj=o;
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * A null exception sends successWhat with Object; otherwise emptyWhat carries what
     * OYUtil.jsonBmobException returns for e.
     */
    public static void sendMessage(Handler handler,BmobException e,int successWhat,Object Object,int emptyWhat){
        Message msg = new Message();
        if(e==null){
            msg.what=successWhat;
            msg.obj=Object;
        }else{
            msg.what=emptyWhat;
            msg.obj=OYUtil.jsonBmobException(e);
        }
        handler.sendMessage(msg);
    }
}
