/*
 * Shows one theme record fetched from Bmob by the "id" intent extra, and lets the user download
 * its zip or, once a complete copy is on disk, pass that copy to yyzt. onCreate shows a loading
 * dialog and calls initViews. The query callback in initViews fills the views and sets the shared
 * fields themeSize, themeFile, themeName and path, which the download button and downloadZt read
 * later. Request code 700 links the storage-permission request in the button handler to
 * onActivityResult, which retries yyzt with the same path.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.Zhuti;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.FilePermissionUtil;
import com.selvitia.feihua.util.IntentUtil;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.selvitia.feihua.view.Advertisements;

import java.io.File;
import java.util.List;

public class ThemeDetailedActivity extends BaseActivity {
     Toolbar toolbar;
     OYUtil oyUtil;
     LayoutInflater inflater;
     /**
      * Byte size from the theme record; a local zip counts as complete only when its length equals
      * this.
      */
     int themeSize;
     private TextView downloadCountText, descriptionText, downloadButtonText, zt_xx_user;
     /**
      * path is the local zip location and is set only after the query succeeds; themeName feeds
      * the save name in downloadZt, so both point to the same file.
      */
     String path, themeName;
     private LinearLayout ll_layout;
     BmobFile themeFile;
     private ImageView iv_icon;
     private TextView tv_name;
     private LinearLayout llAdvertiseBoard;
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
         setContentView(R.layout.theme_detailed_activity);
         oyUtil = OYUtil.getdx(this);
         dialogUtils = DialogUtils.getInstance(this);
         // The loading dialog stays up until the query callback dismisses it, on success or
         // failure.
         dialogUtils.dialogj1("", "加载中,请稍等");
         toolbar = findViewById(R.id.toolbar);
         oyUtil.cshToolbar(toolbar, "主题详情");
         String id = getIntent().getStringExtra("id");
         inflater = LayoutInflater.from(this);
         initViews(id);
     }

     private void initViews(final String id) {
         llAdvertiseBoard = findViewById(R.id.llAdvertiseBoard);
         zt_xx_user = findViewById(R.id.zt_xx_user);
         downloadCountText = findViewById(R.id.zt_xx_xc);
         descriptionText = findViewById(R.id.zt_xx_jj);
         downloadButtonText = findViewById(R.id.zt_xx_xz);
         tv_name = findViewById(R.id.tv_name);
         iv_icon = findViewById(R.id.iv_icon);
         ll_layout = findViewById(R.id.ll_layout);
         BmobQuery<Zhuti> bmob = new BmobQuery<>();
         // Pulls the linked ztuser object into the result, so its username and objectId can be
         // read in the callback without a second query.
         bmob.include("ztuser");
         bmob.getObject(id, new QueryListener<Zhuti>() {
             @Override
             public void done(Zhuti zhuti, BmobException e) {
                 if (e == null) {
                     // themeSize must be set before the existence check below and before any
                     // button click compares file lengths.
                     themeSize = zhuti.getztdx();
                     downloadButtonText.setText("下载(" + oyUtil.fileDx(themeSize) + ")");
                     oyUtil.tuxian(zhuti.getzttb(), iv_icon);
                     tv_name.setText(zhuti.getztname());
                     descriptionText.setText(zhuti.getztjie());
                     themeFile = zhuti.getZtwj();
                     themeName = zhuti.getztname();
                     zt_xx_user.setText(zhuti.getztuser().getUsername());
                     downloadCountText.setText(zhuti.getztxiaci() + "次下载");
                     dialogUtils.dis();
                     zt_xx_user.setOnClickListener(view -> startActivity(IntentUtil.getUserInfoIntent(ThemeDetailedActivity.this, zhuti.getztuser().getObjectId())));
                     // Same folder and file name that downloadZt saves to, so a finished download
                     // is found here on the next visit.
                     path = OYUtil.PATH_GEN + "ourygo/YGO_Theme/" + themeFileName(zhuti.getztname());
                     // A file of the wrong length, such as a partial download, keeps the download
                     // label, so the button fetches it again.
                     if (new File(path).exists() && new File(path).length() == themeSize) {
                         downloadButtonText.setText("应用");
                     }
                     //添加主题预览图轮播
                     llAdvertiseBoard.addView(new Advertisements(ThemeDetailedActivity.this, true, 3000, 1)
                             .initView((List) zhuti.getZtjt()));
                 } else {
                     dialogUtils.dis();
                     OYUtil.show("加载失败" + e.getMessage());
                     // A failed query closes the screen after showing the error.
                     finish();
                 }
             }
         });
         downloadButtonText.setOnClickListener(v -> {
             // Both branches without a complete local copy call downloadZt; a matching copy needs
             // storage permission first, and if permission must be requested, the result comes
             // back through onActivityResult with code 700.
             if (id != null) {
                 if (new File(path).exists()) {
                     if (new File(path).length() == themeSize) {
                         if (FilePermissionUtil.isDataPermissionAndRequest(this, 700)) {
                             oyUtil.yyzt(this, path);
                         }
                     } else {
                         downloadZt(id);
                     }
                 } else {
                     downloadZt(id);
                 }
             }
         });
         // post runs after layout, so getWidth returns the real width; the board is then sized to
         // half its width, e.g. 1080 px wide gives 540 px tall.
         llAdvertiseBoard.post(() -> {
             int viewWidth = llAdvertiseBoard.getWidth();
             int viewHeight = viewWidth / 2;
             LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
             llAdvertiseBoard.setLayoutParams(lp);
         });
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         // Only the 700 request from the button handler ends here; path is still the value set by
         // the query callback.
         if (requestCode == 700 && FilePermissionUtil.isGetPermissionOk(this, data))
             oyUtil.yyzt(this, path);
     }

     /**
      * Keeps only the last path segment of name plus .zip, e.g. a/b gives b.zip.
      */
     private static String themeFileName(String name) {
         return new File(name + ".zip").getName();
     }

     public void downloadZt(final String id) {
         // dialogj returns the dialog's middle button, reused here as a cancel control that stops
         // the transfer of themeFile.
         Button dialogtMid = dialogUtils.dialogj("", "下载准备中");
         dialogtMid.setText("取消");
         dialogtMid.setOnClickListener(view -> {
             themeFile.cancel();
             OYUtil.show("取消下载");
             dialogUtils.dis();
         });
         File saveFile = new File(OYUtil.PATH_GEN + "ourygo/YGO_Theme/", themeFileName(themeName));
         themeFile.download(saveFile, new DownloadFileListener() {

             @Override
             public void done(String savePath, BmobException e) {
                 if (e == null) {
                     // A bare Zhuti carrying only the increment updates just the ztxiaci counter
                     // of record id; the update's result is ignored and the UI does not wait for
                     // it.
                     Zhuti zhuti = new Zhuti();
                     zhuti.increment("ztxiaci");
                     zhuti.update(id, new UpdateListener() {

                         @Override
                         public void done(BmobException updateException) {
                         }
                     });
                     OYUtil.show("下载成功,保存路径:" + savePath);
                     // The label switches so the next click finds the complete file and goes to
                     // yyzt.
                     downloadButtonText.setText("应用");
                     dialogUtils.dis();
                 } else {
                     OYUtil.show("下载失败" + e);
                     dialogUtils.dis();
                 }
             }

             @Override
             public void onProgress(Integer value, long networkSpeed) {
                 // value is the percentage reported by the Bmob download, shown live in the open
                 // dialog.
                 dialogUtils.setMessage("下载中" + value + "%");
             }
         });
     }
 }
