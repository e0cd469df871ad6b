/*
 * Lists up to 50 GongGao announcements from Bmob, newest first, and offers a button that opens
 * AnnouncementAddActivity. csh binds the views and sets gj and du before it calls ggcsh, so du
 * exists when ggcsh opens its loading dialog. ggcsh turns each returned record into a map and
 * hands the list to AnnouncementAdapter. The query runs only from onCreate through csh.
 */
package com.selvitia.feihua.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.GongGao;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.AnnouncementAdapter;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//公告管理
public class AnnouncementManagementActivity
        extends Activity
        implements View.OnClickListener
{
    AnnouncementAdapter adp;
    Button gl_addgg;
    ListView gl_lb;
    OYUtil gj;
    /**
     * Holds the adapter's rows, one map per announcement with the keys bt, nr and id filled from
     * the title, content and object id. ggcsh appends to this list without clearing it first.
     */
    List<Map<String, Object>> data = new ArrayList<>();
    private DialogUtils du;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shezhi_gggl);

        csh();
    }

    private void csh()
    {
        gl_addgg = findViewById(R.id.gl_addgg);
        gl_lb = findViewById(R.id.gl_gglb);

        gj = OYUtil.getdx(this);
        du = DialogUtils.getInstance(this);
        gl_addgg.setText("添加公告");
        gl_addgg.setOnClickListener(this);

        ggcsh();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.gl_addgg:
                Intent it = new Intent(this, AnnouncementAddActivity.class);
                startActivity(it);
                break;
        }
    }

    //初始化公告管理
    private void ggcsh()
    {

        du.dialogj1("", "加载中,请稍等");
        BmobQuery<GongGao> bmobQuery = new BmobQuery<>();
        bmobQuery.setLimit(50);
        // The leading minus sorts createdAt in descending order, so together with the limit of 50
        // the list holds the 50 newest records.
        bmobQuery.order("-createdAt");
        bmobQuery.findObjects(new FindListener<GongGao>()
        {
            @Override
            public void done(List<GongGao> list, BmobException e)
            {
                if (e == null)
                {
                    for (GongGao g : list)
                    {
                        Map<String, Object> map = new HashMap<>();
                        map.put("bt", g.getBiaoti());
                        map.put("nr", g.getNeirong());
                        map.put("id", g.getObjectId());
                        data.add(map);
                    }
                    // An empty result leaves the ListView without an adapter and only reports that
                    // there are no announcements.
                    if (data.size() == 0)
                    {
                        gj.show("无公告");
                    }
                    else
                    {
                        adp = new AnnouncementAdapter(AnnouncementManagementActivity.this, data);
                        gl_lb.setAdapter(adp);
                    }
                }
                else
                {
                    // The exception is joined to the message text through its toString.
                    gj.show("查询失败,原因为" + e);
                }
                // Closing the dialog after the if/else covers both the success and the failure
                // path.
                du.dis();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        StatUtil.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatUtil.onPause(this);
    }
}
