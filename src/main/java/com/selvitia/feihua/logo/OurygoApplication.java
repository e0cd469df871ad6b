package com.selvitia.feihua.logo;

import android.app.Application;
import android.content.Context;

import com.selvitia.feihua.Management.SdkInitManagement;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.SharedPreferenceUtil;

/**
 * Keeps the application Context for the static helpers, starts the Bmob SDK and the image
 * picker's loader, and counts the app starts.
 */
public class OurygoApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SdkInitManagement.getDx().initBmobSdk();
        OYUtil.getdx(this).getPicConfig();
        SharedPreferenceUtil.getShareRecord().edit().putInt("StartTimes", SharedPreferenceUtil.getAppStartTimes() + 1).apply();
    }
}
