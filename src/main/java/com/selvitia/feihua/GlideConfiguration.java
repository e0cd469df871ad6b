/*
 * Registers an app-wide Glide module that changes no builder options and turns off Glide's search
 * for modules declared in the manifest.
 */
package com.selvitia.feihua;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class GlideConfiguration extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
