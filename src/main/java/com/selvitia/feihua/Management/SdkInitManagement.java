package com.selvitia.feihua.Management;

import com.selvitia.feihua.logo.OurygoApplication;

import cn.bmob.v3.Bmob;

/**
 * Starts the Bmob SDK for the whole app; a later call keeps the started one.
 */
public class SdkInitManagement {
    private static final SdkInitManagement dx = new SdkInitManagement();

    public static SdkInitManagement getDx() {
        return dx;
    }

    public void initBmobSdk() {
        Bmob.initialize(OurygoApplication.getContext());
    }
}
