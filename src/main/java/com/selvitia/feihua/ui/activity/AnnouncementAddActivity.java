/*
 * Lets the user enter a title and a body and saves them as a new GongGao record through Bmob.
 * onCreate inflates the layout, then calls csh to bind the views and set gj and du, then sets up
 * the toolbar. A click on the add button checks that both trimmed fields are non-empty, opens du's
 * loading dialog and saves. The save callback closes the dialog and either finishes the activity
 * or passes the BmobException to gj.
 */
package com.selvitia.feihua.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.GongGao;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

/*
添加公告
 */

public class AnnouncementAddActivity extends BaseActivity implements View.OnClickListener {

    Button ggadd_add, ggadd_back;
    EditText ggadd_bt, ggadd_nr;
    OYUtil gj;
    private DialogUtils du;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gonggao_add);

        // csh must run first because it assigns gj, which the toolbar call on the next line uses;
        // in the reverse order that call would dereference a null field.
        csh();
        gj.cshToolbar(findViewById(R.id.toolbar),"返回");
    }

    private void csh() {
        ggadd_add = findViewById(R.id.ggadd_add);

        ggadd_nr = findViewById(R.id.ggadd_nr);
        ggadd_bt = findViewById(R.id.ggadd_bt);
        gj = OYUtil.getdx(this);
        du = DialogUtils.getInstance(this);
        ggadd_add.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ggadd_add:
                final String bt = ggadd_bt.getText().toString().trim();
                final String nr = ggadd_nr.getText().toString().trim();
                // Both values are trimmed, so input made only of spaces counts as empty and goes
                // to the else branch without any network call.
                if (!bt.equals("") && !nr.equals("")) {
                    du.dialogj1("", "加载中,请稍等");
                    GongGao gongGao = new GongGao();
                    gongGao.setBiaoti(bt);
                    gongGao.setNeirong(nr);
                    gongGao.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            if (e == null) {
                                // du.dis is called in both branches, so the loading dialog opened
                                // above closes once the save returns, whether it succeeded or
                                // failed.
                                du.dis();
                                gj.show("添加成功");
                                finish();
                            } else {
                                du.dis();
                                gj.toastBmobException(view, "添加失败", e);
                            }
                        }
                    });
                } else {
                    gj.show("信息未填完整");
                }
                break;
        }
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
