/*
 * Runs an exact-name theme search for the keyword passed in the "zt" extra and shows the matches
 * in the same gvitem grid adapter as the theme list. onCreate titles the toolbar with the keyword
 * and calls gv. gv shows a blocking dialog that stays up until the query callback dismisses it.
 */
package com.selvitia.feihua.ui.activity;

import android.os.Bundle;
import android.widget.GridView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.Zhuti;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.gvitem;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.util.List;

public class ThemeSearchListActivity extends BaseActivity {
    private OYUtil oyUtil;
    private DialogUtils dialogUtils;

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
        setContentView(R.layout.zhuti_zhuxian);
        oyUtil = OYUtil.getdx(this);
        dialogUtils = DialogUtils.getInstance(this);
        String zt = getIntent().getStringExtra("zt");
        initToolbar("主题：" + zt);
        gv(zt);
    }

    public void gv(String s) {
        dialogUtils.dialogj1("", "搜索中,请稍等");
        BmobQuery<Zhuti> query = new BmobQuery<Zhuti>();
        // Matching is exact equality on ztname, so a keyword that is only part of a name finds
        // nothing. ztsh 1 and vercode 3 apply the same filter as the theme list, but no row limit
        // is set here.
        query.addWhereEqualTo("ztname", s);
        query.addWhereEqualTo("ztsh", 1);
        query.addWhereEqualTo("vercode", 3);

        // 执行查询方法
        query.findObjects(new FindListener<Zhuti>() {
            @Override
            public void done(List<Zhuti> list, BmobException e) {
                // The dialog is dismissed before branching, so it closes on success and failure
                // alike.
                dialogUtils.dis();
                if (e == null) {
                    if (list != null && list.size() == 0) {
                        // With no matches the grid gets no adapter and stays empty behind the
                        // toast.
                        oyUtil.show("没有这个主题");
                    } else {
                        GridView ygridview = findViewById(R.id.zt_zt);
                        gvitem vb = new gvitem(ThemeSearchListActivity.this, list);
                        ygridview.setAdapter(vb);

                    }
                } else {
                    oyUtil.show("搜索失败" + e);
                }
            }
        });

    }
}
