package com.selvitia.feihua.bean;

import cn.bmob.v3.datatype.BmobFile;

/**
 * 帖子内容的一项:文字和图片
 */
@SuppressWarnings("unused")
public class TieziMessage {
    private String message;
    private BmobFile image;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setImage(BmobFile image) {
        this.image = image;
    }

    public BmobFile getImage() {
        return image;
    }
}
