/*
 * Handles the icon step of a theme upload. Tapping the image opens the ISNav picker, and the
 * picked path is stored in path_tubiao on the host ThemeUploadActivity and shown with Glide.
 * onNext moves on to nextUpload only once that path is set, and otherwise shows a toast. The host
 * must be a ThemeUploadActivity, because the fragment casts getActivity() to that type.
 */
package com.selvitia.feihua.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseThemeUploadFragment;
import com.selvitia.feihua.ui.activity.ThemeUploadActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.yuyh.library.imgsel.ISNav;

import java.util.ArrayList;

public class ThemeUploadIconFragment extends BaseThemeUploadFragment {

    ImageView fz_tubiao;
    OYUtil oyUtil;

    private ThemeUploadActivity themeUploadActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zs_tubiao, null);
        fz_tubiao = view.findViewById(R.id.fz_tubiao);
        oyUtil = OYUtil.getdx(getActivity());
        // Opens the image picker with REQUEST_ICON_SELECT, which onActivityResult matches.
        fz_tubiao.setOnClickListener(view1 -> ISNav.getInstance().toListActivity(getActivity(), OYUtil.getPicConfig(1, 7, 10, 350, 500), ThemeUploadActivity.REQUEST_ICON_SELECT));
        // The cast fails with a ClassCastException if any other activity hosts this fragment.
        themeUploadActivity = (ThemeUploadActivity) getActivity();
        return view;
    }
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context context = getActivity();
        // A cancelled pick is ignored, so any earlier icon path and preview stay as they were.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            switch (requestCode) {
                case ThemeUploadActivity.REQUEST_ICON_SELECT:
                    if (data != null) {
                        // The picker returns its paths under "result", and only the first one is
                        // used.
                        ArrayList<String> paths = data.getStringArrayListExtra("result");
                        // The path is stored on the activity, not in this fragment, so nextUpload
                        // and later steps can read it there.
                        themeUploadActivity.path_tubiao = paths.get(0);
                        Glide.with(context).load(themeUploadActivity.path_tubiao).into(fz_tubiao);
                    }
                    break;
            }
        }
    }
    @Override
    public void onNext() {
        // path_tubiao stays null until an image has been picked, so the step cannot be passed
        // without one.
        if (themeUploadActivity.path_tubiao == null) {
            OYUtil.show("请选择主题图标");
        } else {
            themeUploadActivity.nextUpload();
        }
    }
}
