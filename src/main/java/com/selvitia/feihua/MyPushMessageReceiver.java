/*
 * Receives broadcasts and, on each one, stores an OYUtil from OYUtil.getdx in a field; the
 * intent's contents are not read.
 */
package com.selvitia.feihua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvitia.feihua.util.OYUtil;

public class MyPushMessageReceiver extends BroadcastReceiver {
    OYUtil oyUtil;

    @Override
    public void onReceive(Context context, Intent intent) {
        oyUtil = OYUtil.getdx(context);
    }
}
