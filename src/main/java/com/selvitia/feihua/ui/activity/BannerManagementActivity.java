/*
 * Shows GuangGao banners from Bmob, newest first, in a ListView through BannerListAdapter, and its
 * button opens BannerAddActivity. csh binds the views and sets du before it calls ggcsh, whose
 * callback closes the loading dialog that ggcsh opens. A result with request code 234 replaces a
 * banner's image in two steps. The picked file is uploaded first. The row that the adapter reports
 * through getpo then has its gg_tp field updated on the server, and after that in the adapter.
 */
package com.selvitia.feihua.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.BannerListAdapter;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.io.File;
import java.util.List;

//广告管理
public class BannerManagementActivity extends Activity implements View.OnClickListener {
    private OYUtil gj;
    private Button gl_addgg;
    private ListView gl_lb;
    BannerListAdapter adp;
    private DialogUtils du;
    int poo;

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
        setContentView(R.layout.shezhi_gggl);

        csh();
    }

    private void csh() {
        gl_addgg = findViewById(R.id.gl_addgg);
        gl_lb = findViewById(R.id.gl_gglb);

        gj = OYUtil.getdx(this);
        du = DialogUtils.getInstance(this);
        gl_addgg.setOnClickListener(this);
        gl_addgg.setText("添加广告");
        ggcsh();
    }

    public void ggcsh() {
        du.dialogj1("", "加载中,请稍等");
        BmobQuery<GuangGao> guangGaoBmobQuery = new BmobQuery<>();
        // Descending createdAt puts the newest banner first; unlike the announcement screen, no
        // limit is set on this query.
        guangGaoBmobQuery.order("-createdAt");
        guangGaoBmobQuery.findObjects(new FindListener<GuangGao>() {
            @Override
            public void done(List<GuangGao> list, BmobException e) {
                if (e == null) {
                    // The returned list goes straight to the adapter, and the row positions used
                    // in onActivityResult index into it.
                    adp = new BannerListAdapter(BannerManagementActivity.this, list);
                    gl_lb.setAdapter(adp);
                } else {
                    gj.show("查询广告失败,原因为" + e);
                }
                du.dis();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gl_addgg:
                Intent it = new Intent(this, BannerAddActivity.class);
                startActivity(it);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK and is ignored; a null Uri is skipped before
        // the dialog opens.
        if (requestCode == 234 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                du.dialogj1("", "替换中,请稍等");
                String[] procolumns =
                        {MediaStore.Images.Media.DATA};
                Cursor cursor = this.managedQuery(uri, procolumns, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                // The DATA column of the first cursor row gives the picked image's file path,
                // which BmobFile takes as a File.
                String currentImgPath = cursor.getString(column_index);
                final BmobFile bf =new BmobFile(new File(currentImgPath));
                bf.uploadblock(new UploadFileListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e ==null){
                            // getpo is read only after the upload finishes and is kept in the
                            // final po, so the server update and the local refresh both act on the
                            // same row.
                            final int po = adp.getpo();
                            // Only gg_tp is set on this fresh object, and update targets the
                            // record by the object id of the adapter item at po.
                            GuangGao guangGao =new GuangGao();
                            guangGao.setGg_tp(bf);
                            guangGao.update(((GuangGao)adp.getItem(po)).getObjectId(), new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e ==null){
                                        gj.show("替换图片成功");
                                        // Once the server accepts the change, the adapter's item
                                        // gets the new BmobFile, and setData puts it back at
                                        // position po so the row shows the new image.
                                        GuangGao guangGao1 = (GuangGao)adp.getItem(po);
                                        guangGao1.setGg_tp(bf);
                                        adp.setData(po,guangGao1);
                                    }else {
                                        gj.show("替换图片失败,原因为"+e);
                                    }
                                    // du.dis is called here for the update result and also in the
                                    // upload failure branch, so the replace dialog is closed on
                                    // both paths.
                                    du.dis();
                                }
                            });
                        }else {
                            gj.show("上传图片失败,原因为"+e);
                            du.dis();
                        }
                    }
                });
            }
        }
    }

}
