/*
 * Reads and writes app settings in several private SharedPreferences files opened through the
 * application context. Each getter supplies a default when its key is absent. The constants name
 * the allowed values for the image-display and browser-intent settings.
 */
package com.selvitia.feihua.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvitia.feihua.logo.OurygoApplication;

public class SharedPreferenceUtil {
    /**
     * Values for the imagexs setting read by getImageXs; IMAGE_ALL is its default.
     */
    public static final int IMAGE_ALL=0;
    //仅wifi
    public static final int IMAGE_WIFI=1;
    public static final int IMAGE_NO=2;
    /**
     * Values for the intent_browser setting read by getBrowserIntent; TYPE_BUILT_IN is its
     * default.
     */
    public static final int TYPE_BUILT_IN=0;
    public static final int TYPE_EXTERNAL =1;
    /**
     * Every getter opens the file by name through OurygoApplication's context on each call, so
     * that context must be available before any of these run.
     */
    public static SharedPreferences getSharePath(){
        return OurygoApplication.getContext().getSharedPreferences("path", Context.MODE_PRIVATE);
    }
    public static SharedPreferences getShareType(){
        return OurygoApplication.getContext().getSharedPreferences("type", Context.MODE_PRIVATE);
    }
    public static SharedPreferences getShareKaiguan(){
        return OurygoApplication.getContext().getSharedPreferences("kaiguan", Context.MODE_PRIVATE);
    }
    public static SharedPreferences getShareRecord(){
        return OurygoApplication.getContext().getSharedPreferences("record", Context.MODE_PRIVATE);
    }
    public static boolean getKgZyToast(){
        return getShareKaiguan().getBoolean("zygx", true);
    }
    public static boolean getKgSpDialog(){
        return getShareKaiguan().getBoolean("spmz", true);
    }
    public static boolean getKgUploadLocation(){
        return getShareKaiguan().getBoolean("scwz", false);
    }
    public static SharedPreferences getShareDuelInfo(){
        return OurygoApplication.getContext().getSharedPreferences("duel_info", Context.MODE_PRIVATE);
    }
    //获取浏览器App的打开链接动作
    public static int getBrowserIntent(){
        return getShareType().getInt("intent_browser", TYPE_BUILT_IN);
    }
    public static int getImageXs(){
        return getShareType().getInt("imagexs", IMAGE_ALL);
    }
    public static int getAppStartTimes(){
        return getShareRecord().getInt("StartTimes", 0);
    }
    public static boolean isFirstStart(){
        return getShareRecord().getBoolean("isFirstStart", true);
    }
    /**
     * commit writes synchronously and returns whether the write succeeded; setNextAifadianNum uses
     * apply instead, which returns at once.
     */
    public static boolean setFirstStart(boolean isFirstStart){
        return getShareRecord().edit().putBoolean("isFirstStart", isFirstStart).commit();
    }
    public static int getNextAifadianNum(){
        // When nothing is stored, the default is a random number from 10 to 29. Math.random()*20
        // lies in [0,20), the cast gives 0 to 19, and 10 is added. A fresh default is drawn on
        // every read until a value is saved.
        return getShareRecord().getInt("nextAifadianNum", (int) (Math.random() * 20) + 10);
    }
    public static void setNextAifadianNum(int nextAifadianNum){
        getShareRecord().edit().putInt("nextAifadianNum", nextAifadianNum).apply();
    }
    //获取Ygopro所在文件夹
    public static String getYgopath(){
        return getSharePath().getString("ygopath", OYUtil.PATH_MOBILE);
    }

    //获取CDB路径
    public static String getCdbpath(){
        // The default is PATH_OURYGO with cards.cdb appended directly; no separator is added.
        return getSharePath().getString("cdbpath", OYUtil.PATH_OURYGO+"cards.cdb");
    }
    public static String getDuelIp(){
        // The duel server address, port and name fall back to fixed defaults when nothing is
        // stored.
        return getShareDuelInfo().getString("ip","s1.ygo233.com");
    }
    public static int getDuelPort(){
        return getShareDuelInfo().getInt("port",233);
    }
    public static String getDuelName(){
        return getShareDuelInfo().getString("name","好吃的喵");
    }
}
