/*
 * Callback pair telling listeners that a user logged in or out.
 */
package com.selvitia.feihua.base.listener;

import com.selvitia.feihua.BmobTable.MyUser;

public interface LogInListener {
    void login(MyUser user);
    void logout();
}
