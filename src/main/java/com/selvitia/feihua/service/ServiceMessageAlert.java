/*
 * On creation, if a user is signed in, queries Bmob once for MessageAlert rows addressed to that
 * user, not yet shown and not sent by that user. It then posts a single notification with their
 * count that opens PostNotifyActivity when tapped. Nothing happens when no user is signed in, the
 * query fails or it returns no rows. onBind returns null, so the service can only be started, not
 * bound.
 */
package com.selvitia.feihua.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.selvitia.feihua.BmobTable.MessageAlert;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.ui.activity.PostNotifyActivity;

import java.util.List;

public class ServiceMessageAlert extends Service {

    private Intent launchIntent;

    private  boolean isListening = true;

    UserManagement userManagement;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once here and wrapped in the PendingIntent when a notification is posted.
        launchIntent = new Intent(this, PostNotifyActivity.class);
        userManagement = UserManagement.getDx();
        if(userManagement.getUser() != null){
            BmobQuery<MessageAlert> query = new BmobQuery<>();
            query.addWhereEqualTo("hfuser",userManagement.getUser());
            query.addWhereEqualTo("isShow",false);
            // Excludes replies the user sent themselves.
            query.addWhereNotEqualTo("senduser",userManagement.getUser());
            query.findObjects(new FindListener<MessageAlert>() {
                @Override
                public void done(List<MessageAlert> list, BmobException e) {
                    if(e == null){
                        if(list.size() != 0){
                            startListener();
                            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            Notification.Builder builder = new Notification.Builder(ServiceMessageAlert.this);
                            // Request code 0 with flags 0 means repeated posts reuse one
                            // PendingIntent for the same intent.
                            PendingIntent pendingIntent = PendingIntent.getActivity(ServiceMessageAlert.this, 0, launchIntent, 0);
                            builder.setContentTitle("社区有新回复啦")
                                    .setContentText("共收到"+list.size()+"条新回复")
                                    .setContentIntent(pendingIntent)
                                    .setWhen(System.currentTimeMillis())
                                    .setPriority(Notification.PRIORITY_DEFAULT)//设置优先级
                                    .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                                    .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                                    .setDefaults(Notification.DEFAULT_ALL)//向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
                                    .setSmallIcon(R.drawable.ourygo);//设置通知小ICON
                            // Fixed id 1 replaces any earlier alert from this service instead of
                            // stacking; for example, three rows show 共收到3条新回复.
                            manager.notify(1, builder.build());
                        }
                    }
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startListener(){

    }
}
