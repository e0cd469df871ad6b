/*
 * Callback that passes a single theme name string to its listener.
 */
package com.selvitia.feihua.base.listener;

public interface OnCheckThemeListener {

    void onCheckTheme(String name);

}
