package com.raltevan.CardGroupManagement;

import android.content.Intent;
import android.os.Bundle;

import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.FileUtil;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;

/**
 * 打开录像文件时将其复制到录像目录
 */
public class YrpManagement extends BaseActivity
{
    
    private OYUtil oyUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yrp_management);
        oyUtil= OYUtil.getdx(this);
        
        Intent intent=getIntent();
        // Only ACTION_VIEW launches copy a file. In that case the activity finishes after either
        // outcome.
        if(Intent.ACTION_VIEW.equals(intent.getAction())){
        String paths=intent.getData().getPath();//文件路径
            
        try
        {
            // The target is the replay folder under the configured YGO path. A failure shows the
            // exception text instead of the success message. Files of the app's own data folder
            // are not copied out.
            if(new File(paths).getCanonicalPath().startsWith(new File(getApplicationInfo().dataDir).getCanonicalPath()+"/"))
                throw new IOException("不能复制应用私有文件");
            FileUtil.copyFile(paths,SharedPreferenceUtil.getYgopath()+"replay/",false);
            OYUtil.show("已复制录像到YGOmobile中");
        }
        catch (IOException e)
        {
            OYUtil.show("复制录像失败,原因为"+e);
        }
        finish();
        }
    }

}
