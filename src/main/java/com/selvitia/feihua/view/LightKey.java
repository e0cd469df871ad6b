/*
 * Value holder for a key string, its type (TYPE_SIGN or TYPE_KEY) and a foreground color.
 */
package com.selvitia.feihua.view;

public class LightKey {
    public String key;
    public int type;
    public int foreg_color;

    public LightKey(String key, int type, int foreg_color) {
        this.key = key;
        this.type = type;
        this.foreg_color = foreg_color;
    }

    //符号类型
    public final static int TYPE_SIGN = 1;
    //对键类型
    public final static int TYPE_KEY = 2;
}
