package com.selvitia.feihua.Management;

import android.os.Handler;
import android.os.Looper;

import com.selvitia.feihua.BmobTable.GroupChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/**
 * Holds the group chat list (maps with the keys GroupChatFragment writes). Once started, the
 * listener adds each message that arrives after the start.
 */
public class LiaotianManagement {
    private static final LiaotianManagement dx = new LiaotianManagement();
    private static final long INTERVAL = 3000;
    private final List<Map<String, Object>> sl = new ArrayList<>();
    private final Set<String> seen = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public static LiaotianManagement getdx() {
        return dx;
    }

    public List<Map<String, Object>> getSl() {
        return sl;
    }

    public void startListener() {
        if (started)
            return;
        started = true;
        load(false);
    }

    private void load(boolean add) {
        BmobQuery<GroupChatMessage> query = new BmobQuery<>();
        query.order("createdAt");
        query.include("userid");
        query.findObjects(new FindListener<GroupChatMessage>() {
            @Override
            public void done(List<GroupChatMessage> list, BmobException e) {
                if (e == null) {
                    for (GroupChatMessage m : list) {
                        if (seen.add(m.getObjectId()) && add && m.getUserid() != null && m.getUserid().getUsername() != null) {
                            Map<String, Object> mp = new HashMap<>();
                            mp.put("user", m.getUserid());
                            mp.put("id", m.getUserid().getObjectId());
                            mp.put("sj", m.getCreatedAt());
                            mp.put("name", m.getName());
                            mp.put("neirong", m.getMessage());
                            mp.put("userqx", m.getUserid().getUser_qx());
                            mp.put("tx", m.getUserid().getavatar());
                            mp.put("point", m.getUserid().getUserpoint());
                            mp.put("time", m.getCreatedAt());
                            sl.add(mp);
                        }
                    }
                }
                handler.postDelayed(() -> load(true), INTERVAL);
            }
        });
    }
}
