/*
 * Runs the app's main screen: a drawer showing the signed-in user's name, signature and avatar, a
 * swappable title bar, and a content frame that switches between a main, a setting and an about
 * fragment by hiding the current one and adding or showing the target. Fragment references survive
 * activity recreation through the saved-state bundle, and the default fragment is added only when
 * nothing was restored. The title bar is one of three inflated views placed by setTool, and the
 * type it records decides what clicks and long clicks on the setting card do. UserManagement calls
 * login and logout to refresh the drawer, while avatar and signature edits go to Bmob first and
 * then refresh the local user.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.BmobTable.TieType;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.MyPushMessageReceiver;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.base.listener.LogInListener;
import com.selvitia.feihua.service.ServiceMessageAlert;
import com.selnevo.wonderful.ui.AboutFragment;
import com.selvitia.feihua.ui.fragment.FragmentMain;
import com.selvitia.feihua.ui.fragment.SettingFragment;
import com.selvitia.feihua.util.IntentUtil;
import com.selvitia.feihua.util.OYDialogUtils;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.SharedPreferenceUtil;
import com.selvitia.feihua.util.StatUtil;
import com.selvitia.feihua.util.UserUtil;
import com.yuyh.library.imgsel.ISNav;

import java.io.File;
import java.util.List;

public class MainActivity extends BaseActivity implements LogInListener, View.OnClickListener {
    /**
     * Request code handed to the image selector from the avatar click; onActivityResult only acts
     * on results carrying this code.
     */
    public static final int AVATAR_PATH_RESULT = 13;
    /**
     * Time in milliseconds of the last back press on the main fragment. It is static, so it is
     * kept across activity instances within the same process.
     */
    private static long firstTime = 0;
    /**
     * Bundle keys under which onSaveInstanceState stores each fragment and onCreate looks them up
     * again.
     */
    private static final String ARG_CURRENT_FRAGMENT = "currentFragment";
    private static final String ARG_MAIN_FRAGMENT = "mainFragment";
    private static final String ARG_SETTING_FRAGMENT = "settingFragment";
    private static final String ARG_ABOUT_FRAGMENT = "aboutFragment";
    private View navHeader;//侧滑菜单的头部
    private TextView yh_qm;//用户签名
    private ImageView yh_avatar;//用户头像
    /**
     * Values stored in toolType by setTool; clickSetting and the setting card's long-click
     * listener switch on them.
     */
    private final int TOOL_MAIN = 1;
    private final int TOOL_SHEQU = 2;
    private final int TOOL_OURYGO = 3;
    private final int TOOL_DECK = 4;
    public TabLayout main_tab;

    private ImageView main_icon;
    private View msetting_tie_type;
    private View msetting_feihua;
    private View tool_main;
    private View tool_shequ;
    private View tool_ourygo;
    private NavigationView navMain;
    private DialogUtils dialogUtils;
    /**
     * Fragment currently shown in flContent; it is saved under ARG_CURRENT_FRAGMENT and is hidden
     * before each switch.
     */
    private Fragment dqFragment;
    private UserManagement userManagement;
    private OYUtil oyUtil;
    private FragmentMain mainFragment;
    private SettingFragment settingFragment;
    private AboutFragment aboutFragment;
    private FragmentManager fragmentManager;
    private TextView main_name;
    private LinearLayout userInfoLayout;
    private DrawerLayout mDrawerLayout;
    private TextView yh_name;
    private CardView main_setting;
    private final int PHOTO_REQUEST_CUT = 11;

    public CardView getMain_setting() {
        return main_setting;
    }


    /*在外部控制menu图标*/
    public void setSettingImage(String url) {
        oyUtil.tuxian(url, main_icon);
    }

    /**
     * Starts at 0, which matches no case, so setting-card clicks do nothing until setTool has run.
     */
    private int toolType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        fragmentManager = getSupportFragmentManager();
        // Restored fragments are already attached to the fragment manager; keeping these
        // references lets findViews skip creating new instances and skip adding the default
        // fragment a second time.
        if (savedInstanceState != null) {
            dqFragment = fragmentManager.getFragment(savedInstanceState, ARG_CURRENT_FRAGMENT);
            mainFragment = (FragmentMain) fragmentManager.getFragment(savedInstanceState, ARG_MAIN_FRAGMENT);
            settingFragment = (SettingFragment) fragmentManager.getFragment(savedInstanceState, ARG_SETTING_FRAGMENT);
            aboutFragment = (AboutFragment) fragmentManager.getFragment(savedInstanceState, ARG_ABOUT_FRAGMENT);
        }
        /*开启消息提醒服务*/
        startService(new Intent(this, ServiceMessageAlert.class));
        oyUtil = OYUtil.getdx(this);
        oyUtil.checkUpdate(false, true);
        findViews();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // putFragment throws IllegalStateException for a fragment that is not added, so only
        // fragments that have been added are stored; the others are recreated fresh in findViews.
        if (dqFragment != null && dqFragment.isAdded())
            fragmentManager.putFragment(outState, ARG_CURRENT_FRAGMENT, dqFragment);
        if (mainFragment != null && mainFragment.isAdded())
            fragmentManager.putFragment(outState, ARG_MAIN_FRAGMENT, mainFragment);
        if (settingFragment != null && settingFragment.isAdded())
            fragmentManager.putFragment(outState, ARG_SETTING_FRAGMENT, settingFragment);
        if (aboutFragment != null && aboutFragment.isAdded())
            fragmentManager.putFragment(outState, ARG_ABOUT_FRAGMENT, aboutFragment);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onClick(View v) {
        // The ts_ ids belong to the inflated tool_shequ view and the yh_ ids to the drawer header;
        // each registers this activity as its listener in findViews.
        switch (v.getId()) {
            case R.id.ts_message:
                // Hands the target activity class to oyUtil.checkLogin.
                oyUtil.checkLogin(this, PostNotifyActivity.class);
                break;
            case R.id.ts_fb:
                oyUtil.checkLogin(this, PostAddActivity.class);
                break;
            case R.id.main_name:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.main_setting:
                clickSetting();
                break;
            case R.id.yh_qm:
                modifySignature();
                break;
            case R.id.yh_avatar:
                // With no signed-in user the login dialog is shown instead of the picker, since
                // the avatar upload needs the user's objectId.
                if (userManagement.getUser() != null) {
                    ISNav.getInstance().toListActivity(this, OYUtil.getPicConfig(1), AVATAR_PATH_RESULT);
                } else {
                    OYDialogUtils.dialoglogin(this);
                }
                break;
            default:
                break;
        }
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }


    /**
     * These delegates dereference mainFragment, which findViews creates or restores during
     * onCreate.
     */
    public TieType getShequType() {
        return mainFragment.getShequType();
    }


    public void shequSettingLongClick() {
        mainFragment.shequSettingLongClick();
    }

    public void shequSettingClick() {
        mainFragment.shequSettingClick();
    }


    private void clickSetting() {
        // TOOL_MAIN and TOOL_OURYGO only show a notice; any other value, including TOOL_DECK, does
        // nothing.
        switch (toolType) {
            case TOOL_SHEQU:
                shequSettingClick();
                break;
            case TOOL_OURYGO:
            case TOOL_MAIN:
                OYUtil.show("小废已暂停使用");
                break;
            default:
                break;
        }
    }

    @Override
    public void login(MyUser user) {
        sxUserInformation();
    }

    @Override
    public void logout() {
        //已经退出了登录
        main_name.setText("未登录");
        yh_qm.setVisibility(View.GONE);
        yh_name.setText("点击登录");
        yh_avatar.setImageResource(R.drawable.jianbian);
    }

    private void findViews() {
        mDrawerLayout = findViewById(R.id.drawer_layout);  //侧边栏

        // Title-bar views are inflated with no parent so setTool can later move each one into
        // tool_layout.
        tool_main = LayoutInflater.from(this).inflate(R.layout.tool_main, null);//标题栏
        main_tab = tool_main.findViewById(R.id.main_tab);//广场内部分类
        tool_shequ = LayoutInflater.from(this).inflate(R.layout.tool_shequ, null);//广场标题栏
        tool_ourygo = LayoutInflater.from(this).inflate(R.layout.tool_ourygo, null);//我们标题栏
        main_name = findViewById(R.id.main_name);//标题栏的名称


        navMain = findViewById(R.id.nav_main);//侧边栏
        navHeader = navMain.getHeaderView(0);//侧边栏的头部

        dialogUtils = DialogUtils.getInstance(this);//dialog

        ImageView ts_message = tool_shequ.findViewById(R.id.ts_message);
        ImageView ts_fb = tool_shequ.findViewById(R.id.ts_fb);

        main_setting = findViewById(R.id.main_setting);
        main_icon = findViewById(R.id.main_icon);
        // A fragment is created only if it was not restored from the saved state.
        if (mainFragment == null)
            mainFragment = new FragmentMain();
        if (settingFragment == null)
            settingFragment = new SettingFragment();
        if (aboutFragment == null)
            aboutFragment = new AboutFragment();

        msetting_tie_type = LayoutInflater.from(this).inflate(R.layout.msetting_tie_type, null);
        msetting_feihua = LayoutInflater.from(this).inflate(R.layout.msetting_feihua, null);

        yh_name = navHeader.findViewById(R.id.yh_name);//侧边栏内容
        yh_qm = navHeader.findViewById(R.id.yh_qm);//签名

        userInfoLayout = navHeader.findViewById(R.id.yh_zl);//侧边栏头部的内容
        yh_avatar = navHeader.findViewById(R.id.yh_avatar);//头像


        oyUtil = OYUtil.getdx(this);
        /*初始化创建账号的管理*/
        userManagement = UserManagement.getDx();
        // Registration is what routes login and logout callbacks to this activity.
        userManagement.addLogInListener(this);
        /*签名栏来修改签名*/
        yh_qm.setOnClickListener(this);
        yh_avatar.setOnClickListener(this);
        // Returns true so the long press is consumed and the ordinary avatar click does not also
        // fire.
        yh_avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //长按头像 进行登出
                if (userManagement != null && userManagement.getUser() != null)
                    userManagement.logOutUser();
                return true;
            }
        });
        // Initial drawer state; a missing signature falls back to the same default text
        // sxUserInformation uses.
        if (userManagement.getUser() != null) {
            yh_qm.setVisibility(View.VISIBLE);
            yh_name.setText(userManagement.getUser().getUsername());
            if (userManagement.getUser().getsignature() != null)
                yh_qm.setText(userManagement.getUser().getsignature());
            else
                yh_qm.setText("因为有你我才得以坚持下去");
            oyUtil.tuxian(userManagement.getUser().getavatar(), yh_avatar);
        } else {
            yh_qm.setVisibility(View.GONE);
            yh_name.setText("点击登录");
        }
        /*侧边栏点击事件*/
        navMain.setNavigationItemSelectedListener(menuItem -> {
            Fragment toFragment;
            // The drawer is closed before the switch, so the early-return entries below also close
            // it.
            mDrawerLayout.closeDrawers();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            /*首先判断点击了什么*/
            switch (menuItem.getItemId()) {
                case R.id.nav_main:
                    setToolMain();//切换到广场
                    toFragment = mainFragment;
                    break;
                case R.id.nav_notify:
                    // The notify and external-link entries open another screen and return before
                    // the transaction is committed, so the visible fragment stays as it is.
                    oyUtil.checkLogin(this, PostNotifyActivity.class);
                    closeNavDrawer();
                    return true;
                case R.id.nav_setting:
                    setToolOurygo();
                    toFragment = settingFragment;
                    break;
                case R.id.nav_about:
                    setToolOurygo();
                    toFragment = aboutFragment;
                    break;
                case R.id.nav_aifadian://不切换fragment 使用浏览器打开
                    startActivity(IntentUtil.getUrlIntent("https://sponsor.example/"));
                    return true;
                default:
                    toFragment = null;
                    break;
            }
            /*处理跳转*/
            if (!toFragment.isAdded())
                transaction.hide(dqFragment).add(R.id.flContent, toFragment).commit();
            else
                transaction.hide(dqFragment).show(toFragment).commit();
            // Recording the new fragment here lets the next switch or back press hide the right
            // one.
            dqFragment = toFragment;
            return true;
        });//条目点击

        /*设置标题*/

        if (userManagement.getUser() != null) {
            main_name.setText(userManagement.getUser().getUsername());
        } else {
            main_name.setText("未登录");
        }
        /*判断是用户第一次打开 还是切换 默认显示广场*/
        if (dqFragment == null)
            showDefaultFragment();
        /*初始化各种点击事件*/

        ts_message.setOnClickListener(this);
        ts_fb.setOnClickListener(this);
        main_name.setOnClickListener(this);
        main_setting.setOnClickListener(this);/*判断当前做了什么 进而切换他的事件*/
        main_setting.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // TOOL_SHEQU swaps the icon and hands the long press to mainFragment; TOOL_MAIN
                // opens PostTypeAddActivity only when the user's permission equals
                // UserUtil.USER_QX_ADMINISTRATOR_SUPER.
                switch (toolType) {
                    case TOOL_SHEQU: {
                        main_icon.setImageResource(R.drawable.ic_tie_type);
                        shequSettingLongClick();
                        break;
                    }
                    case TOOL_MAIN: {
                        if (userManagement.getUser() != null && userManagement.getUser().getUser_qx() == UserUtil.USER_QX_ADMINISTRATOR_SUPER)
                            startActivity(new Intent(MainActivity.this, PostTypeAddActivity.class));
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });//长按
        // dialogt returns the cancel button at index 0 and the confirm button at index 1.
        if (SharedPreferenceUtil.isFirstStart()) {
            //第一次使用
            View[] dialog = dialogUtils.dialogt(null, "欢迎使用OURYGO,本平台为游戏王的辅助软件，在这里喵可以进行先行卡更新，YGO主题下载等\n\n如果喵觉得好用，可以对我们进行支持，每一份支持都将帮助我们更好的建设平台");
            Button stop = (Button) dialog[0];
            Button start = (Button) dialog[1];
            stop.setText("取消");
            start.setText("支持我们");
            stop.setOnClickListener(v -> dialogUtils.dis());
            start.setOnClickListener(v -> {
                dialogUtils.dis();
                OYUtil.startAifadian(this);
            });
            SharedPreferenceUtil.setFirstStart(false);
            // Schedules the next support prompt 10 to 29 starts ahead, because the cast turns
            // Math.random() * 20 into 0..19. For example, with 1 start so far and a random value
            // of 0.4, the stored number is 1 + 10 + 8 = 19.
            SharedPreferenceUtil.setNextAifadianNum(SharedPreferenceUtil.getAppStartTimes() + 10 + (int) (Math.random() * 20));
        }
        // Equality means the prompt appears on exactly that one start count and is not repeated
        // unless the stored number changes.
        if (SharedPreferenceUtil.getNextAifadianNum() == SharedPreferenceUtil.getAppStartTimes()) {
            View[] dialog = dialogUtils.dialogt(null, "如果喵觉得软件好用，可以对我们进行支持，每一份支持都将帮助我们更好的建设平台");
            Button stop = (Button) dialog[0];
            Button start = (Button) dialog[1];
            stop.setText("取消");
            start.setText("支持我们");
            stop.setOnClickListener(v -> dialogUtils.dis());
            start.setOnClickListener(v -> {
                dialogUtils.dis();
                OYUtil.startAifadian(this);
            });
        }

    }


    /**
     * Requires a signed-in user, since every line reads userManagement.getUser().
     */
    private void sxUserInformation() {//展示用户信息 登录后调用
        oyUtil.setTouxiang(yh_avatar, userManagement.getUser());
        yh_name.setText(userManagement.getUser().getUsername());
        yh_qm.setVisibility(View.VISIBLE);
        if (userManagement.getUser().getsignature() != null)
            yh_qm.setText(userManagement.getUser().getsignature());
        else
            yh_qm.setText("因为有你我才得以坚持下去");
        // The title shows the user name as well, matching what findViews sets when a user exists.
        main_name.setText(userManagement.getUser().getUsername());
    }


    /**
     * 替换头像
     *
     * @param avatarPath 新头像的路径
     */
    public void replaceAvatar(String avatarPath) {
        // The progress dialog is dismissed in each of the three outcome branches below.
        dialogUtils.dialogj1("", "正在替换中,请稍等");
        BmobFile bmobFile = new BmobFile(new File(avatarPath));
        bmobFile.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    // A fresh MyUser with only the avatar set is written to the current user's
                    // record by objectId, and only after the file upload has succeeded.
                    MyUser user = new MyUser();
                    user.setavatar(bmobFile);//修改后端的头像地址
                    user.update(userManagement.getUser().getObjectId(), new UpdateListener() {//修改数据库中的头像
                        @Override
                        public void done(BmobException e) {
                            if (e == null) {
                                // Refreshes the cached user before setTouxiang reads the avatar
                                // from userManagement.getUser().
                                userManagement.sxUser();//本地更新
                                oyUtil.setTouxiang(yh_avatar, userManagement.getUser());//修改本地的图片
                                OYUtil.show("替换成功");
                                dialogUtils.dis();
                            } else {
                                oyUtil.toastBmobException(yh_avatar, "替换失败", e);
                                dialogUtils.dis();
                            }

                        }
                    });
                } else {
                    oyUtil.toastBmobException(yh_avatar, "上传失败", e);
                    dialogUtils.dis();
                }
            }

            @Override
            public void onProgress(Integer integer) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatUtil.onResume(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatUtil.onPause(this, true);
    }


    private void modifySignature() {//修改个人的签名
        // dialoge returns the EditText at index 0 and the confirm button at index 1; the field is
        // prefilled with the current signature.
        View[] dialog = dialogUtils.dialoge("", "请输入签名");
        Button qd = (Button) dialog[1];
        final EditText nr = (EditText) dialog[0];
        nr.setSingleLine(true);
        nr.setText(yh_qm.getText().toString().trim());
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = nr.getText().toString().trim();
                // Input is trimmed before both checks. For example, 51 characters are rejected,
                // and input of only spaces trims to "" and is rejected as empty.
                if (text.length() > 50) {
                    OYUtil.show("签名不能超过50字");
                } else if (text.equals("")) {
                    OYUtil.show("签名不能为空");
                } else {
                    //进行修改
                    userManagement.getUser().setsignature(text);
                    userManagement.getUser().update(userManagement.getUser().getObjectId(), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if (e == null) {
                                userManagement.sxUser();
                                OYUtil.show("修改成功");
                                dialogUtils.dis();
                                // The label is set from the user object after sxUser, not from the
                                // typed text.
                                yh_qm.setText(userManagement.getUser().getsignature());
                            } else {
                                oyUtil.toastBmobException(yh_qm, "修改签名失败", e);
                                dialogUtils.dis();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * These wrappers are the only callers of setTool, so toolType only ever holds TOOL_MAIN,
     * TOOL_SHEQU or TOOL_OURYGO.
     */
    public void setToolMain() {
        setTool(tool_main, TOOL_MAIN);
    }

    public void setToolShequ() {
        setTool(tool_shequ, TOOL_SHEQU);
    }

    public void setToolOurygo() {
        setTool(tool_ourygo, TOOL_OURYGO);
    }

    /**
     * Shows the given tool view in the title bar; the setting button acts by its type.
     */
    private void setTool(View tool, int type) {
        FrameLayout toolLayout = findViewById(R.id.tool_layout);
        // Clearing first matters because a view can have only one parent; this frees the previous
        // tool view so it can be added again later.
        toolLayout.removeAllViews();
        toolLayout.addView(tool);
        toolType = type;
    }

    private void showDefaultFragment() {
        // Adds mainFragment directly, because nothing is in flContent yet that would need hiding.
        dqFragment = mainFragment;
        fragmentManager.beginTransaction().add(R.id.flContent, dqFragment).commit();
        setToolMain();
    }


    @Override
    public void onBackPressed() {
        // Back presses are handled in order: close the drawer, then return from any other fragment
        // to mainFragment, and only on mainFragment start the exit check.
        if (isNavDrawerOpen()) {
            closeNavDrawer();
        } else {
            if (!dqFragment.equals(mainFragment)) {//是否在广场界面
                fragmentManager.beginTransaction().hide(dqFragment).show(mainFragment).commit();
                dqFragment = mainFragment;
                setToolMain();
            } else {//退出程序流程
                // Two presses within 2000 ms exit. For example, a first press at 10000 stores
                // 10000, and a second press at 11500 passes because 12000 > 11500. With firstTime
                // at 0, the first press only shows the notice.
                if (firstTime + 2000 > System.currentTimeMillis()) {
                    // Both services are stopped before the process is killed, because the
                    // activity's own finish would leave them running.
                    stopService(new Intent(this, ServiceMessageAlert.class));
                    stopService(new Intent(this, MyPushMessageReceiver.class));
                    super.onBackPressed();

                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    OYUtil.show("再按一次退出程序喵~");
                }
                // Updated on every press, so a slow third press starts a new 2000 ms window.
                firstTime = System.currentTimeMillis();
            }

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The menu key closes an open drawer but is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU && isNavDrawerOpen()) {
            closeNavDrawer();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The null check covers calls made before findViews has set mDrawerLayout.
     */
    protected boolean isNavDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    protected void closeNavDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector returns its picks as a string list under "result"; only the first path is
        // uploaded.
        if (requestCode == AVATAR_PATH_RESULT && resultCode == RESULT_OK && data != null) {
            List<String> strings = data.getStringArrayListExtra("result");
            replaceAvatar(strings.get(0));
        }
    }

}
