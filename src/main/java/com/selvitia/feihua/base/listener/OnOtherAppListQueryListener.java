package com.selvitia.feihua.base.listener;

import com.selvitia.feihua.bean.table.OtherApp;

import java.util.List;

public interface OnOtherAppListQueryListener {

    /**
     * 查询推荐软件返回
     * @param list
     * @param errormessage
     */
    void onOtherAppListQuery(List<OtherApp> list, String errormessage);

    /**
     * Reports whether this listener should still receive query results. Both query callbacks pass
     * a list and an error message.
     */
    boolean isListenerEffective();

    /**
     * 获取推荐软件信息后返回回调
     * @param list
     * @param errormessage
     */
    void onGetInfoOtherAppListQuery(List<OtherApp> list, String errormessage);

}
