/* Stand-in for the image selector com.yuyh.library.imgsel (not served here): opens the picker screen. */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader loader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        this.loader = loader;
    }

    public ImageLoader getImageLoader() {
        return loader;
    }

    /** Opens the picker; the chosen paths come back as the string list extra "result". */
    public void toListActivity(Object source, ISListConfig config, int requestCode) {
        Activity a = (Activity) source;
        a.startActivityForResult(new Intent(a, ISListActivity.class).putExtra(ISListActivity.CONFIG, config), requestCode);
    }
}
