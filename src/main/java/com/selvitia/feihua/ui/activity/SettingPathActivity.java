/*
 * Shows the two stored paths and lets the user replace either one through FileSelectActivity. A
 * tap on a path row starts the picker with a type constant, and that same constant is the request
 * code. The picker's reply comes back through onActivityResult, which writes the chosen path into
 * the path preferences under the key for that type. It then redraws both rows from the
 * preferences, so the rows show what is stored rather than what was picked.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.SharedPreferenceUtil;
import com.selvitia.feihua.util.StatUtil;

import java.io.File;

/**
 * 路径设置:游戏目录(ygopath)和卡片数据库(cdbpath),用FileSelectActivity选择
 */
public class SettingPathActivity extends BaseActivity {
    private TextView tv_ygopath, tv_cdbpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_path_activity);
        initToolbar("路径设置");
        tv_ygopath = findViewById(R.id.tv_ygopath);
        tv_cdbpath = findViewById(R.id.tv_cdbpath);
        tv_ygopath.setOnClickListener(v -> select(FileSelectActivity.TYPE_PATH, SharedPreferenceUtil.getYgopath()));
        // The database picker opens in the folder that holds the current database file, not at the
        // file itself. getParent returns null when the stored path has no parent part.
        tv_cdbpath.setOnClickListener(v -> select(FileSelectActivity.TYPE_CDB, new File(SharedPreferenceUtil.getCdbpath()).getParent()));
        show();
    }

    private void select(int lx, String path) {
        Intent intent = new Intent(this, FileSelectActivity.class);
        intent.putExtra("lx", lx);
        intent.putExtra("path", path);
        // lx serves as both the picker mode extra and the request code, and onActivityResult
        // compares that request code with the result code.
        startActivityForResult(intent, lx);
    }

    private void show() {
        tv_ygopath.setText(SharedPreferenceUtil.getYgopath());
        tv_cdbpath.setText(SharedPreferenceUtil.getCdbpath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FileSelectActivity answers a pick with its TYPE_ constant as the result code.
        if (data == null || resultCode != requestCode)
            return;
        // Any matching code other than TYPE_PATH is stored as the database path, so a TYPE_CDB
        // reply writes cdbpath.
        String key = resultCode == FileSelectActivity.TYPE_PATH ? "ygopath" : "cdbpath";
        SharedPreferenceUtil.getSharePath().edit().putString(key, data.getStringExtra("path")).apply();
        // The rows are redrawn from the preferences just written, so they reflect the stored
        // value.
        show();
    }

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
}
