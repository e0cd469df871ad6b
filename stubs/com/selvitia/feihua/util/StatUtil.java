/* Plain stand-in for the Umeng analytics behind StatUtil (a service not had here): logs each page event. */
package com.selvitia.feihua.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StatUtil {
    private static final String TAG = "StatUtil";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void onResume(Activity activity, boolean fragments) {
        Log.d(TAG, "resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity, boolean fragments) {
        Log.d(TAG, "pause " + activity.getClass().getName());
    }

    public static void onResume(String page) {
        Log.d(TAG, "resume " + page);
    }

    public static void onPause(String page) {
        Log.d(TAG, "pause " + page);
    }
}
