/* Plain stand-in for YGORoid's Utils (the game is not here): a colour resource as "#aarrggbb". */
package com.msk86.ygoroid.newutils;

import com.selvitia.feihua.logo.OurygoApplication;

public class Utils {
    public static String s(int colorRes) {
        return String.format("#%08x", OurygoApplication.getContext().getResources().getColor(colorRes, null));
    }
}
