/*
 * Binds three switches and two spinners to stored settings. Each widget starts from the current
 * value read through SharedPreferenceUtil and writes every change straight back with apply, so
 * leaving the screen needs no save step. The switches store booleans in the preferences that
 * getShareKaiguan returns. Both spinners store the selected position as an int in getShareType.
 */
package com.selvitia.feihua.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.view.View;

import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.SharedPreferenceUtil;
import com.selvitia.feihua.util.StatUtil;

/**
 * 各种开关:"kaiguan"里的zygx,spmz,scwz和"type"里的imagexs,intent_browser
 */
public class SettingSwitchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_switch_activity);
        initToolbar("各种开关");
        SharedPreferences kaiguan = SharedPreferenceUtil.getShareKaiguan();
        bindSwitch(R.id.sw_zygx, "zygx", SharedPreferenceUtil.getKgZyToast(), kaiguan);
        bindSwitch(R.id.sw_spmz, "spmz", SharedPreferenceUtil.getKgSpDialog(), kaiguan);
        bindSwitch(R.id.sw_scwz, "scwz", SharedPreferenceUtil.getKgUploadLocation(), kaiguan);
        bindSpinner(R.id.sp_imagexs, "imagexs", SharedPreferenceUtil.getImageXs());
        bindSpinner(R.id.sp_browser, "intent_browser", SharedPreferenceUtil.getBrowserIntent());
    }

    /**
     * value comes from a SharedPreferenceUtil getter, while key names where changes are written.
     * That getter must read the same key for the switch to reopen in its saved state.
     */
    private void bindSwitch(int id, String key, boolean value, SharedPreferences sp) {
        CompoundButton sw = findViewById(id);
        // The start value is set before the listener is attached, so setting it writes nothing
        // back.
        sw.setChecked(value);
        sw.setOnCheckedChangeListener((buttonView, isChecked) -> sp.edit().putBoolean(key, isChecked).apply());
    }

    private void bindSpinner(int id, String key, int value) {
        Spinner spinner = findViewById(id);
        // The stored int is used directly as the item position, so it must lie within the
        // spinner's entries. A Spinner may still report this initial selection later, which only
        // rewrites the same position.
        spinner.setSelection(value);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Both spinners write into the type preferences, whichever key they are bound to.
                SharedPreferenceUtil.getShareType().edit().putInt(key, position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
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
