package com.selvitia.feihua.base.listener;

/**
 * Receives the name, version code and id of the chosen list or component.
 */
public interface OnPaibiaoAdvancedListener {

    /**
     * 成功选择排表/组件的回调
     * @param name
     * @param versionCode
     * @param id
     */
    void onPaibiaoAdvced(String name, String versionCode, String id);
}
