package com.selvitia.feihua.logo;

import android.app.Application;
import android.content.Context;

import com.selvitia.feihua.Management.SdkInitManagement;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.SharedPreferenceUtil;

/**
 * Keeps the application Context for the static helpers, starts the Bmob SDK and the image
 * picker's loader, makes the app's folders and counts the app starts.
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
        // The app's folders, parents first
        for (String dir : new String[]{"", "image/", "image/bc/", "image/touxiang/", "YGO_Theme/", "download/"})
            OYUtil.directoryCreate(OYUtil.PATH_OURYGO + dir);
        SharedPreferenceUtil.getShareRecord().edit().putInt("StartTimes", SharedPreferenceUtil.getAppStartTimes() + 1).apply();
    }
}
