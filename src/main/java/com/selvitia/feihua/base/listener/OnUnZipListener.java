package com.selvitia.feihua.base.listener;

/**
 * Expected order is onReady, then onPathProgress per extracted path, then onUnZipOk or
 * onUnZipException.
 */
public interface OnUnZipListener {

    /**
     * 准备开始解压前执行
     */
    void onReady();

    /**
     * 返回解压的文件路径的监听
     * @param path
     */
    void onPathProgress(String path);

    /**
     * 解压完成之后的操作
     */
    void onUnZipOk();

    /**
     * 解压异常
     * @param ex
     */
    void onUnZipException(String ex);


}
