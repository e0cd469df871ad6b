/*
 * Chat list entry for a multi-type adapter. The item type fixed at construction tells whether the
 * message is from the user (TYPE_ME, 1) or the robot (TYPE_ROBOT, 0). The entry carries the text,
 * sender, image and avatar URLs and a display name through getters and setters.
 */
package com.selvitia.feihua.type;

import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvitia.feihua.BmobTable.MyUser;

public class RobotLiaotian implements MultiItemEntity{

    public static final int TYPE_ME = 1;

    public static final int TYPE_ROBOT = 0;

    /**
     * TEXT and IMG are content kinds kept apart from itemType; this class does not read them.
     */
    public static final int TEXT = 1;

    public static final int IMG = 2;

    private String msg;

    private MyUser user;

    private String image_url;

    private String avatar_url;

    private int itemType;

    private String name;

    public RobotLiaotian(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setUser(MyUser user) {
        this.user = user;
    }

    public MyUser getUser() {
        return user;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setImage_url(String image_url) {
        // Logs every URL at error level before storing it.
        Log.e("图片url","图片url"+image_url);
        this.image_url = image_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
