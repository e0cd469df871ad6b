/*
 * Lets the user create a new TieType record on Bmob from a trimmed name, an uploaded icon image
 * and a TieType chosen from a list. Tapping the icon opens an image picker, and onActivityResult
 * stores the picked file path in iconPath. Tapping sa_gl loads existing TieTypes into a list
 * dialog, and a tap on a row stores that choice in tieType. Tapping sa_add uploads the icon first
 * and saves the record only after the upload succeeds. A loading dialog stays open across both
 * network calls and is closed in every callback branch.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.TieType;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.TieTypeAdapter;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.yuyh.library.imgsel.ISNav;

import java.io.File;
import java.util.List;

public class PostTypeAddActivity extends BaseActivity implements View.OnClickListener {
    private ImageView sa_icon;
    private TextView sa_name;
    private Button sa_gl,sa_add;

    private OYUtil oyUtil;
    private DialogUtils dialogUtils;

    /**
     * Set only by a row tap in the sa_gl list dialog; it stays null until then and is passed to
     * setType as it stands.
     */
    private TieType tieType;
    /**
     * An empty string means no icon has been picked yet, and the add button refuses to go on in
     * that case.
     */
    private String iconPath="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequ_add_tietype);
        initView();
    }


    private void initView() {
        sa_icon=findViewById(R.id.sa_icon);
        sa_name=findViewById(R.id.sa_name);
        sa_gl=findViewById(R.id.sa_gl);
        sa_add=findViewById(R.id.sa_add);

        dialogUtils=DialogUtils.getInstance(this);
        oyUtil=OYUtil.getdx(this);


        sa_icon.setOnClickListener(this);
        sa_gl.setOnClickListener(this);
        sa_add.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sa_add:
                // Only the icon path is checked here; the name is written into the record exactly
                // as typed, after trimming.
                if(iconPath.equals(""))OYUtil.show("图标不能为空");
                else {
                    dialogUtils.dialogj1("","图标上传中,请稍等");
                    String name=sa_name.getText().toString().trim();
                    BmobFile bmobFile=new BmobFile(new File(iconPath));
                    // The record is saved only inside the upload's success callback, so a failed
                    // upload never leaves a TieType behind.
                    bmobFile.uploadblock(new UploadFileListener() {
                        @Override
                        public void done(BmobException e) {
                            if (e==null){
                                TieType type=new TieType();
                                type.setName(name);
                                type.setIcon(bmobFile);
                                type.setType(tieType);
                                type.save(new SaveListener<String>() {
                                    @Override
                                    public void done(String objectId, BmobException e) {
                                        // Closes the upload dialog whether the save worked or not,
                                        // before reporting the outcome.
                                        dialogUtils.dis();
                                        if (e==null)OYUtil.show("添加成功");
                                        else oyUtil.toastBmobException(sa_add,"添加分类失败",e);
                                    }
                                });
                            }else{
                                // The upload failed, so the dialog is closed and nothing is saved.
                                dialogUtils.dis();
                                oyUtil.toastBmobException(sa_add,"图标上传失败",e);
                            }
                        }
                    });
                }
                break;
            case R.id.sa_gl:
                dialogUtils.dialogj1("","加载中,请稍等");
                BmobQuery<TieType> bmobQuery=new BmobQuery<>();
                // Oldest records come first and at most 50 are fetched, so later types do not
                // appear in the picker.
                bmobQuery.order("createdAt");
                bmobQuery.setLimit(50);
                bmobQuery.findObjects(new FindListener<TieType>() {
                    @Override
                    public void done(List<TieType> tieTypes, BmobException e) {
                        if (e==null){
                            // The adapter is built from tieTypes itself, so a row index maps
                            // directly onto that list.
                            dialogUtils.dialogl1("",new TieTypeAdapter(PostTypeAddActivity.this,tieTypes)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    dialogUtils.dis();
                                    // The choice is kept for the next add, and the button text
                                    // shows its name.
                                    tieType=tieTypes.get(i);
                                    sa_gl.setText(tieType.getName());
                                }
                            });
                        }else{
                            dialogUtils.dis();
                            oyUtil.toastBmobException(sa_gl,"加载失败",e);
                        }
                    }
                });
                break;
            case R.id.sa_icon:
                // Request code 1 is matched in onActivityResult to recognise this picker's result.
                ISNav.getInstance().toListActivity(PostTypeAddActivity.this,OYUtil.getPicConfig(1,1,1,256,256),1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick fails the RESULT_OK check and keeps the previous path; otherwise the
        // first entry of the "result" list becomes the icon.
        if((requestCode==1)&&(resultCode==RESULT_OK))iconPath=data.getStringArrayListExtra("result").get(0);
    }

}
