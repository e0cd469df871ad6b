/*
 * Lists the theme zip files found in the local YGO_Theme folder. A zip chosen from that list, from
 * a file picker or from an external ACTION_VIEW intent is passed to yyzt once storage permission
 * is held. currentZipPath holds the pending zip between the permission request with code 700 and
 * onActivityResult, so it is set before that result can arrive. The other entries open the user's
 * uploaded-themes screen or an upload notice leading to ThemeUploadActivity, both only when a user
 * is logged in, plus a usage notice dialog.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.Zhuti;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.ThemeDownloadBQAdapter;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.FilePermissionUtil;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class ThemeDownloadListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_local_theme;
    private LinearLayout ll_me_theme;
    private LinearLayout ll_upload;
    private RecyclerView rv_list;
    private ThemeDownloadBQAdapter themeAdapter;
    private DialogUtils dialogUtils;
    private TextView applyButton;
    /**
     * Request code for FileSelectActivity; 700 is used separately for the permission round trip.
     */
    private static final int REQUEST_ZIP_SELECT = 0;
    private OYUtil oyUtil;
    /**
     * Zip waiting to be passed to yyzt once the permission result for code 700 arrives.
     */
    private String currentZipPath;
    private UserManagement userManagement;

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

    /**
     * 根据路径字符串搜索出全部zip文件的路径，结果为一个数组
     */
    public static String[] ztpath(String srcPath) {
        // Returns null when srcPath is missing, is a plain file, or any exception occurs, such as
        // listFiles returning null for an unreadable folder; an empty folder gives an empty array.
        String[] paths = null;
        try {
            File this_path = new File(srcPath);
            if (!this_path.exists())
                return null;
            //如果是文件夹
            if (this_path.isDirectory()) {
                //就只获取以.zip结尾的
                File[] zipFiles = this_path.listFiles(getFileExtensionFilter(".zip"));
                //创建存储文件路径的String数组
                paths = new String[zipFiles.length];
                for (int i = 0; i < zipFiles.length; i++) {
                    paths[i] = zipFiles[i].toString();//开始存放路径的集合
                }
            }
        } catch (Exception e) {
        }
        return paths;
    }

    //拿到文件名过滤,只保留指定格式文件
    public static FilenameFilter getFileExtensionFilter(final String _extension) {
        return new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                // Case-sensitive suffix match, so a.zip passes but A.ZIP does not; a directory
                // with such a name also passes.
                return name.endsWith(_extension);
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_download_list_activity);
        oyUtil = OYUtil.getdx(this);
        ll_local_theme = findViewById(R.id.ll_local_theme);
        ll_me_theme = findViewById(R.id.ll_me_theme);
        ll_upload = findViewById(R.id.ll_upload);
        rv_list = findViewById(R.id.rv_list);
        applyButton = findViewById(R.id.xl_yyxz);
        // UserManagement.getDx supplies the login state checked before the my-themes and upload
        // entries.
        userManagement = UserManagement.getDx();
        dialogUtils = DialogUtils.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        oyUtil.cshToolbar(toolbar, "已下载主题");

        ll_local_theme.setOnClickListener(this);
        ll_me_theme.setOnClickListener(this);
        ll_upload.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        //接受外部打开的主题zip文件
        Intent intent = getIntent();
        String action = intent.getAction();
        // With permission already held, the opened zip goes straight to yyzt; otherwise it is kept
        // in currentZipPath for the 700 result.
        if (Intent.ACTION_VIEW.equals(action)) {
            if (FilePermissionUtil.isDataPermissionAndRequest(this, 700))
                oyUtil.yyzt(this, intent.getData().getPath());
            else
                currentZipPath = intent.getData().getPath();
        }

        // Scans the theme folder; a null or empty result leaves the list without an adapter.
        String[] arrayOfZipPaths = ztpath(OYUtil.PATH_OURYGO + "YGO_Theme/");
        if (arrayOfZipPaths != null && arrayOfZipPaths.length != 0) {
            //将拿到的内容转换成主题数据类
            List<Zhuti> result = new ArrayList<>();
            for (int i = 0; i < arrayOfZipPaths.length; i++) {
                // The shown name is the file name cut at its first dot, e.g.
                // /x/YGO_Theme/my.theme.zip gives my.
                String[] cur_row = arrayOfZipPaths[i].split("/");
                String cur_fileName = cur_row[cur_row.length - 1];
                String cur_nameonly = cur_fileName.substring(0, cur_fileName.indexOf("."));
                // These Zhuti objects are built locally with only a name and a path and are not
                // saved.
                Zhuti cur_data = new Zhuti();
                cur_data.setztname(cur_nameonly);
                cur_data.setPath(arrayOfZipPaths[i]);
                result.add(cur_data);
            }

            themeAdapter = new ThemeDownloadBQAdapter(this, result);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            rv_list.setAdapter(themeAdapter);
            themeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // The path is stored before the id check, so a permission request from the xl_yy
                // button can reuse it in onActivityResult.
                currentZipPath = themeAdapter.getItem(position).getPath();
                if (view.getId() == R.id.xl_yy)
                    if (FilePermissionUtil.isDataPermissionAndRequest(this, 700))
                        oyUtil.yyzt(this, currentZipPath);
            });
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_local_theme:
                // Opens the file picker at PATH_OURYGO with extra lx set to 0; the chosen path
                // comes back in the path extra under REQUEST_ZIP_SELECT.
                startActivityForResult(new Intent(this, FileSelectActivity.class).putExtra("lx", 0).putExtra("path", OYUtil.PATH_OURYGO), REQUEST_ZIP_SELECT);
                break;
            case R.id.ll_me_theme:
                // Without a logged-in user, logInUser is started instead of the uploaded-themes
                // screen.
                if (userManagement.getUser() != null) {
                    startActivity(new Intent(this, ThemeShenheActivity.class));
                } else {
                    userManagement.logInUser(this);
                    OYUtil.show("还没登录喵");
                }
                break;
            case R.id.ll_upload:
                if (userManagement.getUser() != null) {
                    // dialogt returns its buttons in an array, with index 0 used as cancel and 1
                    // as upload; upload closes the notice before opening ThemeUploadActivity.
                    View[] v1 = dialogUtils.dialogt("",
                            "" +
                                    "• 用户上传文件即视为对其上传的内容拥有全部的版权或足够的转载权利使其被允许上传该文件。对无足够权利而上传此文件的行为，权利人有权通知我们的游戏王对其删除处理。我们的游戏王并不承诺如此处理并不承担上述行为造成的一切责任。\n" +
                                    "• 用户上传的文件不应当包含不适当的内容，包括但不限于：\n" +
                                    "*侵犯或意图侵犯他人合法权益的。\n" +
                                    "*对他人恶意毁损、造成或意图造成不良影响的。\n" +
                                    "*宣传反动、色情、赌博及类似违法行为的。\n" +
                                    "查证含有上述内容的，我们的游戏王有权视情节进行删除处理直至通知警方介入调查。我们的游戏王不承担上述内容所造成的一切责任。\n" +
                                    "*上面两条最后一句［我们的游戏王］都包括［我们的游戏王、示例作者、示例团队］\n" +
                                    "• 压缩包必须是textures文件夹压缩的,然后textures文件夹里存放卡背,决斗盘,背景之类的文件，\n" +
                                    "所上传的主题内容格式必须按照要求,具体可参照官方主题《官方原版主题》\n" +
                                    "压缩包只能为zip,不能加密\n" +
                                    "压缩包内不可有图片以外的文件,图片只能是png或jpg\n" +
                                    "主题预览图至少有一张是决斗界面的截图");
                    Button negative = (Button) v1[0];
                    Button positive = (Button) v1[1];
                    negative.setText("取消");
                    positive.setText("上传");
                    negative.setOnClickListener(view -> dialogUtils.dis());
                    positive.setOnClickListener(view -> {
                        dialogUtils.dis();
                        startActivity(new Intent(this, ThemeUploadActivity.class));
                    });
                } else {
                    OYUtil.show("还没登录喵~");
                    userManagement.logInUser(this);
                }
                break;
            case R.id.xl_yyxz:
                // Notice only: its single button just dismisses the dialog.
                dialogUtils.dialogt1("", "• 用户下载、使用其他用户所上传的主题包即代表其明确可能存在的风险，此风险与我们的游戏王无关，我们的游戏王、示例作者、示例团队不承担其可能造成的一切责任")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUtils.dis();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ZIP_SELECT:
                // Back from the picker without its result brings no intent.
                if (data == null)
                    return;
                // The path from the picker is kept so the 700 permission result can still use it.
                currentZipPath = data.getStringExtra("path");
                // An empty or missing path extra ends handling without calling yyzt.
                if (TextUtils.isEmpty(currentZipPath))
                    return;
                if (FilePermissionUtil.isDataPermissionAndRequest(this, 700))
                    oyUtil.yyzt(this, currentZipPath);
                break;
            case 700:
                // Retries yyzt with whichever zip was pending when the permission request started.
                if (FilePermissionUtil.isGetPermissionOk(this, data))
                    oyUtil.yyzt(this, currentZipPath);
        }
    }
}
