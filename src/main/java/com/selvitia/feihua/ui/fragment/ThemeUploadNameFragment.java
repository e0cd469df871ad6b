/*
 * Collects a theme name and description from two text fields. On onNext it stores the trimmed
 * values in the host activity's zt_name and zt_js and calls nextUpload. If either value is empty,
 * it shows an incomplete-information message and stays on this step.
 */
package com.selvitia.feihua.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseThemeUploadFragment;
import com.selvitia.feihua.ui.activity.ThemeUploadActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

public class ThemeUploadNameFragment extends BaseThemeUploadFragment {
    EditText fz_name;
    EditText fz_js;
    private ThemeUploadActivity themeActivity;
    OYUtil oyUtil;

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
        View view = inflater.inflate(R.layout.fragment_zs_name,null);
        fz_name = view.findViewById(R.id.fz_name);
        fz_js = view.findViewById(R.id.fz_js);
        oyUtil = OYUtil.getdx(getActivity());
        // The cast requires the host to be ThemeUploadActivity, because onNext writes into that
        // activity's fields.
        themeActivity = (ThemeUploadActivity) getActivity();
        return view;
    }

    @Override
    public void onNext() {
        String name = fz_name.getText().toString().trim();
        String jianjie = fz_js.getText().toString().trim();
        // Trimming runs first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(jianjie)) {
            OYUtil.show("信息未填完整");
        } else {
            themeActivity.zt_name=name;
            themeActivity.zt_js=jianjie;
            themeActivity.nextUpload();
        }
    }
}
