/*
 * Stand-in for the Bmob SDK's BmobPushManager: a message pushed to all is delivered on this device as the
 * broadcast ACTION_MESSAGE (extra "msg") that the app's push receiver is registered for.
 */
package cn.bmob.v3;

import android.content.Intent;

import org.json.JSONObject;

import cn.bmob.v3.listener.PushListener;

public class BmobPushManager {
    public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";

    public void pushMessageAll(JSONObject message, PushListener listener) {
        Intent intent = new Intent(ACTION_MESSAGE).setPackage(Bmob.getContext().getPackageName());
        Bmob.getContext().sendBroadcast(intent.putExtra("msg", message.toString()));
        Bmob.post(() -> listener.done(null));
    }
}
