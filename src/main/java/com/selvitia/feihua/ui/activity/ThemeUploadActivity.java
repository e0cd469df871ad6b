/*
 * Runs a five-step theme upload wizard: name, icon, images, zip file and preview, each a fragment
 * shown in the sc_frage container. The next button hands control to the current step fragment
 * through onNext, while nextUpload and last move currentState one step forward or back and swap
 * fragments. Each step is added on its first visit and later only hidden or shown, so its views
 * keep their input. onActivityResult forwards activity results to every attached fragment, nested
 * ones included.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.base.BaseThemeUploadFragment;
import com.selvitia.feihua.ui.fragment.ThemeUploadIconFragment;
import com.selvitia.feihua.ui.fragment.ThemeUploadImageFragment;
import com.selvitia.feihua.ui.fragment.ThemeUploadNameFragment;
import com.selvitia.feihua.ui.fragment.ThemeUploadPreviewFragment;
import com.selvitia.feihua.ui.fragment.ThemeUploadZipFragment;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 主题上传
 */
public class ThemeUploadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both request codes fit in 16 bits, so results under them pass the filter in onActivityResult
     * and reach every fragment.
     */
    public static final int REQUEST_ICON_SELECT = 0;
    public static final int REQUEST_IMAGE_SELECT = 1;

    /**
     * Wizard steps in order. nextUpload() and last() move one step at a time. STATE_FINAL means no
     * step fragment is shown.
     */
    private static final int STATE_NAME_MESSAGE = 0;
    private static final int STATE_ICON = 1;
    private static final int STATE_IMAGE = 2;
    private static final int STATE_ZIP = 3;
    private static final int STATE_PREVIEW = 4;
    private static final int STATE_FINAL = 5;

    public OYUtil gj;
    private ThemeUploadNameFragment nameFragment;
    private ThemeUploadIconFragment iconFragment;
    private ThemeUploadImageFragment imageFragment;
    private ThemeUploadZipFragment zipFragment;
    public ThemeUploadPreviewFragment previewFragment;
    public TextView tv_upload;
    public TextView tv_last;
    public FragmentManager fragmentManager;
    /**
     * The step fragment currently shown. Every transition hides it before showing the next, and
     * fragmentcsh sets it at the end of onCreate, before any click can run a transition.
     */
    private BaseThemeUploadFragment baseFragment;

    private int currentState;
    /**
     * Upload values shared by the wizard steps. Apart from the empty zt_jt list created in
     * onCreate and zt_size starting at 0, this class never assigns them.
     */
    public String zt_name;
    public String path_tubiao;
    public String zt_js;
    public List<String> zt_jt;
    public String path_zt;
    public Integer zt_size = 0;


    @Override
    protected void onResume() {
        super.onResume();
        StatUtil.onResume(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatUtil.onPause(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps and their input live in this instance's fields, so a new instance starts
        // again at the name step instead of taking the old step pages back.
        super.onCreate(null);
        setContentView(R.layout.theme_upload_activity);
        gj = OYUtil.getdx(this);
        tv_upload = findViewById(R.id.tv_upload);
        tv_last = findViewById(R.id.tv_last);
        nameFragment = new ThemeUploadNameFragment();
        iconFragment = new ThemeUploadIconFragment();
        imageFragment = new ThemeUploadImageFragment();
        zipFragment = new ThemeUploadZipFragment();
        previewFragment = new ThemeUploadPreviewFragment();
        fragmentManager = getSupportFragmentManager();
        currentState = STATE_NAME_MESSAGE;
        zt_jt = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        gj.cshToolbar(toolbar, "主题上传");
        // The back button is hidden on the first step; nextUpload shows it on leaving that step
        // and last hides it again on returning.
        tv_last.setVisibility(View.GONE);
        tv_upload.setText("下一步");
        tv_upload.setOnClickListener(this);
        tv_last.setOnClickListener(this);

        // fragmentcsh needs the step fragments and fragmentManager created above.
        fragmentcsh();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_upload) {
            // The current step decides in onNext whether to advance; the click itself does not
            // move the wizard.
            baseFragment.onNext();

        } else if (i == R.id.tv_last) {
            last();
        }
    }

    /**
     * Moves back one step. The target was shown on the way forward, so it is normally already
     * added and the show branch runs; going from icon back to name shows the fragment added by
     * fragmentcsh.
     */
    private void last() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        BaseThemeUploadFragment fragment = null;
        switch (currentState) {
            case STATE_NAME_MESSAGE:
                currentState = STATE_FINAL;
                break;
            case STATE_ICON:
                currentState = STATE_NAME_MESSAGE;
                fragment = nameFragment;
                tv_last.setVisibility(View.GONE);
                break;
            case STATE_IMAGE:
                currentState = STATE_ICON;
                fragment = iconFragment;
                break;
            case STATE_ZIP:
                currentState = STATE_IMAGE;
                fragment = imageFragment;
                break;
            case STATE_PREVIEW:
                currentState = STATE_ZIP;
                fragment = zipFragment;
                // Leaving the preview step restores the label that nextUpload changed to 上传.
                tv_upload.setText("下一步");
                break;
        }
        if (currentState != STATE_FINAL) {
            // Adding only on the first visit keeps one instance of each step in the container,
            // since adding an already added fragment throws.
            if (!fragment.isAdded()) {
                ft.hide(baseFragment).add(R.id.sc_frage, fragment).commit();
            } else {
                ft.hide(baseFragment).show(fragment).commit();
            }
            baseFragment = fragment;
        }
    }

    /**
     * Moves forward one step, hiding the current fragment and adding or showing the next. It also
     * updates the buttons: back appears after the first step, and next reads 上传 on the preview
     * step.
     */
    public void nextUpload() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        BaseThemeUploadFragment fragment = null;
        switch (currentState) {
            case STATE_NAME_MESSAGE:
                tv_upload.setText("下一步");
                tv_last.setVisibility(View.VISIBLE);
                currentState = STATE_ICON;
                fragment = iconFragment;
                break;
            case STATE_ICON:
                tv_upload.setText("下一步");
                currentState = STATE_IMAGE;
                fragment = imageFragment;
                break;
            case STATE_IMAGE:
                tv_upload.setText("下一步");
                currentState = STATE_ZIP;
                fragment = zipFragment;
                break;
            case STATE_ZIP:
                tv_upload.setText("上传");
                currentState = STATE_PREVIEW;
                fragment = previewFragment;
                break;
            case STATE_PREVIEW:
                currentState = STATE_FINAL;
                // From the preview step the wizard ends: finish closes the activity, and because
                // the state is STATE_FINAL no fragment transaction follows.
                finish();
                break;
        }
        if (currentState != STATE_FINAL) {
            if (!fragment.isAdded()) {
                ft.hide(baseFragment).add(R.id.sc_frage, fragment).commit();
            } else {
                ft.hide(baseFragment).show(fragment).commit();
            }
            baseFragment = fragment;
        }
    }


    /**
     * Shows the first step; nothing is visible yet, so the name fragment is added without hiding
     * anything.
     */
    private void fragmentcsh() {
        currentState = STATE_NAME_MESSAGE;
        baseFragment = nameFragment;
        fragmentManager.beginTransaction().add(R.id.sc_frage, nameFragment).commit();

    }


    /**
     * The result is passed to every attached fragment, including hidden steps, so each fragment
     * must check requestCode itself. A fragment's own startActivityForResult comes back to it
     * already, under a request code above 16 bits, and is not passed on again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, a request code of 0x10001 has upper bits set and returns here, while
        // REQUEST_IMAGE_SELECT, which is 1, passes on to the fragments.
        if ((requestCode & 0xffff0000) != 0)
            return;

        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Delivers the result to the fragment, then walks its child fragment manager depth-first so
     * nested fragments at any level receive it too.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        // 判断 Fragment 是否有嵌套 Fragment
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                if (childFragment != null) {
                    handleResult(childFragment, requestCode, resultCode, data);
                }
            }
        }
    }
}
