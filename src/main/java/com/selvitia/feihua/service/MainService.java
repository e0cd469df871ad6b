/*
 * Started service that, while alive, keeps an invisible, non-focusable, translucent window on
 * screen whose screen orientation is set to follow the sensor. onDestroy removes that window
 * again.
 */
package com.selvitia.feihua.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

public class MainService extends Service {

    View view;

    WindowManager windowManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The 0 by 0 size leaves the window with no visible area.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(0,0);
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

        view = new View(getApplicationContext());
        windowManager.addView(view,layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // windowManager is assigned in onCreate, so this check only matters if onDestroy runs
        // without it.
        if(windowManager != null){
            windowManager.removeView(view);
        }

    }
}
