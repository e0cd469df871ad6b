/*
 * Lets the user browse storage with a ChioceFileView and sends one chosen path back to the calling
 * activity. The caller passes an int extra "lx" that picks one of the TYPE_ constants, and a
 * "path" extra that sets the starting directory. For the file types, tapping a file whose name
 * ends with the expected suffix sets the result code to that type and finishes with the path in
 * the "path" extra. Any other file shows a hint and leaves the screen open. For TYPE_PATH, file
 * taps are ignored and the confirm menu item returns the current location with a trailing slash.
 * Back navigation returns code -1 with an empty path.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.cc.chioceFileListView.ChioceFileView;
import com.cc.chioceFileListView.OnChioceFileListener;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.io.File;

/**
 * 文件选择Activity
 */
public class FileSelectActivity extends BaseActivity {
    // 选zip
    public static final int TYPE_ZIP = 0;
    // 选图片
    public static final int TYPE_PIC = 1;
    // 选卡表
    public static final int TYPE_LIFLIST = 2;
    // 选残局存档
    public static final int TYPE_SINGLE_CUBDANG = 3;
    // 选卡片数据库
    public static final int TYPE_CDB = 4;
    // 选择路径
    public static final int TYPE_PATH = 5;

    /**
     * Set only for TYPE_PATH, during the title switch in onCreate. onCreateOptionsMenu reads it to
     * decide whether to inflate the confirm menu.
     */
    private boolean ispath=false;
    /**
     * Overwritten in onCreate from the "lx" extra; a missing extra gives -1, which matches no
     * TYPE_ constant.
     */
    int selectType = TYPE_ZIP;
    private OYUtil oyUtil;
    private ChioceFileView chioceFileView;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oyUtil= OYUtil.getdx(this);
        Intent intent = getIntent();
        // With -1 no title is set and no confirm menu appears, and every file tap falls to the -1
        // case of the listener.
        selectType = intent.getIntExtra("lx", -1);
        String path=intent.getStringExtra("path");
        // The view is built in code and supplies its own Toolbar, which becomes the action bar
        // below.
        chioceFileView = new ChioceFileView(this, null);
        Toolbar tool=chioceFileView.getTool();
        switch (selectType){
            case TYPE_ZIP:
                tool.setTitle("zip选择");
                break;
            case TYPE_PIC:
                tool.setTitle("图片选择");
                break;
            case TYPE_LIFLIST:
                tool.setTitle("卡表选择");
                break;
            case TYPE_SINGLE_CUBDANG:
                tool.setTitle("残局存档选择");
                break;
            case TYPE_CDB:
                tool.setTitle("数据库选择");
                break;
            case TYPE_PATH:
                ispath=true;
                tool.setTitle("路径选择");
                break;
        }
        chioceFileView.setDefaultPath(path);
        // Runs after the switch, so ispath already holds its final value when the options menu is
        // later built for this toolbar.
        setSupportActionBar(tool);
        tool.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        tool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel result: code -1 with an empty path, the same as the back-key handler
                // sets.
                Intent intent = new Intent();
                intent.putExtra("path", "");
                setResult(-1, intent);
                finish();
            }
        });
        // Routes toolbar menu clicks to onMenuItemClick, which acts only on the confirm item.
        tool.setOnMenuItemClickListener(onMenuItemClick);
        chioceFileView.setOnChioceFileListener(new OnChioceFileListener() {
            @Override
            public void onChioceFile(int choice, File file) {
                // Suffix checks are case-sensitive tests on the full path string, so a file named
                // a.ZIP is rejected for TYPE_ZIP.
                String msg = file.toString();
                switch (selectType){
                    case TYPE_PATH:
                        // 路径选择通过菜单确定按钮返回
                        break;
                    case TYPE_ZIP:
                        if (msg.endsWith(".zip")) {
                            Intent intent = new Intent();
                            intent.putExtra("path", file.toString());
                            // The result code is the selection type itself, so the caller can tell
                            // which kind of file came back.
                            setResult(TYPE_ZIP, intent);
                            finish();
                        } else {
                            oyUtil.show("请选择zip后缀的文件");
                        }
                        break;
                    case TYPE_PIC:
                        // Accepts three image suffixes: /sdcard/a.jpg is returned, while
                        // /sdcard/a.jpeg gets the hint instead.
                        if (msg.endsWith(".png") || msg.endsWith(".jpg") || msg.endsWith(".bmp"))
                        {
                            Intent intent = new Intent();
                            intent.putExtra("path", msg);
                            setResult(TYPE_PIC, intent);
                            finish();
                        } else {
                            oyUtil.show("请选择png/jpg/bmp后缀的文件");
                        }
                        break;
                    case TYPE_LIFLIST:
                        if (msg.endsWith(".conf")) {
                            Intent intent = new Intent();
                            intent.putExtra("path", file.toString());
                            setResult(TYPE_LIFLIST, intent);
                            finish();
                        } else {
                            oyUtil.show("请选择conf后缀的文件");
                        }
                        break;
                    case TYPE_SINGLE_CUBDANG:
                        if (file.toString().endsWith(".cjcd")) {
                            Intent intent = new Intent();
                            intent.putExtra("path", file.toString());
                            setResult(TYPE_SINGLE_CUBDANG, intent);
                            finish();

                        } else {
                            oyUtil.show("请选择cjcd后缀的文件");
                        }
                        break;
                    case TYPE_CDB:

                        if (file.toString().endsWith(".cdb")) {
                            Intent intent = new Intent();
                            intent.putExtra("path", file.toString());
                            setResult(TYPE_CDB, intent);
                            finish();

                        } else {
                            oyUtil.show("请选择cdb后缀的文件");
                        }
                        break;
                    // Reached only when no "lx" extra was given.
                    case -1:
                        oyUtil.show("请在想选的目录下点确定按钮");
                        break;
                }

            }
        });
        // The toolbar and both listeners are configured before the view becomes the content.
        setContentView(chioceFileView);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Only path selection gets a confirm button; the other types finish when a matching file
        // is tapped.
        if(ispath){
            getMenuInflater().inflate(R.menu.menu_qd,menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if(itemId==R.id.action_qd){
                Intent intent = new Intent();
                // Appends "/" to the string form of chioceFileView.getfile(), so a value printing
                // as /sdcard/ygo is returned as /sdcard/ygo/.
                intent.putExtra("path", chioceFileView.getfile()+"/");
                setResult(TYPE_PATH, intent);
                finish();
            }
            // Reports every menu click as handled, including items other than the confirm button.
            return true;
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the same cancel result as the toolbar back arrow before finishing, and the event is
        // still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("path", "");
            setResult(-1, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
