/*
 * Shows a settings list of four general entries. For a super administrator it adds five management
 * entries, and taps on the list open activities or dialogs. The fragment registers as a
 * LogInListener, so login and logout rebuild the list in place and reset userPermission. It
 * removes itself in onDestroyView. Taps on the first four positions are matched by index, and the
 * management entries are matched by their distance from the end of the list. The news flow runs
 * from addNews to xzTiezi: it asks for a title, lists the existing posts, and saves a ZiXun that
 * links the title to the chosen post.
 */
package com.selvitia.feihua.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.BmobTable.Tiezi;
import com.selvitia.feihua.BmobTable.ZiXun;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.SettingBQAdapter;
import com.selvitia.feihua.base.listener.LogInListener;
import com.selvitia.feihua.bean.table.Setting;
import com.selvitia.feihua.service.MainService;
import com.selvitia.feihua.ui.activity.AnnouncementManagementActivity;
import com.selvitia.feihua.ui.activity.BannerManagementActivity;
import com.selvitia.feihua.ui.activity.PostTypeAddActivity;
import com.selvitia.feihua.ui.activity.PushManagementActivity;
import com.selvitia.feihua.ui.activity.SettingPathActivity;
import com.selvitia.feihua.ui.activity.SettingSwitchActivity;
import com.selvitia.feihua.ui.activity.TeamToastListActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.selvitia.feihua.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment implements LogInListener {

    /**
     * This is the list given to the adapter; login and logout clear and refill this same object.
     */
    List<Setting> data;
    /**
     * Stays 0 when no user is signed in, which never equals the super administrator level, so only
     * the four general entries show.
     */
    int userPermission = 0;
    DialogUtils dialogUtils;

    private RecyclerView rv_list;
    private SettingBQAdapter settingAdp;

    OYUtil oyUtil;
    private Toolbar toolbar;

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
        View view = inflater.inflate(R.layout.setting_fragment, null);

        rv_list = view.findViewById(R.id.rv_list);
        toolbar = view.findViewById(R.id.toolbar);

        oyUtil = OYUtil.getdx(getActivity());
        dialogUtils = DialogUtils.getInstance(getActivity());

        data = new ArrayList<>();
        UserManagement dx = UserManagement.getDx();
        // Registered before the list is built, so a login that arrives later refreshes it; the
        // matching removal is in onDestroyView.
        dx.addLogInListener(this);
        if (dx.getUser() != null)
            userPermission = dx.getUser().getUser_qx();
        //初始化标题栏和返回键
        oyUtil.cshToolbar(toolbar, "设置");
        toolbar.setNavigationOnClickListener(view1 -> getActivity().onBackPressed());
        data.add(new Setting("战队提示列表", R.drawable.ic_list));
        data.add(new Setting("强制转屏", R.drawable.ic_turn));
        data.add(new Setting("各种开关", R.drawable.ic_switch));
        data.add(new Setting("路径设置", R.drawable.ic_path));

        // The five extra entries take positions 4 to 8. Their order must match the one in login,
        // because the click handler finds them by offset from the end.
        if (userPermission == UserUtil.USER_QX_ADMINISTRATOR_SUPER) {
            data.add(new Setting("动态类别", R.drawable.ic_nw));
            data.add(new Setting("推送设置", R.drawable.ic_notify_send));
            data.add(new Setting("资讯管理", R.drawable.ic_news));
            data.add(new Setting("公告管理", R.drawable.ic_notice));
            data.add(new Setting("广告管理", R.drawable.ic_ad));
        }
        settingAdp = new SettingBQAdapter(data);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(settingAdp);
        settingAdp.setOnItemClickListener((adapter, view1, i) -> {
            // The list is rebuilt on login and logout, so its current size is read at click time.
            int size = data.size();
            // Positions 0 to 3 are the general entries, the same for every user.
            switch (i) {
                //设置的监听
                case 0:
                    startActivity(new Intent(getActivity(), TeamToastListActivity.class));
                    break;
                case 1://强制转屏
                    // The status text depends on whether MainService is running, checked by its
                    // class name string.
                    String zhuangtai = oyUtil.isservicerun("com.selvitia.feihua.service.MainService") ? "开" : "关";
                    View[] views = dialogUtils.dialogt("状态:" + zhuangtai, "开启本功能后可强制横屏或竖屏\n可用于ygomobile决斗界面无法旋转的情况等");
                    // dialogt returns its two buttons as views[0] and views[1]; both are
                    // relabelled, then one stops MainService and the other starts it.
                    Button button1 = (Button) views[0];
                    button1.setText("关闭");
                    Button button2 = (Button) views[1];
                    button2.setText("开启");
                    //赋值监听
                    button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().startService(new Intent(getActivity(), MainService.class));
                            dialogUtils.dis();
                        }
                    });
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().stopService(new Intent(getActivity(), MainService.class));
                            dialogUtils.dis();
                        }
                    });
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), SettingSwitchActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getActivity(), SettingPathActivity.class));
                    break;
            }
            // With nine entries, size-1=8 is banners, 7 announcements, 6 news, 5 push and 4 post
            // types. These checks run after the switch, but none of 4 to 8 falls into its cases.
            if (userPermission == UserUtil.USER_QX_ADMINISTRATOR_SUPER) {
                if (i == size - 1) {//banner管理的监听
                    startActivity(new Intent(getActivity(), BannerManagementActivity.class));
                } else if (i == size - 2) {
                    startActivity(new Intent(getActivity(), AnnouncementManagementActivity.class));
                } else if (i == size - 3) {
                    addNews();
                } else if (i == size - 4) {
                    startActivity(new Intent(getActivity(), PushManagementActivity.class));
                }else if (i==size-5){
                    // The current user is checked again here before the post type screen opens.
                    if (dx.getUser() != null && dx.getUser().getUser_qx() == UserUtil.USER_QX_ADMINISTRATOR_SUPER)
                        startActivity(new Intent(getActivity(), PostTypeAddActivity.class));
                }
            }
        });
        return view;
    }
    /**
     * Asks for a news title. If the trimmed title is empty, a toast is shown and the dialog stays
     * open; otherwise the dialog closes and post selection begins.
     */
    private void addNews() {
        //获取添加资讯标题对话框控件
        View[] views = dialogUtils.dialoge("","请输入资讯标题");
        EditText titleInput = (EditText) views[0];
        Button button2 = (Button) views[1];
        button2.setOnClickListener(view -> {
            //对添加项进行基本验证
            String title = titleInput.getText().toString().trim();
            if (title.equals("")) {
                OYUtil.show("标题不能为空");
            } else {
                dialogUtils.dis();
                // The clicked view is passed on so failures in xzTiezi can be reported against it.
                xzTiezi(view,title);
            }
        });
    }
    /**
     * Queries posts newest first and lists their titles. Picking one saves a ZiXun holding the
     * title bt and that post.
     */
    private void xzTiezi(View v,final String bt) {
        BmobQuery<Tiezi> eq = new BmobQuery<Tiezi>();
        eq.order("-createdAt");

        eq.findObjects(new FindListener<Tiezi>() {
            @Override
            public void done(final List<Tiezi> tie, BmobException e) {
                if (e == null) {

                    // s[j] is filled from tie.get(j), so the position picked in the list maps
                    // straight back to the same post.
                    String[] s = new String[tie.size()];
                    for (int j = 0; j < tie.size(); j++)
                        s[j] = tie.get(j).gettitle();
                    dialogUtils.dialogl("请选择资讯帖子",s).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // The list dialog closes before the progress dialog opens, and each
                            // save outcome closes the progress dialog again.
                            dialogUtils.dis();
                            dialogUtils.dialogj1("","添加中,请稍等");
                            final ZiXun zx = new ZiXun();
                            zx.setZs_title(bt);
                            zx.setZs_message(tie.get(position));
                            zx.save(new SaveListener<String>() {
                                @Override
                                public void done(String s, BmobException e) {
                                    if (e == null) {
                                        dialogUtils.dis();
                                        OYUtil.show("添加成功");
                                        dialogUtils.dis();
                                    } else {
                                        dialogUtils.dis();
                                        // The error is shown through toastBmobException, anchored
                                        // on the view passed into xzTiezi.
                                        oyUtil.toastBmobException(v, "添加失败", e);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    oyUtil.toastBmobException(v, "查询图片失败", e);
                }
            }
        });
    }

    @Override
    public void login(MyUser user) {
        // The user's current level replaces userPermission, and the list is rebuilt in the same
        // order as in onCreateView, so the offsets used for clicks still hold.
        userPermission = user.getUser_qx();
        data.clear();
        data.add(new Setting("战队提示列表", R.drawable.ic_list));
        data.add(new Setting("强制转屏", R.drawable.ic_turn));
        data.add(new Setting("各种开关", R.drawable.ic_switch));
        data.add(new Setting("路径设置", R.drawable.ic_path));
        if (userPermission == UserUtil.USER_QX_ADMINISTRATOR_SUPER) {
            data.add(new Setting("动态类别", R.drawable.ic_nw));
            data.add(new Setting("推送设置", R.drawable.ic_notify_send));
            data.add(new Setting("资讯管理", R.drawable.ic_news));
            data.add(new Setting("公告管理", R.drawable.ic_notice));
            data.add(new Setting("广告管理", R.drawable.ic_ad));
        }
        // The same list object is passed back to the adapter after it has been refilled in place.
        settingAdp.setNewData(data);
    }

    @Override
    public void logout() {
        // On logout the level is reset to 0 and only the four general entries are rebuilt, so
        // admin offsets no longer match.
        userPermission = 0;
        data.clear();
        data.add(new Setting("战队提示列表", R.drawable.ic_list));
        data.add(new Setting("强制转屏", R.drawable.ic_turn));
        data.add(new Setting("各种开关", R.drawable.ic_switch));
        data.add(new Setting("路径设置", R.drawable.ic_path));
        settingAdp.setNewData(data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered with this view in onCreateView, so it leaves with it.
        UserManagement.getDx().removeLogInListener(this);
    }
}
