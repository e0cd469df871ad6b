/*
 * Creates intents for viewing URLs, launching installed apps, installing apk files and opening the
 * user and theme screens. Every URL path goes through one base view intent. That intent is wrapped
 * in a chooser depending on the stored browser setting. The in-app screens receive their target id
 * in the "id" extra.
 */
package com.selvitia.feihua.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selvitia.feihua.ui.activity.ThemeDetailedActivity;
import com.selvitia.feihua.ui.activity.UserMingpianActivity;

import java.io.File;

/**
 * Builds the intents that open links, other apps, apk files, user cards and themes.
 */
public class IntentUtil {

    public static Intent getUrlIntent(String url) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start this intent from a context that is not an
        // activity.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * TYPE_BUILT_IN opens the link in the default browser, TYPE_EXTERNAL lets the user choose one.
     */
    public static Intent getUrlIntent(Context context, String url) {
        Intent intent = getUrlIntent(url);
        // Any stored value other than TYPE_EXTERNAL falls through to the plain view intent.
        if (SharedPreferenceUtil.getBrowserIntent() == SharedPreferenceUtil.TYPE_EXTERNAL)
            return Intent.createChooser(intent, "请选择浏览器").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getWebIntent(Context context, String url) {
        return getUrlIntent(context, url);
    }

    /**
     * 应用的启动intent,未安装为null
     */
    public static Intent getAppIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * 安装apk的intent,不是apk文件为null
     */
    public static Intent getApkFileIntent(Context context, String path) {
        // Only the name suffix is checked, and the check is case-sensitive: "a.APK" returns null.
        // Whether the file exists is not checked.
        if (path == null || !path.endsWith(".apk"))
            return null;
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getUserInfoIntent(Context context, String objectId) {
        return new Intent(context, UserMingpianActivity.class).putExtra("id", objectId);
    }

    /**
     * Unlike the other methods, this one starts the activity itself instead of returning an
     * intent.
     */
    public static void zhutiIntent(Context context, String id) {
        context.startActivity(new Intent(context, ThemeDetailedActivity.class).putExtra("id", id));
    }
}
