/* Plain stand-in for YGORoid's OnMenuProcessor (the game is not here): handles a chosen menu item. */
package com.msk86.ygoroid.views;

import android.view.MenuItem;

public interface OnMenuProcessor {
    void onMenuClick(MenuItem item);
}
