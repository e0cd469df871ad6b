/*
 * Shows and edits the signed-in user's profile. On create it fetches the user record from Bmob by
 * the cached user's object id and fills the name, signature, join time and two permission labels,
 * falling back to the cached user if the fetch fails. The jing flag blocks the avatar and
 * signature actions until one of those fills has run. Leaving by the toolbar, the back key or
 * logout finishes with result code 0 and an "isd" extra that tells the caller which of these
 * happened.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.yuyh.library.imgsel.ISNav;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserInfoActivity extends BaseActivity {
    OYUtil oyUtil;
    UserManagement userManagement;
    TextView zl_sj, zl_ql, zl_sq, zl_name, zl_qm;
    ImageView zl_touxiang;
    Button zl_td;
    /**
     * Request codes for the gallery pick and the crop step. onActivityResult's switch routes on
     * them: a gallery result feeds startPhotoZoom, and its crop result feeds setPicToView.
     */
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 2;// 结果


    private DialogUtils dialogUtils;


    /**
     * False until the profile has been filled from the server or from the cached user. While it is
     * false, avatar and signature taps only show a wait message.
     */
    boolean jing = false;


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
        setContentView(R.layout.yonghu_ziliao);

        userManagement = UserManagement.getDx();

        oyUtil = OYUtil.getdx(UserInfoActivity.this);
        dialogUtils = DialogUtils.getInstance(UserInfoActivity.this);
        // This loading dialog stays up until the profile query's callback dismisses it, on success
        // and on failure alike.
        dialogUtils.dialogj1("", "加载中,请稍等");

        zl_sj = findViewById(R.id.zl_sj);
        zl_ql = findViewById(R.id.zl_ql);
        zl_sq = findViewById(R.id.zl_sq);
        zl_td = findViewById(R.id.zl_td);
        zl_name = findViewById(R.id.zl_name);
        zl_qm = findViewById(R.id.zl_qm);
        zl_touxiang = findViewById(R.id.zl_touxiang);

        Toolbar toolbar = findViewById(R.id.toolbar);
        oyUtil.cshToolbar(toolbar, "用户资料");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // "sx" marks a plain exit, while logout sends "d". The back key sends the same
                // "sx" result as this toolbar button.
                intent.putExtra("isd", "sx");
                setResult(0, intent);
                finish();
            }
        });

        //更换头像
        zl_touxiang.setOnClickListener(v -> {
            if (jing) {
                // Opens the image picker with request code 0x0E9. onActivityResult matches that
                // same code to start the avatar upload.
                ISNav.getInstance().toListActivity(UserInfoActivity.this, OYUtil.getPicConfig(
                        1, 1, 1, 256, 256), 0x0E9);
            } else {
                OYUtil.show("请等待信息加载完毕后操作");
            }
        });
        //修改签名
        zl_qm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jing) {
                    View[] views = dialogUtils.dialoge("", "请输入签名");
                    Button btn_qd = (Button) views[1];//取得确定按钮
                    EditText ed = (EditText) views[0];//取得输入框
                    ed.setSingleLine(true);
                    // Pre-fills the dialog with the current label text. That text is the "点击输入签名"
                    // placeholder when the user has no signature yet.
                    ed.setText(zl_qm.getText().toString().trim());
                    btn_qd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View btn) {
                            String bq = ed.getText().toString().trim();
                            // The trimmed input must be 1 to 50 characters; for example, 51
                            // characters is rejected. No dismiss is called on these two branches,
                            // so the dialog stays open for another try.
                            if (bq.length() > 50) {
                                oyUtil.show("签名不能超过50字");
                            } else if (bq.equals("")) {
                                oyUtil.show("签名不能为空");
                            } else {
                                //修改签名，添加进服务器，修改个人
                                final String oldSignature = userManagement.getUser().getsignature();
                                // The new signature goes onto the cached user first, so that same
                                // object carries it to the server in the update below.
                                userManagement.getUser().setsignature(bq);
                                userManagement.getUser().update(userManagement.getUser().getObjectId(), new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        if (e == null) {
                                            // On success, sxUser refreshes the cached user before
                                            // the label is read back from it.
                                            userManagement.sxUser();
                                            oyUtil.show("修改成功");
                                            dialogUtils.dis();
                                            zl_qm.setText(userManagement.getUser().getsignature());
                                        } else {
                                            // The cached user keeps what the server holds.
                                            userManagement.getUser().setsignature(oldSignature);
                                            oyUtil.toastBmobException(v, "添加失败", e);
                                            dialogUtils.dis();
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    OYUtil.show("请等待信息加载完毕后操作");
                }
            }
        });

        // The fresh copy is fetched by the cached user's object id, so a cached user must already
        // exist when this activity opens.
        BmobQuery<MyUser> bmobQuery = new BmobQuery<MyUser>();
        bmobQuery.getObject(userManagement.getUser().getObjectId(), new QueryListener<MyUser>() {
            @Override
            public void done(MyUser object, BmobException e) {
                if (e == null) {
                    oyUtil.setTouxiang(zl_touxiang, object);
                    zl_name.setText(object.getUsername());
                    if (object.getsignature() != null) {
                        zl_qm.setText(object.getsignature());
                    } else {
                        zl_qm.setText("点击输入签名");
                    }
                    zl_sj.setText(object.getCreatedAt());
                    // Only the values 0 and 1 are mapped. Any other value leaves the label with
                    // whatever text the layout gave it, and the same holds for the chat switch
                    // below.
                    switch (object.getShequ_qx()) {
                        case 0:
                            zl_sq.setText("良好");
                            break;
                        case 1:
                            zl_sq.setText("禁言中");
                            break;
                    }
                    switch (object.getLiaotian_qx()) {
                        case 0:
                            zl_ql.setText("良好");
                            break;
                        case 1:
                            zl_ql.setText("禁言中");
                            break;
                    }
                    jing = true;
                } else {
                    // On failure, the cached user fills the same fields, so the actions are still
                    // enabled. The error toast is shown in either case.
                    if (userManagement.getUser() != null) {
                        oyUtil.setTouxiang(zl_touxiang, userManagement.getUser());
                        zl_name.setText(userManagement.getUser().getUsername());
                        if (userManagement.getUser().getsignature() != null) {
                            zl_qm.setText(userManagement.getUser().getsignature());
                        } else {
                            zl_qm.setText("点击输入签名");
                        }
                        zl_sj.setText(userManagement.getUser().getCreatedAt());
                        switch (userManagement.getUser().getShequ_qx()) {
                            case 0:
                                zl_sq.setText("良好");
                                break;
                            case 1:
                                zl_sq.setText("禁言中");
                                break;
                        }
                        switch (userManagement.getUser().getLiaotian_qx()) {
                            case 0:
                                zl_ql.setText("良好");
                                break;
                            case 1:
                                zl_ql.setText("禁言中");
                                break;
                        }
                        jing = true;
                    }
                    oyUtil.toastBmobException(zl_td, "加载失败", e);
                }
                // Runs after both branches, so the loading dialog opened in onCreate closes
                // whether the fetch succeeded or not.
                dialogUtils.dis();
            }

        });


        //退出登录
        zl_td.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out before finishing. The "d" extra lets the caller tell a logout apart
                // from a plain exit ("sx").
                userManagement.logOutUser();
                oyUtil.show("退出登录成功");
                Intent intent = new Intent();
                intent.putExtra("isd", "d");
                setResult(0, intent);
                finish();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gives the same result code and "sx" extra as the toolbar's navigation
        // button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("isd", "sx");
                setResult(0, intent);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns paths under "result", and only the first path is used.
        if (resultCode == RESULT_OK && requestCode == 0x0E9 && data != null) {
            String path = data.getStringArrayListExtra("result").get(0);

            dialogUtils.dialogj1("", "正在替换中,请稍等");
            // The chosen file is uploaded first, and the user record is updated only after the
            // upload succeeds. Each failure point dismisses the progress dialog.
            final BmobFile bmobFile = new BmobFile(new File(path));
            bmobFile.uploadblock(new UploadFileListener() {

                @Override
                public void done(BmobException e) {
                    if (e == null) {
                        // A fresh MyUser with only the avatar set is updated by the cached user's
                        // object id. The cached object itself is not edited here.
                        MyUser mt = new MyUser();
                        mt.setavatar(bmobFile);
                        mt.update(userManagement.getUser().getObjectId(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    // sxUser refreshes the cached user, so setTouxiang can then
                                    // show the new avatar from it.
                                    userManagement.sxUser();
                                    oyUtil.setTouxiang(zl_touxiang, userManagement.getUser());
                                    oyUtil.show("替换成功");
                                    dialogUtils.dis();
                                } else {
                                    oyUtil.toastBmobException(zl_touxiang, "替换失败", e);
                                    oyUtil.show("替换失败" + e.getMessage());
                                    dialogUtils.dis();
                                }
                            }
                        });
                    } else {
                        oyUtil.toastBmobException(zl_touxiang, "上传失败", e);
                        dialogUtils.dis();
                    }

                }

                @Override
                public void onProgress(Integer value) {
                }
            });
        }

        // This switch runs after the block above as well. 0x0E9 matches neither case, so picker
        // results reach only the upload path. Both cases check only that data is present, not the
        // result code.
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    // 得到图片的Uri
                    Uri uri = data.getData();
                    startPhotoZoom(uri, 1024);
                }
                break;
            case PHOTO_REQUEST_CUT:
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Asks a crop activity for a square crop scaled to size by size (1024 by 1024 from the
        // gallery case). With return-data set, the bitmap comes back in the "data" extra that
        // setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * 保存裁剪之后的图片数据
     */
    public String savePic(Bitmap b) {
        FileOutputStream fos = null;
        try {

            // Writes tx_<username>.png under PATH_GEN + "ourygo/image/touxiang/", replacing any
            // older file. For example, user abc gives .../touxiang/tx_abc.png. If that directory
            // does not exist, opening the stream throws FileNotFoundException and null is
            // returned.
            File file = new File(OYUtil.PATH_GEN + "ourygo/image/touxiang/", "tx_" + userManagement.getUser().getUsername() + ".png");
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            if (null != fos) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();


                // Builds the same path string as the File above, so the caller uploads exactly the
                // file just written.
                return OYUtil.PATH_GEN + "ourygo/image/touxiang/tx_" + userManagement.getUser().getUsername() + ".png";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null signals any write failure. setPicToView checks for it and closes its dialog instead
        // of uploading.
        return null;
    }


    /**
     * 将进行剪裁后的图片显示到UI界面上
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            // This is the cropped bitmap placed in the "data" extra, as requested by return-data
            // in startPhotoZoom.
            final Bitmap photo = bundle.getParcelable("data");
            dialogUtils.dialogj1("", "正在替换中,请稍等");
            String path = savePic(photo);
            // 保存失败时没有可上传的文件
            if (path == null) {
                dialogUtils.dis();
                return;
            }

            // Same upload-then-update chain as the picker path, with the new avatar written
            // through a fresh MyUser.
            final BmobFile bmobFile = new BmobFile(new File(path));
            bmobFile.uploadblock(new UploadFileListener() {

                @Override
                public void done(BmobException e) {
                    if (e == null) {
                        MyUser mt = new MyUser();
                        mt.setavatar(bmobFile);
                        mt.update(userManagement.getUser().getObjectId(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    userManagement.sxUser();
                                    oyUtil.setTouxiang(zl_touxiang, userManagement.getUser());
                                    oyUtil.show("替换成功");
                                    dialogUtils.dis();
                                } else {
                                    oyUtil.toastBmobException(zl_touxiang, "替换失败", e);
                                    dialogUtils.dis();
                                }
                            }
                        });
                    } else {
                        oyUtil.toastBmobException(zl_touxiang, "上传失败", e);
                        dialogUtils.dis();
                    }

                }

                @Override
                public void onProgress(Integer value) {
                }
            });

        }
    }


}
