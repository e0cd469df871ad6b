/*
 * Lists the themes the signed-in user has uploaded, most recently updated first, in a vertical
 * RecyclerView. onCreate shows a loading dialog and, when a user is signed in, queries themes
 * whose ztuser is that user. The callback then shows either the empty-state text, the list through
 * ThemeShenheAdapter, or a failure message. With no user no query runs, and the screen stays
 * blank.
 */
package com.selvitia.feihua.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.Zhuti;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.ThemeShenheAdapter;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.util.List;

/**
 * @description: 我的上传主题
 */
public class ThemeShenheActivity extends BaseActivity {

    private OYUtil oyUtil;
    private DialogUtils dialogUtils;
    private RecyclerView rv_list;
    TextView emptyStateText;
    ThemeShenheAdapter themeShenheAdapter;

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
        setContentView(R.layout.zhuti_shenhe);
        oyUtil = OYUtil.getdx(this);
        dialogUtils = DialogUtils.getInstance(this);
        // The loading dialog is dismissed in both branches of the query callback, or at once
        // when no user is signed in.
        dialogUtils.dialogj1("", "加载中");
        rv_list = findViewById(R.id.rv_list);
        emptyStateText = findViewById(R.id.sh_nos);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        oyUtil.cshToolbar(toolbar, "我的上传");
        // The empty-state text starts hidden and is shown only by the query callback once the
        // outcome is known.
        emptyStateText.setVisibility(View.GONE);
        UserManagement dx = UserManagement.getDx();
        if (dx.getUser() != null) {
            BmobQuery<Zhuti> bmobQuery = new BmobQuery<>();
            bmobQuery.addWhereEqualTo("ztuser", dx.getUser());
            // The leading minus sorts by updatedAt descending, so the most recently changed upload
            // comes first.
            bmobQuery.order("-updatedAt");
            bmobQuery.findObjects(new FindListener<Zhuti>() {
                @Override
                public void done(List<Zhuti> list, BmobException e) {
                    if (e == null) {
                        dialogUtils.dis();
                        if (list.size() == 0) {
                            // An empty result shows the empty-state text with the wording the
                            // layout gives it and hides the list.
                            emptyStateText.setVisibility(View.VISIBLE);
                            rv_list.setVisibility(View.GONE);
                        }else{
                            emptyStateText.setVisibility(View.GONE);
                             themeShenheAdapter = new ThemeShenheAdapter(ThemeShenheActivity.this,list);
                            rv_list.setAdapter(themeShenheAdapter);
                        }
                    } else {
                        dialogUtils.dis();
                        emptyStateText.setVisibility(View.VISIBLE);
                        rv_list.setVisibility(View.GONE);
                        // On failure the same text view is reused, but its wording is replaced
                        // with a failure notice and the error itself goes to a toast.
                        emptyStateText.setText("查询失败");
                        oyUtil.show("查询失败" + e);
                    }
                }
            });
        } else {
            // Without a user the empty-state text stays hidden, so neither the list nor any
            // message appears.
            dialogUtils.dis();
        }


    }
}
