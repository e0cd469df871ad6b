/*
 * Reads whether night mode is on in the current configuration. Applies full-screen, navigation bar
 * and light status bar choices to a window through window flags and decor view visibility flags.
 */
package com.selvitia.feihua.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dark mode and the system bars.
 */
public class DisplayUtils {

    public static boolean isDarkMode(Context context) {
        // Masks uiMode down to its night bits, so only an explicit night-yes counts and an
        // undefined night mode returns false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The content stays below the status bar; a light status bar gets dark icons.
     */
    public static void setSystemBarStyle(Activity activity, Window window, boolean fullScreen, boolean showStatusBar,
                                         boolean showNavigationBar, boolean lightStatusBar) {
        // Starts from the decor view's current flags, so flags set earlier stay set; this method
        // only adds flags.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (fullScreen || !showStatusBar)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!showNavigationBar)
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // Only the light case sets a colour. With lightStatusBar false, the status bar colour
            // and any light flag already set are left as they were.
            window.setStatusBarColor(Color.WHITE);
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
