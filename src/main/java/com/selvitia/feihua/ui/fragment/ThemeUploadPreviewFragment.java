/*
 * Shows a summary of the theme gathered in earlier steps, reading the name, description, size,
 * package path, icon and preview paths from the host ThemeUploadActivity, together with the
 * current Bmob user's name. Here the user can still change the description, the icon and the theme
 * package. On onNext it uploads to Bmob as a chain of callbacks: the icon, then the preview images
 * in one batch, then the package, then a Zhuti record. Any failure closes the progress dialog and
 * shows the error, and success calls nextUpload. A newly picked package is checked on a worker
 * thread, and the result reaches the handler on the main thread.
 */
package com.selvitia.feihua.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.bumptech.glide.Glide;
import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.BmobTable.Zhuti;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseThemeUploadFragment;
import com.selvitia.feihua.ui.activity.FileSelectActivity;
import com.selvitia.feihua.ui.activity.ThemeUploadActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.selvitia.feihua.view.Advertisements;
import com.yuyh.library.imgsel.ISNav;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeUploadPreviewFragment extends BaseThemeUploadFragment {

    private ImageView fz_tb;
    private TextView fz_js, fz_user, fz_size, fz_name, fz_ztpath;
    private Button fz_ztcx;
    private LinearLayout llAdvertiseBoard;
    private LayoutInflater inflater;
    private ThemeUploadActivity themeActivity;
    private MyUser mu;
    private OYUtil oyUtil;
    private DialogUtils dialogUtils;
    /**
     * Receives the package-check result posted from the worker thread in onActivityResult; msg.obj
     * is a two-element array of {result text, package path}.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dialogUtils.dis();
                String[] obj = (String[]) msg.obj;
                String result = obj[0];
                String path = obj[1];
                // An empty result is taken as a valid package: the path and size go into the
                // activity and both labels are refreshed. Any other text is shown as the error in
                // a dialog.
                if (result.equals("")) {
                    themeActivity.path_zt=path;
                    // File.length() returns a long, which is narrowed to int here to fit zt_size.
                    themeActivity.zt_size = (int) new File(path).length();
                    fz_ztpath.setText("已选择主题包" + path);
                    fz_size.setText(oyUtil.fileDx(themeActivity.zt_size));
                } else {
                    dialogUtils.dialogt1("该主题包格式错误", result).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUtils.dis();
                        }
                    });


                }

            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        StatUtil.onResume(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPause(getClass().getName());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zs_zs, null);
        oyUtil = OYUtil.getdx(getActivity());
        dialogUtils = DialogUtils.getInstance(getActivity());
        themeActivity= (ThemeUploadActivity) getActivity();

        fz_tb = view.findViewById(R.id.fz_tb);
        fz_js = view.findViewById(R.id.fz_js);
        fz_user = view.findViewById(R.id.fz_user);
        fz_size = view.findViewById(R.id.fz_size);
        fz_name = view.findViewById(R.id.fz_name);
        fz_ztpath = view.findViewById(R.id.fz_ztpath);
        fz_ztcx = view.findViewById(R.id.fz_ztcx);
        llAdvertiseBoard = view.findViewById(R.id.llAdvertiseBoard);
        // Current Bmob user, read once here; xscsh shows its username.
        mu = BmobUser.getCurrentUser(MyUser.class);
        xscsh();
        return view;
    }

    /**
     * Called once from onCreateView; it fills the summary views from the activity's fields and
     * then wires the click listeners for changing the description, package and icon.
     */
    private void xscsh() {
        fz_name.setText(themeActivity.zt_name);
        fz_js.setText(themeActivity.zt_js);
        fz_size.setText(oyUtil.fileDx(themeActivity.zt_size));
        fz_user.setText(mu.getUsername());
        fz_ztpath.setText(themeActivity.path_zt);
        Glide.with(getActivity()).load(themeActivity.path_tubiao).into(fz_tb);

        inflater = LayoutInflater.from(getActivity());
        // 广告栏
        List<String> images = themeActivity.zt_jt;
        // The preview carousel is built from the zt_jt paths filled by the image step, and its
        // view becomes the first child of llAdvertiseBoard.
        Advertisements advertisementsView = new Advertisements(getActivity(),
                true, 3000, 2);
        llAdvertiseBoard.addView(advertisementsView.initView((List) images));

        fz_ztcx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onActivityResult's resultCode == TYPE_ZIP branch,
                // which reads the "path" extra.
                startActivityForResult(new Intent(getActivity(), FileSelectActivity.class).putExtra("lx", FileSelectActivity.TYPE_ZIP), 0);
            }
        });
        fz_js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialoge returns the edit field as views[0] and the confirm button as views[1];
                // the field is prefilled with the current description.
                View[] views = dialogUtils.dialoge("主题介绍", "");
                EditText ed = (EditText) views[0];
                Button qd = (Button) views[1];
                ed.setText(themeActivity.zt_js);
                qd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String texts = ed.getText().toString().trim();
                        // A trimmed empty description is rejected and the dialog stays open.
                        if (texts.equals("")) {
                            OYUtil.show("主题介绍不能为空");
                        } else {
                            themeActivity.zt_js = texts;
                            fz_js.setText(texts);
                            dialogUtils.dis();
                        }
                    }
                });
            }
        });
        fz_tb.setOnClickListener(view -> {
            // Picks a single image; request code 233 is matched in onActivityResult to replace the
            // icon.
            ISNav.getInstance().toListActivity(getActivity(), OYUtil.getPicConfig(1, 7, 10,350,500), 233);

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked here, so a FileSelectActivity result marked TYPE_ZIP is
        // handled whatever request code started it.
        if (resultCode == FileSelectActivity.TYPE_ZIP && data != null) {
            String wjpath = data.getStringExtra("path");
            dialogUtils.dialogj1("", "检查主题包中,请稍等");
            // The check runs off the main thread, and the progress dialog opened above is closed
            // by the handler when the result arrives.
            new Thread(() -> {
                OYUtil.checkTheme(wjpath, result -> {
                    Message msg = new Message();
                    msg.obj = new String[]{result, wjpath};
                    msg.what = 0;
                    handler.sendMessage(msg);

                });
            }).start();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("result");
                // The first path returned by the picker becomes the new icon path and is shown at
                // once.
                themeActivity.path_tubiao=list.get(0);
                Glide.with(getActivity()).load(themeActivity.path_tubiao).into(fz_tb);
            }
        }
    }



    /**
     * 更改广告
     *
     * @param image
     */
    public void reGuanggao(View image) {
        // Replaces child 0, the carousel view added in xscsh, with the given view.
        llAdvertiseBoard.removeViewAt(0);
        llAdvertiseBoard.addView(image);
    }

    @Override
    public void onNext() {
        // Only the package file's existence is checked before the upload starts; the icon and
        // preview paths are used as stored.
        File file = new File(themeActivity.path_zt);
        if (file.exists()) {
            dialogUtils.dialogj1("主题上传中", "上传准备中");
            // uploadBatch takes an array, so the zt_jt list is copied into one.
            String[] previewPaths = new String[themeActivity.zt_jt.size()];
            for (int j = 0; j < themeActivity.zt_jt.size(); j++) {
                previewPaths[j] = themeActivity.zt_jt.get(j);
            }
            BmobFile bmobFile = new BmobFile(new File(themeActivity.path_tubiao));
            // The icon goes first because bmobFile is later stored as the record's icon.
            bmobFile.uploadblock(new UploadFileListener() {
                @Override
                public void onProgress(Integer value) {
                    // 返回的上传进度（百分比）
                    dialogUtils.setMessage("图标上传中" + value + "%");
                }

                @Override
                public void done(BmobException e) {
                    if (e == null) {
                        BmobFile.uploadBatch(previewPaths, new UploadBatchListener() {

                            @Override
                            public void onSuccess(List<BmobFile> files, List<String> urls) {
                                // 1、files-上传完成后的BmobFile集合
                                // 2、urls-上传文件的完整url地址
                                if (urls.size() == previewPaths.length) {
                                    // The package upload runs only when the count of returned URLs
                                    // equals the count of previews, e.g. 3 URLs for 3 previews;
                                    // otherwise this callback does nothing.
                                    final BmobFile themeFile = new BmobFile(new File(themeActivity.path_zt));
                                    themeFile.uploadblock(new UploadFileListener() {

                                        @Override
                                        public void done(BmobException e) {
                                            if (e == null) {
                                                // The record combines the text fields, the uploaded
                                                // package, icon and preview files, the current user
                                                // and the package size; the numeric setters take
                                                // fixed values set here.
                                                Zhuti zt = new Zhuti();
                                                zt.setztname(themeActivity.zt_name);
                                                zt.setztjie(themeActivity.zt_js);
                                                zt.setZtwj(themeFile);
                                                zt.setztuser(BmobUser.getCurrentUser(MyUser.class));
                                                zt.setztxiaci(0);
                                                zt.setZtsh(2);
                                                zt.setztdx(themeActivity.zt_size);
                                                zt.setVercode(3);
                                                zt.setzttb(bmobFile);
                                                zt.setZtjt(files);
                                                zt.save(new SaveListener<String>() {

                                                    @Override
                                                    public void done(String id, BmobException e) {
                                                        // The progress dialog closes before either outcome
                                                        // is reported.
                                                        dialogUtils.dis();
                                                        if (e == null) {
                                                            OYUtil.show("上传成功");
                                                            ((ThemeUploadActivity) getActivity()).nextUpload();
                                                        } else {
                                                            OYUtil.show("主题上传失败,原因为" + e);
                                                        }
                                                    }
                                                });

                                            } else {
                                                // A failed package upload ends the chain; a new
                                                // onNext starts again from the icon upload.
                                                dialogUtils.dis();
                                                OYUtil.show("上传失败,原因为" + e);
                                            }

                                        }

                                        @Override
                                        public void onProgress(Integer value) {
                                            dialogUtils.setMessage("主题上传中" + value + "%");
                                        }
                                    });




                                }
                            }

                            @Override
                            public void onError(int statuscode, String errormsg) {
                                // A batch failure closes the dialog, so the package upload and
                                // record save never run.
                                dialogUtils.dis();
                                OYUtil.show("上传失败,原因为" + errormsg);
                            }

                            @Override
                            public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
                                // curIndex    :   表示当前第几个文件正在上传
                                // curPercent  :   表示当前上传文件的进度值（百分比）
                                // total       :   表示总的上传文件数
                                // totalPercent:   表示总的上传进度（百分比）
                                dialogUtils.setMessage("预览图上传中\n" + curIndex + "/" + total + "\n总进度:" + totalPercent + "%\n当前文件:" + curPercent + "%");

                            }
                        });
                    } else {
                        // An icon upload failure stops the chain before any preview or package
                        // upload begins.
                        dialogUtils.dis();
                        OYUtil.show("上传失败,原因为" + e);
                    }


                }
            });

        } else {
            OYUtil.show("主题文件不存在,请重新选择主题包");
        }

    }
}
