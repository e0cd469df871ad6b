package com.selvitia.feihua.base.listener;

/**
 * Receives the time, rule and location chosen in the advanced sheet of the match sheet.
 */
public interface OnPaibiaoAdvancedListener {

    /**
     * 成功选择排表/组件的回调
     * @param time
     * @param rule
     * @param address
     */
    void onPaibiaoAdvanced(String time, String rule, String address);
}
