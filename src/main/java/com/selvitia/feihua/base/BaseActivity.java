/*
 * Base activity that styles the system bars from a dark-mode check on creation and offers helpers
 * for string lookup and toolbar setup through OYUtil. Subclasses call initToolbar after their
 * layout is set so the toolbar can be found.
 */
package com.selvitia.feihua.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selvitia.feihua.R;
import com.selvitia.feihua.util.DisplayUtils;
import com.selvitia.feihua.util.OYUtil;

public class BaseActivity extends AppCompatActivity {

    protected static final int TYPE_QUERY_OK=0; //查询成功
    protected static final int TYPE_QUERY_EXCEPTION=1; //查询异常
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检测是否是深色模式　进行相关设置
        boolean isDarkMode = DisplayUtils.isDarkMode(this);
        DisplayUtils.setSystemBarStyle(this, getWindow(), false, true,true,!isDarkMode);
    }

    public String s(int id){
        return  OYUtil.s(id);
    }

    protected void initToolbar(String name){
        initToolbar(name,true);
    }

    protected void initToolbar(int id){
        initToolbar(s(id),true);
    }


    protected void initToolbar(String name,boolean canBack){
        // Needs a view with id toolbar in the current content view; the field stays set for later
        // setTitle calls.
        toolbar = findViewById(R.id.toolbar);
        OYUtil.getdx(this).cshToolbar(toolbar,name);
    }

    protected void setTitle(String title){
        // Does nothing until initToolbar has stored the toolbar.
        if(toolbar != null){
            toolbar.setTitle(title);
        }
    }

}
