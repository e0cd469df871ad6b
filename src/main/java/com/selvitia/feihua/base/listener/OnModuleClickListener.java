package com.selvitia.feihua.base.listener;

import com.selvitia.feihua.bean.Module;

/**
 * Receives the clicked module together with its position in the list.
 */
public interface OnModuleClickListener {

    /**
     * 点击模块回调
     * @param module
     * @param position
     */
    void onModuleClick(Module module,int position);



}
