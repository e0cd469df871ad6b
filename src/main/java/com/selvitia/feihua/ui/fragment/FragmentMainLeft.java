/*
 * Drives the profile panel showing the name, signature, avatar and logout button of the user held
 * by UserManagement. initView fills the panel from the current user and registers for login
 * events. login and logout then switch the panel between signed-in and signed-out states,
 * animating the logout button. Tapping the signature opens a dialog whose text is saved to the
 * server. replaceAvatar uploads an image file and then updates the user's avatar field, and both
 * paths refresh the cached user on success.
 */
package com.selvitia.feihua.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.NavBQAdapter;
import com.selvitia.feihua.base.listener.LogInListener;
import com.selvitia.feihua.ui.activity.MainActivity;
import com.selvitia.feihua.util.OYDialogUtils;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.yuyh.library.imgsel.ISNav;

import java.io.File;

/**
 * 我的界面
 */
public class FragmentMainLeft extends Fragment implements View.OnClickListener, LogInListener {
    private TextView yh_name;//名字
    /**
     * Has id yh_qm, so its clicks reach the signature case in onClick; it is GONE when signed out,
     * which stops those clicks.
     */
    private TextView signatureView;   //签名
    private ImageView yh_avatar;
    private Button yh_logout;
    private LinearLayout profileLayout;
    private RecyclerView rv_nav;
    private UserManagement userManager;
    private OYUtil oyUtil;
    private DialogUtils dialogUtils;
    private NavBQAdapter navAdp;
    @Override
    public void onResume() {
        super.onResume();
        StatUtil.onResume(getClass().getName());
    }
    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPause(getClass().getName());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_left, null);
        initView(v);
        return v;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_avatar://替换头像
                if (userManager.getUser()!=null){
                    // Changing the avatar needs a signed-in user, otherwise the login dialog opens
                    // instead. The picked image comes back to MainActivity with AVATAR_PATH_RESULT.
                    ISNav.getInstance().toListActivity(getActivity(), OYUtil.getPicConfig(1,1,1,256,256), MainActivity.AVATAR_PATH_RESULT);
                }else {
                    // Without a signed-in user the image picker is not opened and the login dialog
                    // appears instead.
                    OYDialogUtils.dialoglogin(getActivity());
                }
                break;
            case R.id.yh_qm://修改签名
                modifySignature();
                break;
            case R.id.yh_logout://退出登录
                userManager.logOutUser();
                break;
        }
    }
    @Override
    public void login(MyUser cuser) {
        // Panel data is filled first, then the logout button is made visible and slides in.
        sxUserInformation();//更换用户信息
        yh_logout.setVisibility(View.VISIBLE);
        yh_logout.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.in_from_down));
    }
    @Override
    public void logout() {
        // The exit animation starts before the button is set GONE.
        yh_logout.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.out_from_top));
        yh_logout.setVisibility(View.GONE);
        signatureView.setVisibility(View.GONE);
        yh_name.setText("点击登录");
        yh_avatar.setImageResource(R.drawable.jianbian);
    }
    /**
     * 修改签名涉及到网络的一些东西
     */
    private void modifySignature(){
        // The returned array holds the EditText at index 0 and the confirm button at index 1, as
        // the casts below assume.
        View[] alertDialog = dialogUtils.dialoge("","请输入签名");
        Button btn=(Button)alertDialog[1];//Dialog上的按钮
        final EditText ed=(EditText)alertDialog[0];//Dialog上的EditText
        ed.setSingleLine(true);
        // Pre-filled with the shown text, which is the default line when the user has no
        // signature.
        ed.setText(signatureView.getText().toString().trim());

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text=ed.getText().toString().trim();
                // Length is checked after trimming, so a 51-character entry is rejected and
                // whitespace alone becomes "" and is rejected; the dialog stays open in both
                // cases.
                if(text.length()>50){
                    OYUtil.show("签名不能超过50字");
                }else if(text.equals("")){
                    OYUtil.show("签名不能为空");
                }else{
                    // The text is written to the cached user object, then that user's server row
                    // is updated by its objectId.
                    userManager.getUser().setsignature(text);
                    userManager.getUser().update(userManager.getUser().getObjectId(),new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if(e==null){
                                // The cached user is refreshed before its signature is read back
                                // into the view.
                                userManager.sxUser();
                                OYUtil.show("修改成功");
                                dialogUtils.dis();
                                //更新签名显示
                                signatureView.setText(userManager.getUser().getsignature());

                            }else {
                                // The dialog is closed on failure as well as on success.
                                oyUtil.toastBmobException(signatureView,"修改签名失败",e);
                                dialogUtils.dis();
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Assigns every view the click and login callbacks use, so it must run before the listener
     * registration inside it.
     */
    private void initView(View v) {
        profileLayout=v.findViewById(R.id.yh_zl);
        yh_name = v.findViewById(R.id.yh_name);
        signatureView = v.findViewById(R.id.yh_qm);
        yh_avatar = v.findViewById(R.id.yh_avatar);
        yh_logout = v.findViewById(R.id.yh_logout);
        userManager = UserManagement.getDx();
        oyUtil = OYUtil.getdx(getActivity());
        dialogUtils = DialogUtils.getInstance(getActivity());
        userManager.addLogInListener(this);
        signatureView.setOnClickListener(this);
        yh_avatar.setOnClickListener(this);
        yh_logout.setOnClickListener(this);

        // A null signature shows a default line instead; the same rule is repeated in
        // sxUserInformation.
        if(userManager.getUser()!=null){
            signatureView.setVisibility(View.VISIBLE);
            yh_name.setText(userManager.getUser().getUsername());//用户名
            if (userManager.getUser().getsignature()!=null){
                signatureView.setText(userManager.getUser().getsignature());
            }else {
                signatureView.setText("因为有你我才得以坚持下去");
            }
            oyUtil.tuxian(userManager.getUser().getavatar(),yh_avatar);
        }else{
            signatureView.setVisibility(View.GONE);
            yh_name.setText("点击登录");
            yh_logout.setVisibility(View.GONE);
        }
    }
    /**
     * Reads getUser() without a null check, so it relies on being called from login, when a user
     * is present.
     */
    private void sxUserInformation(){
        oyUtil.setTouxiang(yh_avatar,userManager.getUser());//设置头像
        yh_name.setText(userManager.getUser().getUsername());//用户名
        signatureView.setVisibility(View.VISIBLE);
        if (userManager.getUser().getsignature()!=null){
            signatureView.setText(userManager.getUser().getsignature());
        }else {
            signatureView.setText("因为有你我才得以坚持下去");
        }
    }
    /**
     * 上传图片并替换为用户头像
     */
    public void replaceAvatar(String iconPath){
        // The waiting dialog stays up until dis() runs in one of the three result branches.
        dialogUtils.dialogj1("","正在替换中,请稍等");
        final BmobFile bmobFile = new BmobFile(new File(iconPath));
        // Two chained steps: the file upload runs first, and only on success is the user row
        // updated.
        bmobFile.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
                if(e==null){
                    // A fresh MyUser carrying only the uploaded file is used to update the
                    // existing row named by the current user's objectId.
                    MyUser newUser = new MyUser();
                    newUser.setavatar(bmobFile);//这里BmobFile直接与Avatar绑定
                    newUser.update(userManager.getUser().getObjectId(),new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if(e==null){
                                // Refreshing the cache first lets setTouxiang read the new avatar.
                                userManager.sxUser();
                                oyUtil.setTouxiang(yh_avatar,userManager.getUser());
                                OYUtil.show("替换成功");
                                dialogUtils.dis();
                            }else {
                                oyUtil.toastBmobException(yh_avatar,"替换失败",e);
                                dialogUtils.dis();
                            }
                        }
                    });
                }else{
                    oyUtil.toastBmobException(yh_avatar,"上传失败",e);
                    dialogUtils.dis();
                }
            }

            @Override
            public void onProgress(Integer value) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered with this view in onCreateView, so it leaves with it.
        userManager.removeLogInListener(this);
    }
}
