/*
 * Lets the user pick a theme zip through FileSelectActivity and checks it with OYUtil.checkTheme
 * on a worker thread. On success, a main-thread handler records the path and size in the host
 * activity, and on failure it shows the error text in a dialog. onNext advances only after a
 * package has been stored with a non-zero size.
 */
package com.selvitia.feihua.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseThemeUploadFragment;
import com.selvitia.feihua.ui.activity.FileSelectActivity;
import com.selvitia.feihua.ui.activity.ThemeUploadActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.io.File;

public class ThemeUploadZipFragment extends BaseThemeUploadFragment {
    TextView fz_path;
    TextView fz_xz;
    private ThemeUploadActivity themeActivity;
    OYUtil oyUtil;
    private DialogUtils dialogUtils;

    /**
     * Takes msg.obj as {result text, path}; an empty result is treated as a valid package, and any
     * other text is shown as the error.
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
                if (result.equals("")) {
                    fz_path.setText("已选择主题包" + path);
                    themeActivity.path_zt=path;
                    // The long file length is narrowed to int for zt_size, which onNext checks
                    // against zero.
                    themeActivity.zt_size= (int) new File(path).length();

                } else {
                    dialogUtils.dialogt1("主题包格式错误", result)
                            .setOnClickListener(v -> dialogUtils.dis());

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
        View view = inflater.inflate(R.layout.fragment_zs_zip, null);
        oyUtil = OYUtil.getdx(getActivity());
        dialogUtils = DialogUtils.getInstance(getActivity());

        fz_path = view.findViewById(R.id.fz_path);
        fz_xz = view.findViewById(R.id.fz_xz);
        fz_xz.setOnClickListener ( v -> {
                // Request code 0 is not checked later; onActivityResult recognises the reply by
                // its TYPE_ZIP result code.
                startActivityForResult(new Intent(getActivity(), FileSelectActivity.class).putExtra("lx", FileSelectActivity.TYPE_ZIP), 0);
        });
        themeActivity= (ThemeUploadActivity) getActivity();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result not marked TYPE_ZIP, and a reply without data, leave the stored package
        // unchanged.
        if (resultCode == FileSelectActivity.TYPE_ZIP) {
            if (data == null) {
                return;
            }
            String wjpath = data.getStringExtra("path");
            dialogUtils.dialogj1("", "检查主题包中,请稍等");
            // The check runs on a new thread, so the waiting dialog stays up until the handler
            // dismisses it.
            new Thread(() -> {

                OYUtil.checkTheme(wjpath, result -> {
                    Message msg = new Message();
                    msg.obj = new String[]{result, wjpath};//将对象装在消息中
                    msg.what = 0;//消息标识
                    handler.sendMessage(msg);//发送消息，Handler的方法

                });

            }).start();

        }
    }

    @Override
    public void onNext() {
        // Both conditions are needed: path_zt stays null until a check passes, and a zero-byte
        // package also blocks the step.
        if (themeActivity.path_zt==null||themeActivity.zt_size==0){
            OYUtil.show("请选择主题包");
        }else {
            themeActivity.nextUpload();
        }

    }
}
