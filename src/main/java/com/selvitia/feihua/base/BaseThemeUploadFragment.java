/*
 * Fragment base whose subclasses override onNext to advance upload steps.
 */
package com.selvitia.feihua.base;

import androidx.fragment.app.Fragment;

public class BaseThemeUploadFragment extends Fragment {

    /**
     * 子类实现进行步骤跳转
     */
    public void onNext(){

    }
}
