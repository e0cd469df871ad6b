/*
 * Lists other apps queried through OtherAppManagement with pull-to-refresh, and offers three
 * actions: opening Network233Activity, replacing the game's ban list, and unpacking a resource
 * zip. Ban list and zip choices go out to FileSelectActivity and come back through
 * onActivityResult, where the request code decides what happens to the chosen path. The ban list
 * copy runs on a plain worker thread and the zip is handed to DecompressionZipThread. Both report
 * only through integer messages posted to handler, which shows the dialogs and toasts that follow.
 * The chosen zip path is kept in a field so it survives the round trip of the request coded 700.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.AppBQAdapter;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.base.listener.OnOtherAppListQueryListener;
import com.selvitia.feihua.base.listener.OnUnZipListener;
import com.selvitia.feihua.bean.table.OtherApp;
import com.selvitia.feihua.util.DecompressionZipThread;
import com.selvitia.feihua.util.FilePermissionUtil;
import com.selvitia.feihua.util.FileUtil;
import com.selvitia.feihua.util.HandlerUtil;
import com.selvitia.feihua.util.IntentUtil;
import com.selvitia.feihua.util.OYDialogUtils;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.OtherAppManagement;
import com.selvitia.feihua.util.SharedPreferenceUtil;
import com.selvitia.feihua.util.StatUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * YGO资源管理
 */
public class ResourceUpdateActivity extends BaseActivity implements View.OnClickListener, OnOtherAppListQueryListener, SwipeRefreshLayout.OnRefreshListener {

    //<editor-fold desc="常量">

    private static final int TYPE_ZIP_SELECT = 0;

    //</editor-fold>


    //<editor-fold desc="属性">

    Toolbar toolbar;
    RecyclerView rv_app;
    AppBQAdapter appAdp;
    private LinearLayout ll_advance, ll_table, ll_unzip;
    private SwipeRefreshLayout srl_update;

    OYUtil oyUtil;
    private DialogUtils dialogUtils;
    /**
     * Backs the adapter when it is first built; later query results are pushed through setNewData
     * instead of being added to this list.
     */
    private ArrayList<OtherApp> appData;
    private OtherAppManagement otherAppManagement;
    /**
     * Zip picked in FileSelectActivity, stored before the check in onActivityResult so the result
     * handled under code 700 can still unpack it.
     */
    private String currentResourceZipPath;

    //</editor-fold>


    //<editor-fold desc="初始化">

    Handler handler = new Handler() {
        // Codes used in this file come from ydkb1 (4, 10), the ban list thread (6, 7) and the
        // unzip listener (601, 603, 604, 606); obj carries an exception or a string where a branch
        // reads it. The no-argument Handler binds to the looper of the thread that builds the
        // activity, the main thread, so these branches may touch views.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    appAdp = new AppBQAdapter(ResourceUpdateActivity.this, appData);
                    rv_app.setAdapter(appAdp);
                    rv_app.setLayoutManager(new LinearLayoutManager(ResourceUpdateActivity.this));
                    break;
                case 10:
                    // This is shown after a failed ban list copy. "是" checks each listed path for
                    // existence and write access before giving a generic error.
                    // The cause is kept here, as the message is recycled before "是" is tapped.
                    Object cause = msg.obj;
                    View[] dialogtViews = dialogUtils.dialogt("", "卡表替换失败,是否分析原因？");
                    Button okButton = (Button) dialogtViews[0];
                    Button cancelButton = (Button) dialogtViews[1];
                    okButton.setText("是");
                    cancelButton.setText("否");
                    cancelButton.setOnClickListener((view) -> dialogUtils.dis());
                    okButton.setOnClickListener((view) -> {
                        dialogUtils.dis();
                        String ygoPath = SharedPreferenceUtil.getYgopath();
                        dialogUtils.dialogj1("", "正在分析原因,请稍等");
                        // Checks run in this order: the general folder, the game folder, then the
                        // config folder that ydkb1 writes into; the first entry that is missing or
                        // not writable ends the analysis with its own message.
                        String[] strArray = new String[]{OYUtil.PATH_GEN, ygoPath, ygoPath + "core/3.5/config/"};
                        int i;
                        for (i = 0; i < 3; ++i) {
                            File iFile = new File(strArray[i]);
                            if (!iFile.isDirectory()) {
                                dialogUtils.dis();
                                OYUtil.show(strArray[i] + "目录不存在");
                                return;
                            }
                            if (!iFile.canWrite()) {
                                dialogUtils.dis();
                                OYUtil.show(strArray[i] + "没有写入权限");
                                return;
                            }
                        }
                        dialogUtils.dis();
                        OYUtil.show("未知原因,错误为" + cause);
                    });
                    break;
                case 4:
                    // Sent by ydkb1 after the copy; closes whatever dialog dialogUtils still has
                    // open.
                    OYUtil.show("替换成功");
                    dialogUtils.dis();
                    break;
                case 5:
                    View[] dialogtViews_ = dialogUtils.dialogt("", "卡表替换失败,是否分析原因？");
                    Button okButton_ = (Button) dialogtViews_[0];
                    Button cancelButton_ = (Button) dialogtViews_[1];
                    okButton_.setText("是");
                    cancelButton_.setText("否");
                    cancelButton_.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialogUtils.dis();
                        }
                    });
                    okButton_.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialogUtils.dis();
                            dialogUtils.dialogj1("", "正在分析原因,请稍等");
                            String[] strArray = new String[]{OYUtil.PATH_GEN, OYUtil.PATH_GEN + "core/", OYUtil.PATH_GEN + "core/3.5/", OYUtil.PATH_GEN + "core/3.5/cofig/", OYUtil.PATH_GEN + "core/3.5/cofig/lflist.conf"};
                            int i;
                            for (i = 0; i < 5; ++i) {
                                File iFile = new File(strArray[i]);
                                if (!iFile.isDirectory()) {
                                    dialogUtils.dis();
                                    OYUtil.show(strArray[i] + "目录不存在");
                                    return;
                                }

                                if (!iFile.canWrite()) {
                                    dialogUtils.dis();
                                    OYUtil.show(strArray[i] + "没有写入权限");
                                    return;
                                }
                            }
                            dialogUtils.dis();
                            OYUtil.show("未知原因,错误为" + msg.obj.toString());
                        }
                    });
                    break;
                case 6:
                    OYUtil.show("未知错误");
                    break;
                case 7:
                    OYUtil.show("请确定你选择的文件是lflist.conf或者目录中没有lflist.conf文件");
                    break;
                case 600:
                    Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 601:
                    // Shows the latest entry path reported by onPathProgress in the dialog that
                    // code 603 opened.
                    dialogUtils.setMessage(msg.obj.toString() + "\n");
                    break;
                case 603:
                    // Sent from onReady; opens the progress dialog whose message code 601 later
                    // changes.
                    dialogUtils.dialogj1("", "解压准备中");
                    break;
                case 604:
                    dialogUtils.dis();
                    // Both tapping the button and dismissing the dialog any other way finish the
                    // activity.
                    Button button_604 = dialogUtils.dialogt1("", "解压成功");
                    button_604.setOnClickListener((view) -> finish());
                    dialogUtils.getDialog().setOnDismissListener((dialog) -> finish());
                    break;
                case 605:
                    dialogUtils.dis();
                    OYUtil.show("解压成功");
                    Intent apkFileIntent = IntentUtil.getApkFileIntent(ResourceUpdateActivity.this, msg.obj.toString());
                    if (apkFileIntent == null) break;
                    startActivity(apkFileIntent);
                    break;
                case 606:
                    dialogUtils.dis();
                    // The toolbar anchors the error, with the listener's message passed as detail.
                    OYUtil.snackExceptionToast(ResourceUpdateActivity.this, toolbar, "解压失败", msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        StatUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatUtil.onPause(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.resource_update_activity);
        initView();
    }

    private void initView() {
        this.toolbar = findViewById(R.id.toolbar);
        this.rv_app = findViewById(R.id.rv_app);
        this.ll_advance = findViewById(R.id.ll_advance);
        this.ll_table = findViewById(R.id.ll_table);
        this.ll_unzip = findViewById(R.id.ll_unzip);
        this.srl_update = findViewById(R.id.srl_update);

        this.dialogUtils = DialogUtils.getInstance(this);
        this.oyUtil = OYUtil.getdx(this);
        this.otherAppManagement = OtherAppManagement.getInstance();
        this.appData = new ArrayList<>();
        this.ll_advance.setOnClickListener(this);
        this.ll_table.setOnClickListener(this);
        this.ll_unzip.setOnClickListener(this);
        oyUtil.cshToolbar(toolbar, "资源管理");

        // Registered before the first refresh below so the reply to findGetInfoOtherAppList can
        // reach onGetInfoOtherAppListQuery.
        otherAppManagement.addOtherAppQueryListener(this);
        this.appAdp = new AppBQAdapter(this, appData);
        this.rv_app.setAdapter(this.appAdp);
        this.rv_app.setLayoutManager(new LinearLayoutManager(this));
        // Positions index the adapter's current data, which setNewData replaces after each
        // successful query.
        appAdp.setOnItemClickListener((adapter, view, i) -> {
            OtherApp otherApp = appAdp.getItem(i);
            OYDialogUtils.dialogOtherAppInfo(this, otherApp);
        });

        srl_update.setColorSchemeColors(OYUtil.c(R.color.colorAccent));
        srl_update.setOnRefreshListener(this);
        // The spinner is switched on by hand and onRefresh called directly, since setRefreshing
        // does not fire the refresh listener; the spinner stops in onGetInfoOtherAppListQuery.
        srl_update.setRefreshing(true);
        onRefresh();
    }

    //</editor-fold>

    //<editor-fold desc="资源包解压">

    public void unResourceZip(String zipPath) {
        // A null or empty path only shows a warning; a cancelled zip pick ends here, since
        // onActivityResult passes its empty path straight in.
        if (TextUtils.isEmpty(zipPath)) {
            OYUtil.snackWarning(toolbar, "资源包路径为空");
            return;
        }

        // Entries go to the folder OYUtil.getJypath derives from the zip path; each listener
        // callback becomes a handler message so the dialog work happens on the main thread.
        new DecompressionZipThread(this, zipPath, OYUtil.getJypath(zipPath), new OnUnZipListener() {
            @Override
            public void onReady() {
                handler.sendEmptyMessage(603);
            }

            @Override
            public void onPathProgress(String path) {
                HandlerUtil.sendMessage(handler, 601, path);
            }

            @Override
            public void onUnZipOk() {
                handler.sendEmptyMessage(604);
            }

            @Override
            public void onUnZipException(String message) {
                HandlerUtil.sendMessage(handler, 606, message);
            }
        });
    }

    /**
     * ACTIVITY回调方法
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param intent      intent
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case TYPE_ZIP_SELECT:
                // Back from the picker without its result brings no intent.
                String zipPath = intent == null ? null : intent.getStringExtra("path");
                this.currentResourceZipPath = zipPath;

                // An empty path skips the check and goes to unResourceZip for its warning.
                // Otherwise the zip is unpacked now only when the check returns true; when it
                // returns false, 700 is the request code whose result, handled below, unpacks
                // currentResourceZipPath.
                if (TextUtils.isEmpty(zipPath) || FilePermissionUtil.isDataPermissionAndRequest(this, 700)) {
                    unResourceZip(currentResourceZipPath);
                }
                break;
            case 2:
                String path = intent == null ? null : intent.getStringExtra("path");
                // No path or an empty one means nothing was chosen, so nothing is done.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                new Thread(new Runnable() {
                    public void run() {
                        // Example: /sdcard/a/b.conf splits into "", sdcard, a and b.conf, so the
                        // last element is the file name compared here.
                        String[] pathArray = path.split("/");
                        if (pathArray[pathArray.length - 1].equals("lflist.conf")) {
                            // The copy runs on this worker thread; ydkb1 reports back only through
                            // handler messages.
                            ydkb1(path);
                        } else {
                            // Any other name is first renamed to lflist.conf in its own folder; a
                            // false return sends code 7, asking the user to check the choice.
                            if (FileUtil.reName(path, "lflist.conf")) {
                                // Rebuild the parent directory of the renamed file
                                String newPath = "";
                                // Joining every element but the last, each followed by a slash,
                                // gives "/", then "/sdcard/", then "/sdcard/a/" for the example
                                // above.
                                for (int i = 0; i < pathArray.length - 1; ++i) {
                                    newPath += pathArray[i] + "/";
                                }
                                // Empty only when the path had no slash at all, such as b.conf
                                // alone, so there is no folder to rebuild.
                                if (newPath.equals("")) {
                                    Message message = new Message();
                                    message.what = 6;
                                    handler.sendMessage(message);
                                    return;
                                }
                                ydkb1(newPath + "lflist.conf");
                                return;
                            }
                            Message message = new Message();
                            message.what = 7;
                            handler.sendMessage(message);
                        }
                    }
                }).start();
                break;
            case 700:
                // Reached after the request coded 700 returns; the zip path comes from the field,
                // stored when the zip was picked.
                if (FilePermissionUtil.isGetPermissionOk(this, intent)) {
                    unResourceZip(currentResourceZipPath);
                }
                break;
        }
    }

    /**
     * Copies the chosen file over lflist.conf in the config folder of the stored game path, in
     * 1024-byte chunks until read returns -1. The game path is joined with no separator added.
     * FileOutputStream truncates an existing target first. It is called off the main thread, so
     * the outcome goes to handler as code 4, or as code 10 with the exception in obj.
     */
    public void ydkb1(String oldPath) {
        try {
            InputStream inputStream = new FileInputStream(oldPath);
            FileOutputStream fileOutputStream = new FileOutputStream(SharedPreferenceUtil.getYgopath() + "core/3.5/config/lflist.conf");
            byte[] buffer = new byte[1024];
            while (true) {
                int n = inputStream.read(buffer);
                if (n == -1) break;
                fileOutputStream.write(buffer, 0, n);
            }
            fileOutputStream.close();
            inputStream.close();
            Message message = new Message();
            message.what = 4;
            this.handler.sendMessage(message);
        } catch (IOException e) {
            Message message = new Message();
            message.what = 10;
            message.obj = e;
            this.handler.sendMessage(message);
        }
    }

    //</editor-fold>

    /**
     * 点击事件
     *
     * @param view view
     */
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the three rows registered in initView route clicks here.
        if (viewId == R.id.ll_advance) {
            this.startActivity(new Intent(this, Network233Activity.class));
        } else {
            if (viewId != R.id.ll_table) {
                if (viewId == R.id.ll_unzip) {
                    Intent intent = new Intent();
                    // The request code equals TYPE_ZIP_SELECT, so the result comes back to that
                    // case in onActivityResult.
                    intent.putExtra("lx", TYPE_ZIP_SELECT);
                    intent.putExtra("path", OYUtil.PATH_GEN);
                    intent.setClass(this, FileSelectActivity.class);
                    startActivityForResult(intent, TYPE_ZIP_SELECT);
                }
                return;
            }
            // The ban list row first shows a warning to close the game; only its button opens the
            // picker, whose request code 2 is handled in onActivityResult.
            Button button = dialogUtils.dialogt1("", "替换卡表前请确认ygomobile已关闭,否则会导致出现奇怪的bug");
            button.setText("选择禁卡表");
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialogUtils.dis();
                    Intent fileSelectIntent = new Intent();
                    fileSelectIntent.putExtra("lx", FileSelectActivity.TYPE_LIFLIST);
                    fileSelectIntent.putExtra("path", OYUtil.PATH_GEN);
                    fileSelectIntent.setClass(ResourceUpdateActivity.this, FileSelectActivity.class);
                    startActivityForResult(fileSelectIntent, 2);
                }
            });
        }

    }

    @Override
    public void onOtherAppListQuery(List<OtherApp> otherAppList, String errorMessage) {

    }

    @Override
    public void onGetInfoOtherAppListQuery(List<OtherApp> otherAppList, String errorMessage) {
        // Stops the spinner whether the query worked or not; an empty error message counts as
        // success and replaces the list.
        srl_update.setRefreshing(false);
        if (TextUtils.isEmpty(errorMessage)) {
            appAdp.setNewData(otherAppList);
        } else {
            OYUtil.snackExceptionToast(this, srl_update, "查询资源失败", errorMessage);
        }
    }

    @Override
    public boolean isListenerEffective() {
        return OYUtil.isContextExisted(this);
    }

    @Override
    public void onRefresh() {
        // Both the swipe gesture and initView reach here; the reply is handled in
        // onGetInfoOtherAppListQuery.
        otherAppManagement.findGetInfoOtherAppList();
    }
}
