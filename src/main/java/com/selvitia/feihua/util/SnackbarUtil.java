/*
 * Builds a short Snackbar on a view and recolours its background and message text. The caller
 * still has to call show.
 */
package com.selvitia.feihua.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short snackbars with their own text and background colours.
 */
public class SnackbarUtil {
    public static final int white = Color.WHITE;
    public static final int red = 0xffe53935;
    public static final int blue = 0xff1e88e5;

    public static Snackbar ShortSnackbar(View view, String message, int textColor, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(backgroundColor);
        ((TextView) snackbarView.findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(textColor);
        return snackbar;
    }
}
