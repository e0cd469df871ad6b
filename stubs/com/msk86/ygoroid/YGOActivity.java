/* Plain stand-in for YGORoid, a duel game app that is not here: its screen only says so. */
package com.msk86.ygoroid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class YGOActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView t = new TextView(this);
        t.setText("YGORoid 决斗程序不在此版本中");
        t.setPadding(48, 48, 48, 48);
        setContentView(t);
    }
}
