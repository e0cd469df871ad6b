/*
 * Loads a card picture by code on a new background thread and hands the result to a callback. A
 * loose JPEG under pics/ in the configured path wins; otherwise the same entry is read from
 * pics.zip. The bundled unknown image is used when neither has it or the archive fails to open.
 * The context and code come from the constructor, and setktt both registers the callback and
 * starts the load, so each call starts another thread.
 */
package com.selvitia.feihua.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.file.zip.ZipEntry;
import com.file.zip.ZipFile;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;

public class CardIm {

    Context context;

    String cardCode;

    onkt callback;

    OYUtil util;

    public interface onkt{
        void onc(String code,Bitmap bitmap);
    }

    public void setktt(onkt callback) {
        this.callback = callback;

        // The callback runs on this worker thread, not the main thread, so receivers must post UI
        // updates themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoded before any lookup so both fallback branches can return it.
                Bitmap unknown = BitmapFactory.decodeResource(context.getResources(),R.drawable.unknown);
                File file = new File(SharedPreferenceUtil.getYgopath()+"pics/"+cardCode+".jpg");
                if(file.exists()){
                    Bitmap bitmap = BitmapFactory.decodeFile(SharedPreferenceUtil.getYgopath()+"pics/"+cardCode+".jpg");
                    CardIm.this.callback.onc(cardCode,bitmap);
                }else {
                    try {
                        ZipFile zipFile = new ZipFile(SharedPreferenceUtil.getYgopath()+"pics.zip");
                        ZipEntry zipEntry = zipFile.getEntry("pics/"+cardCode+".jpg");
                        if (zipEntry != null) {
                            java.io.InputStream in = zipFile.getInputStream(zipEntry);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(in);
                            in.close();
                            Bitmap bitmap = bitmapDrawable.getBitmap();
                            CardIm.this.callback.onc(cardCode,bitmap);
                        }else {
                            CardIm.this.callback.onc(cardCode,unknown);
                        }
                        zipFile.close();
                    } catch (IOException e) {
                        CardIm.this.callback.onc(cardCode,unknown);
                    }
                }
            }
        }).start();

    }

    public CardIm(Context context, String cardCode) {
        this.cardCode = cardCode;
        this.context = context;
        this.util = OYUtil.getdx(context);
    }

}
