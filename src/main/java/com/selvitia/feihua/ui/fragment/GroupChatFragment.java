/*
 * On the first time it becomes visible, the fragment fetches the 20 newest group chat messages
 * from Bmob. It turns each one into a map and appends them, oldest first, to the list held by
 * LiaotianManagement. Only after that does it pass itself and INIT_LIAOTIAN to
 * TaskConsole.addTask. When execute receives that code, it posts it to the handler, which starts
 * the manager's listener, so listening is never requested before the history has loaded. The
 * isInitChat flag limits the setup to once per fragment instance.
 */
package com.selvitia.feihua.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.selvitia.feihua.BmobTable.GroupChatMessage;
import com.selvitia.feihua.Management.LiaotianManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.console.TaskConsole;
import com.selvitia.feihua.task.Task;
import com.selvitia.feihua.ui.activity.MainActivity;
import com.selvitia.feihua.util.StatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class GroupChatFragment extends Fragment implements Task {
    /**
     * Null until setUserVisibleHint first runs with true; the handler dereferences it, so
     * INIT_LIAOTIAN must not reach execute before then.
     */
    LiaotianManagement liaotianManagement;
    /**
     * This is the manager's own list from getSl(), so the history rows added here go straight into
     * the list the manager holds.
     */
    private List<Map<String, Object>> data;
    private TaskConsole taskConsole;
    /**
     * Set before loading starts, so a second visible hint during a slow query does not load the
     * history twice.
     */
    private boolean isInitChat;
    private static final int INIT_LIAOTIAN = 2;
    private LinearLayout zy_layout;
    /**
     * 开始线程
     */
    @Override
    public void execute(int what) {
        // Posts the code as an empty message, so the work runs on the handler's looper thread and
        // not on the caller's thread.
        handler.sendEmptyMessage(what);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only INIT_LIAOTIAN is acted on; any other code is passed to the superclass and
            // otherwise ignored.
            if (msg.what == INIT_LIAOTIAN)
                //初始化聊天
                liaotianManagement.startListener();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        StatUtil.onResume(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPause(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_chat, null);
        zy_layout = view.findViewById(R.id.zy_layout);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInitChat) {
            isInitChat = true;
            liaotianManagement = LiaotianManagement.getdx();
            data = liaotianManagement.getSl();
            taskConsole = TaskConsole.getDx();
            // The manager, list and console are fetched first because the query callback uses data
            // and taskConsole.
            loadChatHistory();
        }
    }

    /**
     * 挂载历史聊天记录
     */
    private void loadChatHistory() {
        ((MainActivity) getActivity()).getMain_setting().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotation_repeat));
        // 查询数据
        BmobQuery<GroupChatMessage> query = new BmobQuery<>();

        // 返回20条数据
        query.setLimit(20);
        // 按创建时间降序排序
        query.order("-createdAt");
        // Makes Bmob return the pointed user object with each message, so getUsername, getavatar
        // and the other user fields can be read without another query.
        query.include("userid");

        // The query runs asynchronously, so done may arrive after the fragment has been detached.
        query.findObjects(new FindListener<GroupChatMessage>() {
            @Override
            public void done(List<GroupChatMessage> list, BmobException e) {
                // The screen may have been left before the history came.
                if (getActivity() == null)
                    return;
                ((MainActivity) getActivity()).getMain_setting().clearAnimation();
                if (e == null) {
                    // The results are ordered newest first, so reading index size-i-1 appends the
                    // oldest first; with results [c,b,a], i=0 reads index 2, which is a.
                    for (int i = 0; i < list.size(); i++) {
                        // A message whose user or username is missing is skipped entirely.
                        if (list.get(list.size() - i - 1).getUserid() != null &&
                                list.get(list.size() - i - 1).getUserid().getUsername() != null) {
                            Map<String, Object> mp1 = new HashMap<String, Object>();
                            mp1.put("user", list.get(list.size() - i - 1).getUserid());
                            mp1.put("id", list.get(list.size() - i - 1).getUserid().getObjectId());
                            // "sj" and "time" both hold the same createdAt value.
                            mp1.put("sj", list.get(list.size() - i - 1).getCreatedAt());
                            mp1.put("name", list.get(list.size() - i - 1).getName());
                            mp1.put("neirong", list.get(list.size() - i - 1).getMessage());
                            mp1.put("userqx", list.get(list.size() - i - 1).getUserid().getUser_qx());
                            mp1.put("tx", list.get(list.size() - i - 1).getUserid().getavatar());
                            mp1.put("point", list.get(list.size() - i - 1).getUserid().getUserpoint());
                            mp1.put("time", list.get(list.size() - i - 1).getCreatedAt());
                            data.add(mp1);
                        }
                    }
                    //聊天记录加载完后开始监听
                    taskConsole.addTask(GroupChatFragment.this, INIT_LIAOTIAN);

                } else {
                    // On failure nothing is queued, so the listener is never started for this
                    // fragment instance.
                    Log.e("聊天初始化失败", "原因为" + e);
                }
            }
        });
    }

}
