package com.selvitia.feihua.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selvitia.feihua.base.listener.OnUnZipListener;

/**
 * Unzips on its own thread (started by the constructor) and reports to an OnUnZipListener on the
 * main thread: onReady, onPathProgress per file, then onUnZipOk or onUnZipException.
 */
public class DecompressionZipThread extends com.selnevo.wonderful.ui.DecompressionZipThread {

    public DecompressionZipThread(Context context, String zipPath, String outPath, OnUnZipListener onUnZipListener) {
        super(zipPath, outPath, listenerHandler(onUnZipListener));
    }

    /**
     * Turns the messages of the unzip thread into listener calls: 2 is a path, 3 the end, and the
     * toast "解压错误" the failure.
     */
    private static Handler listenerHandler(OnUnZipListener onUnZipListener) {
        onUnZipListener.onReady();
        return new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 2 && !msg.obj.toString().startsWith("解压结束"))
                onUnZipListener.onPathProgress(msg.obj.toString());
            else if (msg.what == 3)
                onUnZipListener.onUnZipOk();
            else if (msg.what == 1 && "解压错误".equals(msg.obj))
                onUnZipListener.onUnZipException("解压错误");
            return true;
        });
    }
}
