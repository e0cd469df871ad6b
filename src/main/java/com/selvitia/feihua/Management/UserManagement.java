package com.selvitia.feihua.Management;

import android.content.Context;

import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.base.listener.LogInListener;
import com.selvitia.feihua.util.OYDialogUtils;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobUser;

/**
 * Keeps the signed-in user for the whole app and tells the registered LogInListeners when it
 * logs in (sxUser) or out (logOutUser).
 */
public class UserManagement {
    private static final UserManagement dx = new UserManagement();
    private final List<LogInListener> logInListeners = new ArrayList<>();
    private MyUser user;

    private UserManagement() {
        user = BmobUser.getCurrentUser(MyUser.class);
    }

    public static UserManagement getDx() {
        return dx;
    }

    /**
     * 当前登录的用户,未登录为null
     */
    public MyUser getUser() {
        return user;
    }

    public void addLogInListener(LogInListener logInListener) {
        logInListeners.add(logInListener);
    }

    public void removeLogInListener(LogInListener logInListener) {
        logInListeners.remove(logInListener);
    }

    /**
     * 打开登录对话框
     */
    public void logInUser(Context context) {
        OYDialogUtils.dialoglogin(context);
    }

    public void logOutUser() {
        BmobUser.logOut();
        user = null;
        for (LogInListener l : logInListeners)
            l.logout();
    }

    /**
     * 重新读取当前用户,并通知登录
     */
    public void sxUser() {
        user = BmobUser.getCurrentUser(MyUser.class);
        if (user != null)
            for (LogInListener l : logInListeners)
                l.login(user);
    }
}
