package com.selvitia.feihua.bean.table;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 推荐应用表:state为1时显示,按order排序;名称,图标,版本和介绍从appUrl的页面读取
 */
@SuppressWarnings("unused")
public class OtherApp extends BmobObject {
    private Integer state;
    private Integer order;
    private String name;
    private String appUrl;
    private String iconUrl;
    private BmobFile iconFile;
    private String versionName;
    private int versionCode;
    private String message;
    private String updateLog;
    /**
     * 是否已经从应用页面读取了信息,不是表的列
     */
    private transient boolean getAppInformation;

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public BmobFile getIconFile() {
        return iconFile;
    }

    public void setIconFile(BmobFile iconFile) {
        this.iconFile = iconFile;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setGetAppInformation(boolean getAppInformation) {
        this.getAppInformation = getAppInformation;
    }
}
