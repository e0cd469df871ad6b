/*
 * Builds a new GuangGao banner record from a picked gallery image, a link, a name and three
 * spinner choices, and saves it through Bmob. Picking takes two steps: a click on the image view
 * starts the system picker with request code 234, and onActivityResult resolves the chosen image
 * to a file path in tppath and shows a downscaled preview. The add button needs tppath, the link
 * and the name. It uploads the image file first and builds and saves the record only inside the
 * upload's success callback, so a failed upload never creates a record.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.io.File;

/*
添加广告
 */

public class BannerAddActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Button ggadd_add;
    private EditText ggadd_lj;
    private Spinner ggadd_yc;
    private ImageView ggadd_tp;
    private Spinner ggadd_lx;
    private Spinner ggadd_nrlx;
    private EditText ggadd_name;
    private String name;
    private OYUtil gj;
    /**
     * File path of the picked image. It stays null until onActivityResult sets it, and the add
     * check refuses to continue while it is null.
     */
    private String tppath;
    /**
     * Positions selected in the three spinners, written by onItemSelected; as int fields they
     * start at 0 until a selection callback sets them.
     */
    int yc, lx, nrlx;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanggao_add);

        csh();
        gj.cshToolbar(findViewById(R.id.toolbar),"返回");

    }

    private void csh() {
        ggadd_add = findViewById(R.id.ggadd_add);
        ggadd_lj = findViewById(R.id.ggadd_lj);
        ggadd_yc = findViewById(R.id.ggadd_yc);
        ggadd_tp = findViewById(R.id.ggadd_tp);
        ggadd_lx = findViewById(R.id.ggadd_lx);
        ggadd_nrlx = findViewById(R.id.ggadd_nrlx);
        ggadd_name = findViewById(R.id.ggadd_name);
        gj = OYUtil.getdx(this);


        ggadd_add.setOnClickListener(this);
        ggadd_tp.setOnClickListener(this);
        ggadd_yc.setOnItemSelectedListener(this);
        ggadd_lx.setOnItemSelectedListener(this);
        ggadd_nrlx.setOnItemSelectedListener(this);
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // One listener serves all three spinners, so the spinner's view id decides which field
        // receives the position i.
        switch (adapterView.getId()) {
            case R.id.ggadd_yc:
                yc = i;
                break;
            case R.id.ggadd_lx:
                lx = i;
                break;
            case R.id.ggadd_nrlx:
                nrlx = i;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ggadd_tp:
                Intent picture = new Intent(Intent.ACTION_PICK, null);
                picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // 234 is the request code that onActivityResult checks to recognise the result of
                // this pick.
                startActivityForResult(picture, 234);
                break;
            case R.id.ggadd_add:
                final String lj = ggadd_lj.getText().toString().trim();
                // name is kept in a field, unlike the final local lj; the nested callbacks read
                // both later, when the record is built.
                name = ggadd_name.getText().toString().trim();
                if (tppath != null && !lj.equals("") && !name.equals("")) {
                    final BmobFile bf =new BmobFile(new File(tppath));
                    // uploadblock sends the file to Bmob storage; the same BmobFile bf is then set
                    // on the record, so the saved banner refers to the uploaded file.
                    bf.uploadblock(new UploadFileListener() {
                        @Override
                        public void done(BmobException e) {
                            if (e == null){
                                GuangGao guangGao=new GuangGao();
                                guangGao.setGg_tp(bf);
                                guangGao.setGg_wz(lj);
                                // The spinner fields are read when the upload finishes, not when
                                // add was clicked, so a selection changed during the upload is the
                                // one saved.
                                guangGao.setGg_yc(yc);
                                guangGao.setGg_lx(lx);
                                guangGao.setGg_nrlx(nrlx);
                                guangGao.setGg_name(name);
                                guangGao.save(new SaveListener<String>() {
                                    @Override
                                    public void done(String s, BmobException e) {
                                        if (e == null){
                                            gj.show("添加成功");
                                            finish();
                                        }else {
                                            gj.show("添加失败,原因为"+e);
                                        }
                                    }
                                });
                            }else {
                                gj.show("上传图片失败,原因为"+e);
                            }
                        }
                    });
                } else {
                    //未填完整
                    gj.show("信息未填写完整");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handled only when it carries request code 234 and a non-null Intent.
        if (requestCode == 234 && data != null) {
            @SuppressWarnings("deprecation")
            String[] proj =
                    {MediaStore.Images.Media.DATA};
            Uri uri = data.getData();
            // The MediaStore DATA column of the first cursor row holds the image's file path on
            // the device, which the upload later wraps in a File.
            Cursor cursor = this.managedQuery(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            tppath = cursor.getString(column_index);
            //防止内存溢出
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 2 keeps every other pixel in each direction, so a 4000x3000 image
            // is decoded as a 2000x1500 preview using a quarter of the memory. tppath still points
            // to the full-size file that gets uploaded.
            options.inSampleSize = 2;
            Bitmap bm = BitmapFactory.decodeFile(tppath, options);
            ggadd_tp.setImageBitmap(bm);
        }
    }
}
