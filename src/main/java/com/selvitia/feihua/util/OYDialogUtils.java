/*
 * Builds the app's pop-up dialogs on the DialogUtils helper: Bmob-backed login, sign-up and
 * password mail, card details read from a local SQLite card database, card search, download
 * pickers, update notes, a bottom-sheet menu and two sheets for the paibiao feature. Each method
 * inflates a layout through DialogUtils.getInstance(context), using initDialog or
 * dialogBottomSheet, and then wires listeners; several return the views the caller still has to
 * bind. The login dialog keeps its widgets and its current mode in static fields, so dengi() only
 * works after dialoglogin has run. The card-search dialog hands clicks out through a static
 * listener that the caller sets on the returned CardList.
 */
package com.selvitia.feihua.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.msk86.ygoroid.views.OnMenuProcessor;
import com.raltevan.CardGroupManagement.CardDetailActivity;
import com.raltevan.CardGroupManagement.Card;
import com.raltevan.CardGroupManagement.adapter.CardListAdapter;
import com.raltevan.CardGroupManagement.util.CardMessage;
import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.BmobTable.GxWz;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.AdapterTextview;
import com.selvitia.feihua.adapter.MenuBQAdapter;
import com.selvitia.feihua.adapter.OYSpinnerAdapter;
import com.selvitia.feihua.base.listener.OnPaibiaoAdvancedListener;
import com.selvitia.feihua.bean.table.OtherApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so there is one set of login widgets, one image hint view and one
 * card-search listener per process, each belonging to whichever dialog assigned it last.
 */
public class OYDialogUtils {

    //隐藏对话框
    public static void dis(Context context) {
        // Closing goes through DialogUtils.getInstance(context), the same call every show method
        // below uses to open its dialog.
        DialogUtils dialogUtils = DialogUtils.getInstance(context);
        dialogUtils.dis();
    }

    /**
     * The login dialog widgets are static so that dengi() can switch the last opened login dialog
     * back to login mode; each dialoglogin call reassigns them.
     */
    private static TextView yhzc_zc;
    private static TextView yhzc_denglu;
    private static TextView yhzc_zmm;
    private static EditText yhed_name;
    private static EditText yhed_password;
    private static EditText yhed_email;
    private static Button yhzc_qd;
    private static LinearLayout yhzc_lname;
    private static LinearLayout yhzc_lpassword;
    private static LinearLayout yhzc_lemail;
    /**
     * 布局控件
     */
    private static View v1, v2, v3;

    private static LinearLayout ll_login;
    private static LinearLayout ll_sign_in;
    private static LinearLayout ll_get_pwd;

    /**
     * Mode of the login dialog's confirm button: 1 login, 2 sign-up, 3 password reset by email, 4
     * resend the activation mail after a successful sign-up. The tab listeners, dengi() and the
     * sign-up callback write it, and the confirm handler reads it at click time.
     */
    private static int login_v = 1;

    /**
     * 显示登录对话框
     *
     * @param context
     * @return
     */
    public static View[] dialoglogin(final Context context) {

        // Only slot 0 is filled, with the confirm button, just before returning.
        View[] views = new View[1];
        // initDialog inflates dialog_login, and every findViewById below looks inside this view.
        View view = DialogUtils.getInstance(context).initDialog(context, R.layout.dialog_login);//这是view的对话框

        yhzc_qd = view.findViewById(R.id.dt_qd);

        // dx logs the user out on each failure path and calls sxUser after a verified login;
        // dialogUtils drives the loading, prompt and input dialogs that appear in the callbacks.
        final UserManagement dx = UserManagement.getDx();
        final DialogUtils dialogUtils = DialogUtils.getInstance(context);
        /**
         * 获取控件
         */

        v1 = view.findViewById(R.id.v1);
        v2 = view.findViewById(R.id.v2);
        v3 = view.findViewById(R.id.v3);
        // These three tab labels mark the current mode: the selected one is bold and black, the
        // others use the default typeface and grayDark.
        yhzc_zc = view.findViewById(R.id.yhzc_zc);
        yhzc_denglu = view.findViewById(R.id.yhzc_denglu);
        yhzc_zmm = view.findViewById(R.id.yhzc_zmm);


        // These inputs are read on each confirm click, and the mode decides which of them matter.
        yhed_name = view.findViewById(R.id.yhed_name);
        yhed_password = view.findViewById(R.id.yhed_password);
        yhed_email = view.findViewById(R.id.yhed_email);

        // These rows wrap the inputs and are hidden per mode: login shows name and password,
        // sign-up shows all three, and reset shows only email.
        yhzc_lname = view.findViewById(R.id.yhzc_lname);
        yhzc_lpassword = view.findViewById(R.id.yhzc_lpassword);
        yhzc_lemail = view.findViewById(R.id.yhzc_lemail);


        ll_login = view.findViewById(R.id.ll_login);
        ll_sign_in = view.findViewById(R.id.ll_sign_in);
        ll_get_pwd = view.findViewById(R.id.ll_get_pwd);

        // 默认为登录界面
        login_v = 1;
        // The start state matches the login tab. Only indicator v1 and the name and password rows
        // stay visible. login_v is reset to 1 on the line above because the static may still hold
        // the mode of an earlier dialog.
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);
        yhzc_lemail.setVisibility(View.GONE);

        /**
         * 延迟显示键盘
         */
        new Handler().postDelayed(() -> {
            // The call is posted with a 100 ms delay instead of running directly, so it runs after
            // dialoglogin returns. new Handler() binds to the calling thread's Looper, so this
            // method must run on a thread that has one, normally the main thread.
            OYUtil.showKeyboard(yhed_name);
        }, 100);


        /**
         * 登录
         */
        ll_login.setOnClickListener(v -> {
            // The login tab bolds its own label and greys the other two, then restores the name
            // and password rows.
            yhzc_denglu.setTypeface(Typeface.DEFAULT_BOLD);
            yhzc_zc.setTypeface(Typeface.DEFAULT);
            yhzc_zmm.setTypeface(Typeface.DEFAULT);
            yhzc_denglu.setTextColor(OYUtil.c(R.color.black));
            yhzc_zc.setTextColor(OYUtil.c(R.color.grayDark));
            yhzc_zmm.setTextColor(OYUtil.c(R.color.grayDark));


            yhzc_qd.setText("登录");
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);

            yhzc_lname.setVisibility(View.VISIBLE);
            yhzc_lpassword.setVisibility(View.VISIBLE);
            yhzc_lemail.setVisibility(View.GONE);

            // The hint mentions email because login mode matches the typed text against both the
            // username and the email column.
            yhed_name.setHint("用户名或邮箱");
            login_v = 1;
        });

        /**
         * 注册
         */
        ll_sign_in.setOnClickListener(v -> {
            // The sign-up tab shows all three input rows and the second indicator v2.
            yhzc_denglu.setTypeface(Typeface.DEFAULT);
            yhzc_zc.setTypeface(Typeface.DEFAULT_BOLD);
            yhzc_zmm.setTypeface(Typeface.DEFAULT);
            yhzc_denglu.setTextColor(OYUtil.c(R.color.grayDark));
            yhzc_zc.setTextColor(OYUtil.c(R.color.black));
            yhzc_zmm.setTextColor(OYUtil.c(R.color.grayDark));

            yhzc_qd.setText("注册");
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
            v3.setVisibility(View.GONE);

            yhzc_lname.setVisibility(View.VISIBLE);
            yhzc_lpassword.setVisibility(View.VISIBLE);
            yhzc_lemail.setVisibility(View.VISIBLE);
            yhed_name.setHint("用户名");
            // Mode 2 makes the confirm button create a new account with the three fields.
            login_v = 2;
        });


        /**
         * 找回密码
         */
        ll_get_pwd.setOnClickListener(v -> {
            // The password-reset tab keeps only the email row and the third indicator v3.
            yhzc_denglu.setTypeface(Typeface.DEFAULT);
            yhzc_zc.setTypeface(Typeface.DEFAULT);
            yhzc_zmm.setTypeface(Typeface.DEFAULT_BOLD);

            yhzc_denglu.setTextColor(OYUtil.c(R.color.grayDark));
            yhzc_zc.setTextColor(OYUtil.c(R.color.grayDark));
            yhzc_zmm.setTextColor(OYUtil.c(R.color.black));


            yhzc_qd.setText("找回密码");
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.VISIBLE);

            yhzc_lname.setVisibility(View.GONE);
            yhzc_lpassword.setVisibility(View.GONE);
            yhzc_lemail.setVisibility(View.VISIBLE);
            yhed_name.setHint("用户名");
            // Mode 3 sends a reset mail to the typed email.
            login_v = 3;
        });


        /**
         * 各种操作
         */
        yhzc_qd.setOnClickListener(v -> {
            // All three fields are read and trimmed on every click, whatever the mode; the switch
            // picks which ones are used.
            String name = yhed_name.getText().toString().trim();
            String password = yhed_password.getText().toString().trim();
            String email = yhed_email.getText().toString().trim();
            switch (login_v) {
                case 1:
                    // 登录
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                        // Nothing is sent while either the name or the password is empty after
                        // trimming.
                        OYUtil.show("用户名或密码不能为空");
                    } else {
                        //显示loding
                        OYUtil.closeKeyboard(dialogUtils.getDialog());
                        // The keyboard is closed before the loading dialog from dialogj1 replaces
                        // the input view on screen.
                        dialogUtils.dialogj1("", "正在登录中,请稍等");
                        BmobQuery<MyUser> query1 = new BmobQuery<MyUser>();
                        query1.addWhereEqualTo("username", name);
                        BmobQuery<MyUser> query2 = new BmobQuery<MyUser>();
                        query2.addWhereEqualTo("email", name);
                        List<BmobQuery<MyUser>> queries = new ArrayList<>();
                        queries.add(query1);
                        queries.add(query2);
                        BmobQuery<MyUser> mainQuery = new BmobQuery<MyUser>();
                        mainQuery.or(queries);
                        mainQuery.findObjects(new FindListener<MyUser>() {
                            @Override
                            public void done(List<MyUser> myUsers, BmobException e) {
                                // A query error logs out any current session, shows the message
                                // and closes the loading dialog.
                                if (e != null) {
                                    dx.logOutUser();
                                    OYUtil.show("查询失败" + e.getMessage());
                                    // 取消显示
                                    dis(context);
                                } else {
                                    // No account matched either way, so the loading dialog is
                                    // closed and nothing is sent.
                                    if (myUsers.size() == 0) {
                                        OYUtil.show("没有这个用户哦");
                                        dis(context);
                                    } else {
                                        // user collects the records that must pass the frozen
                                        // check before the login is attempted.
                                        List<MyUser> user = new ArrayList<>();
                                        // Two or more results mean different accounts matched by
                                        // email and by username. The first loop takes at most one
                                        // email match, the second at most one username match, so
                                        // user ends with at most two entries and the email match
                                        // comes first.
                                        if (myUsers.size() >= 2) {
                                            // 是通过邮箱找到的
                                            for (MyUser myUser : myUsers) {
                                                if (!TextUtils.isEmpty(myUser.getEmail())) {
                                                    if (myUser.getEmail().equals(name)) {
                                                        user.add(myUser);
                                                        break;
                                                    }
                                                }
                                            }
                                            // 用户名也添加进去
                                            for (MyUser myUser : myUsers) {
                                                if (myUser.getUsername().equals(name)) {
                                                    user.add(myUser);
                                                    break;
                                                }
                                            }
                                        } else {
                                            // With exactly one result, that single record is
                                            // checked as it is.
                                            user.addAll(myUsers);
                                        }

                                        // A frozen entry (getUserzt() false) shows its reason from
                                        // getDjyy() and stops the loop. Once every entry has
                                        // passed, the last one starts the single loginByAccount
                                        // with the typed name and password.
                                        for (MyUser myUser : user) {
                                            if (!myUser.getUserzt()) {
                                                OYUtil.show("帐号被冻结了呢,冻结原因为：" + myUser.getDjyy());
                                                dis(context);
                                                return;
                                            } else if (myUser == user.get(user.size() - 1)) {
                                                // The typed text and the password are sent as they
                                                // are; the records found above served only for the
                                                // frozen check.
                                                BmobUser.loginByAccount(name, password, new LogInListener<MyUser>() {
                                                    @Override
                                                    public void done(MyUser myUser, BmobException e) {
                                                        // A failed login logs out, shows the error and
                                                        // closes the loading dialog.
                                                        if (e != null) {
                                                            dx.logOutUser();
                                                            OYUtil.show("登录失败" + e.getMessage());
                                                            dis(context);
                                                        } else {
                                                            // getEmailVerified returns a Boolean; null counts as
                                                            // not verified, the same as false.
                                                            Boolean emailVerified = myUser.getEmailVerified();
                                                            if (emailVerified != null && emailVerified) {
                                                                //取消显示
                                                                OYUtil.show("登录成功");
                                                                // sxUser runs only on this verified path; every
                                                                // failure and the unverified path call logOutUser
                                                                // instead.
                                                                dx.sxUser();
                                                                dis(context);
                                                            } else {
                                                                // 退出登录
                                                                dx.logOutUser();
                                                                // When the email is unverified, logOutUser runs
                                                                // right after the successful login, so the session
                                                                // is not kept, and the loading dialog gives way to a
                                                                // two-button prompt.
                                                                dialogUtils.dis();
                                                                // dialogt returns two buttons: index 0 is relabelled
                                                                // as cancel and index 1 as resend.
                                                                View[] views1 = dialogUtils.dialogt("用户邮箱未激活", "请到注册邮箱中激活用户\n没收到邮件？\n点击重新发送验证邮件");
                                                                Button button1 = (Button) views1[0];
                                                                Button button2 = (Button) views1[1];
                                                                button1.setText("取消");
                                                                button2.setText("重新发送");
                                                                button1.setOnClickListener(view1 -> {
                                                                    dialogUtils.dis();
                                                                });
                                                                button2.setOnClickListener(view1 -> {
                                                                    // dialoge returns the input field at index 0 and its
                                                                    // button at index 1; the user types the address here
                                                                    // because the login field may hold a username.
                                                                    View[] views2 = dialogUtils.dialoge("邮箱验证", "请输入注册账号的邮箱地址");
                                                                    final EditText editText = (EditText) views2[0];
                                                                    Button button21 = (Button) views2[1];
                                                                    button21.setText("发送验证邮邮件");
                                                                    button21.setOnClickListener(view2 -> {
                                                                        final String cEmail = editText.getText().toString().trim();
                                                                        OYUtil.closeKeyboard(dialogUtils.getDialog());
                                                                        if (TextUtils.isEmpty(cEmail) || !cEmail.contains("@") || cEmail.indexOf(".", cEmail.indexOf("@")) == -1) {
                                                                            OYUtil.show("邮箱为空或邮箱格式错误");
                                                                        } else {
                                                                            dialogUtils.dialogj1(null, "激活邮件发送中,请稍等");
                                                                            BmobUser.requestEmailVerify(cEmail, new UpdateListener() {
                                                                                @Override
                                                                                public void done(BmobException e) {
                                                                                    // The loading dialog is closed first, and then the
                                                                                    // result toast is shown in either case.
                                                                                    dialogUtils.dis();
                                                                                    if (e == null) {
                                                                                        OYUtil.show("请求验证邮件成功，请到" + cEmail + "邮箱中进行激活。");
                                                                                    } else {
                                                                                        OYUtil.show("发送邮件失败失败:" + e.getMessage());
                                                                                    }
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                });
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Sign-up needs a non-empty name, password and email after trim. The email must
                // contain "@" and a "." after it, the same rule as the resend dialog. Passwords are
                // trimmed here and at login, so leading or trailing spaces never reach the server.
                case 2:
                    // 注册
                    if (name.equals("") || password.equals("") || email.equals("")) {
                        OYUtil.show("用户名或密码,邮箱不能为空");
                    } else {
                        // 判断email格式
                        if (email.indexOf("@") == -1 || email.indexOf(".", email.indexOf("@")) == -1) {
                            OYUtil.show("邮箱格式不正确");
                        } else {
                            // The loading dialog is shown through getInstance(context), the same
                            // helper held in dialogUtils.
                            OYUtil.closeKeyboard(dialogUtils.getDialog());
                            DialogUtils.getInstance(context).dialogj1("", "正在注册中,请稍等");
                            // New accounts start with userzt true, which the login path requires,
                            // with UserUtil.USER_QX_AVERAGE_USER, shequ_qx and liaotian_qx set to
                            // 0, a geo point of (0, 0) and a default signature.
                            MyUser user = new MyUser();
                            user.setUsername(name);
                            user.setPassword(password);
                            user.setEmail(email);
                            user.setUserzt(true);
                            user.setUser_qx(UserUtil.USER_QX_AVERAGE_USER);
                            user.setShequ_qx(0);
                            user.setLiaotian_qx(0);
                            user.setUserpoint(new BmobGeoPoint(0, 0));
                            user.setsignature("因为有你我才得以坚持下去");
                            user.signUp(new SaveListener<MyUser>() {
                                @Override
                                public void done(MyUser myUser, BmobException e) {
                                    // On success the confirm button becomes a resend-activation
                                    // button through mode 4. The tab highlight and visible rows
                                    // stay those of sign-up, so the email field used by case 4 is
                                    // still shown.
                                    if (e == null) {
                                        dis(context);
                                        OYUtil.show("注册成功,请到邮箱中激活用户");
                                        yhzc_qd.setText("没收到邮件？\n点击重新发送验证邮件");
                                        login_v = 4;
                                    } else {
                                        // On failure the exception itself is appended to the
                                        // toast, and login_v stays 2 so the user can retry.
                                        dis(context);
                                        OYUtil.show("注册失败" + e);
                                    }
                                }
                            });
                        }

                    }
                    break;
                case 3:
                    // 找回密码
                    if (email.equals("")) {
                        OYUtil.show("邮箱不能为空");
                    } else {
                        // This applies the same email rule as sign-up: an "@" followed later by a
                        // ".".
                        if (!email.contains("@") || email.indexOf(".", email.indexOf("@")) == -1) {
                            OYUtil.show("邮箱格式不正确");
                        } else {
                            OYUtil.closeKeyboard(dialogUtils.getDialog());
                            dialogUtils.dialogj1(null, "邮件发送中，请稍等");
                            // The reset mail goes to the typed address, and the callback closes
                            // the loading dialog before reporting the result.
                            BmobUser.resetPasswordByEmail(email, new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    dialogUtils.dis();
                                    if (e == null) {
                                        // email is effectively final, so the callback can quote
                                        // the address the mail went to.
                                        OYUtil.show("邮件已经发送,请到" + email + "这个邮箱进行操作喵~");
                                    } else {
                                        OYUtil.show("找回密码失败" + e);
                                    }
                                }
                            });
                        }
                    }
                    break;
                // Only emptiness is checked here. The "@" and "." rule is not applied in this
                // mode.
                case 4:
                    // 重新发送激活邮件
                    if (email.equals("")) {
                        OYUtil.show("邮箱不能为空");

                    } else {
                        // The keyboard closes and the loading dialog appears before the request,
                        // as in the other modes.
                        OYUtil.closeKeyboard(dialogUtils.getDialog());
                        dialogUtils.dialogj1(null, "激活邮件发送中,请稍等");
                        // The verification mail is requested for the typed email, and the callback
                        // closes the loading dialog before the toast.
                        BmobUser.requestEmailVerify(email, new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                dialogUtils.dis();
                                if (e == null) {
                                    OYUtil.show("请求验证邮件成功，请到" + email + "邮箱中进行激活。");
                                } else {
                                    OYUtil.show("发送邮件失败失败:" + e.getMessage());
                                }
                            }
                        });
                    }
                    break;
            }

        });

        // The caller receives only the confirm button, which keeps the mode-driven listener set
        // above.
        views[0] = yhzc_qd;
        // Tapping outside the dialog closes it.
        DialogUtils.getInstance(context).setCanceledOnTouchOutside(true);
        return views;
    }

    /**
     * 显示卡片信息
     *
     * @param context
     * @param km      卡片卡密
     * @return
     */
    public static View[] dialogci(final Context context, boolean show, final String km) {

        // gj is kept only for fzMessage, which the copy button calls.
        final OYUtil gj = OYUtil.getdx(context);
        View[] views = new View[5];
        // The card information layout is inflated, and all the labels below come from it.
        View view = DialogUtils.getInstance(context).initDialog(context, R.layout.dialog_card_information);
        final TextView dci_km;
        final TextView dci_name;
        final TextView dci_xg;
        final TextView dci_atk;
        final TextView dci_def;
        final TextView dci_gs;
        final TextView dci_type;
        final TextView dci_dj;
        final TextView dci_sx;
        final TextView dci_zz;
        ImageView dci_kt;
        Button dci_qx;
        Button dci_qd;

        dci_name = view.findViewById(R.id.dci_name);
        dci_km = view.findViewById(R.id.dci_km);
        dci_xg = view.findViewById(R.id.dci_xg);
        dci_gs = view.findViewById(R.id.dci_gs);
        dci_sx = view.findViewById(R.id.dci_sx);
        dci_type = view.findViewById(R.id.dci_type);
        dci_zz = view.findViewById(R.id.dci_zz);
        dci_dj = view.findViewById(R.id.dci_dj);
        dci_atk = view.findViewById(R.id.dci_atk);
        dci_def = view.findViewById(R.id.dci_def);
        dci_kt = view.findViewById(R.id.dci_kt);
        dci_qd = view.findViewById(R.id.dci_qd);
        dci_qx = view.findViewById(R.id.dci_qx);

        // The card code is shown in brackets, and the copy text appends this bracketed form right
        // after the name.
        dci_km.setText("[" + km + "]");
        // 显示卡图
        OYUtil.setKt(context, dci_kt, km);
        // 显示卡片的文字信息
        String dbPath = SharedPreferenceUtil.getCdbpath();
        // The card database file path comes from SharedPreferenceUtil; openOrCreateDatabase opens
        // the file at that path and creates it when it is absent.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        /**
         * ot:卡片归属,type:卡片种类,level:卡片等级和左右刻度,attribute:卡片属性,race:卡片种族
         */
        Cursor cursor = db.query("datas", new String[]{"id", "ot", "type", "level", "attribute", "race", "atk", "def"}, "id = ?", new String[]{km}, null, null, null);
        Cursor cursorname = db.query("texts", new String[]{"id", "name", "desc"}, "id = ?", new String[]{km}, null, null, null);
        // The labels are filled only when both tables have a row for the id; otherwise they keep
        // their layout text, and the copy button copies that.
        if (cursor.getCount() != 0 && cursorname.getCount() != 0) {
            // Each cursor is moved onto its first and only expected row before any column is read.
            cursor.moveToNext();
            cursorname.moveToNext();
            // 卡片名字
            dci_name.setText(cursorname.getString(1).trim());
            // 卡片效果
            dci_xg.setText(cursorname.getString(2).trim());
            // 攻击/防守
            dci_atk.setText(cursor.getString(6).trim());
            dci_def.setText(cursor.getString(7).trim());
            // 卡片类型字段
            String zd = cursor.getString(2).trim();
            // 卡片类型
            List<String> type = CardMessage.getCardType(Integer.parseInt(cursor.getString(2).trim()));
            String textType = "";
            for (String s : type) {
                textType += s + "|";
            }
            textType = textType.substring(0, textType.length() - 1);
            // The level, attribute, origin and race follow. The attribute number is converted to
            // hex text first, because CardMessage.getAttribute takes that form.
            dci_type.setText(textType);
            // 卡片等级/左右刻度
            dci_dj.setText(CardMessage.getLevel(Integer.parseInt(zd), cursor.getString(3).trim()));
            // 卡片属性
            dci_sx.setText(CardMessage.getAttribute(Integer.toHexString(Integer.parseInt(cursor.getString(4).trim()))));
            // 卡片归属
            dci_gs.setText(CardMessage.getOT(cursor.getString(1).trim()));
            // 卡片种族
            dci_zz.setText(CardMessage.getRace(cursor.getString(5).trim()));
        }
        // The cursors and the database are closed after the reads, whether or not a row was found.
        cursor.close();
        cursorname.close();
        db.close();
        // 复制卡片信息
        dci_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy text is built from the labels, not from the database, so it matches
                // what the dialog shows.
                String type = dci_type.getText().toString();
                String typeStr = "";
                // 判断是不是魔法或者陷阱
                if (type.contains("魔法") || type.contains("陷阱")) {

                } else {
                    // Types whose label contains 魔法 or 陷阱 leave typeStr empty, so the level,
                    // attribute and race lines are left out and a blank line takes their place.
                    typeStr = "等级:" + dci_dj.getText().toString() + "\n属性:" + dci_sx.getText().toString() + "\n种族:" + dci_zz.getText().toString();
                }
                // The copy text is laid out as name[km], then the origin, type, optional stats
                // block and effect, each on its own line.
                gj.fzMessage(dci_name.getText().toString() + dci_km.getText().toString() +
                        "\n归属:" + dci_gs.getText().toString() +
                        "\n类型:" + type +
                        "\n" + typeStr +
                        "\n效果:" + dci_xg.getText().toString());
                OYUtil.show("已复制到剪贴板");
                // 取消显示
                dis(context);
            }
        });
        // 取消
        dci_qx.setOnClickListener(v -> dis(context));
        // 去简介
        dci_name.setOnClickListener(v -> {
            // The dialog is closed before CardDetailActivity opens. FLAG_ACTIVITY_NEW_TASK lets startActivity work
            // when context is not an Activity.
            dis(context);
            // 打开简介显示
            Intent intent = new Intent(context, CardDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity receives the card id under the key "km".
            intent.putExtra("km", km);
            context.startActivity(intent);
        });

        // 设置点击Dialog外部任意区域关闭Dialog
        DialogUtils.getInstance(context).setCanceledOnTouchOutside(true);
        // None of the five slots is assigned before the array is returned.
        return views;
    }

    /**
     * 套牌详细信息
     */

    public static void dialogComboXx(final Context context, final List<Map<String, Object>> data, String msg) {
        // The combo-detail layout is inflated; msg goes in the header.
        View view = DialogUtils.getInstance(context).initDialog(context, R.layout.dialog_comboxiangxi);
        TextView dc_message = view.findViewById(R.id.dc_message);
        ListView dc_list = view.findViewById(R.id.dc_list);
        TextView dc_text = view.findViewById(R.id.dc_text);
        Button dc_qd = view.findViewById(R.id.dc_qd);

        dc_message.setText(msg);
        // An empty data list hides the list and shows the dc_text placeholder instead.
        if (data.size() == 0) {
            dc_list.setVisibility(View.GONE);
            dc_text.setVisibility(View.VISIBLE);
        } else {
            dc_list.setVisibility(View.VISIBLE);
            dc_text.setVisibility(View.GONE);
            List<String> list = new ArrayList<>();
            // Each map must hold a String "name" for its row and a String "km" for the click. list
            // and data share indices, so row i maps back to data.get(i).
            for (Map<String, Object> map : data) {
                list.add((String) map.get("name"));
            }
            dc_list.setAdapter(new AdapterTextview(context, list));
            dc_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    dis(context);
                    // No FLAG_ACTIVITY_NEW_TASK is set here, so context must be an Activity for
                    // startActivity to succeed.
                    Intent intent = new Intent(context, CardDetailActivity.class);
                    intent.putExtra("km", (String) data.get(i).get("km"));
                    context.startActivity(intent);
                }
            });
        }
        // The confirm button only closes the dialog.
        dc_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dis(context);
            }
        });
        // Tapping outside the dialog closes it.
        DialogUtils.getInstance(context).setCanceledOnTouchOutside(true);
    }

    /**
     * 显示查询卡片
     *
     * @param context
     * @return
     */
    public static CardList dialogCxCards(final Context context) {

        // gj is kept for closeKeyboard after each search.
        final OYUtil gj = OYUtil.getdx(context);
        View view = DialogUtils.getInstance(context).initDialog(context, R.layout.dialog_cxcard);
        final RecyclerView ca_rec;
        final EditText dc_name;
        final Button dc_ss;
        final ProgressBar dc_pro;
        final TextView dc_null;
        final CardListAdapter cardListAdp;

        ca_rec = view.findViewById(R.id.dc_rec);
        dc_name = view.findViewById(R.id.dc_name);
        dc_ss = view.findViewById(R.id.dc_ss);
        dc_pro = view.findViewById(R.id.dc_pro);
        dc_null = view.findViewById(R.id.dc_null);

        // The dialog starts with the empty-result hint visible and the list and progress bar
        // hidden.
        ca_rec.setVisibility(View.GONE);
        dc_pro.setVisibility(View.GONE);
        dc_null.setVisibility(View.VISIBLE);

        // data is handed to the adapter and cleared before each search; sxAll then receives the
        // new result.
        final List<Card> data = new ArrayList<>();
        ca_rec.setLayoutManager(new LinearLayoutManager(context));
        cardListAdp = new CardListAdapter(context, data);
        ca_rec.setAdapter(cardListAdp);

        // 搜索
        dc_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search runs for IME_ACTION_SEARCH and for IME_ACTION_UNSPECIFIED, which has
                // the same value (0) as IME_NULL, sent for a plain Enter key. Returning true
                // consumes the event, while any other action falls through to false.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String value = dc_name.getText().toString().trim();
                    // 绑定数据
                    ca_rec.setVisibility(View.GONE);
                    // The progress bar is shown while the query is prepared. cardQuery returns its
                    // list directly, and the visibilities are then set again from the result size.
                    dc_pro.setVisibility(View.VISIBLE);
                    dc_null.setVisibility(View.GONE);
                    data.clear();

                    List<Card> result = OYUtil.cardQuery(value);
                    // A non-empty result shows the list; otherwise the empty hint comes back.
                    if (result.size() != 0) {
                        cardListAdp.sxAll(result);
                        ca_rec.setVisibility(View.VISIBLE);
                        dc_pro.setVisibility(View.GONE);
                        dc_null.setVisibility(View.GONE);
                    } else {
                        ca_rec.setVisibility(View.GONE);
                        dc_pro.setVisibility(View.GONE);
                        dc_null.setVisibility(View.VISIBLE);
                    }
                    // The keyboard is closed whether or not anything was found.
                    gj.closeKeyboard();
                    return true;
                }
                return false;
            }
        });

        // Card taps are forwarded to the static oncard, so the caller must set it through the
        // returned CardList before a result is tapped; the position is dropped.
        cardListAdp.setOnCardItemClickListener(new CardListAdapter.OnCardItemClickListener() {
            @Override
            public void onClick(Card card, int position) {
                // 传出去
                oncard.onClick(card);
            }
        });

        // The search button runs the same query and visibility steps as the editor action, without
        // the action-id check.
        dc_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = dc_name.getText().toString().trim();
                // 绑定数据
                ca_rec.setVisibility(View.GONE);
                dc_pro.setVisibility(View.VISIBLE);
                dc_null.setVisibility(View.GONE);
                data.clear();

                List<Card> result = OYUtil.cardQuery(value);
                if (result.size() != 0) {
                    cardListAdp.sxAll(result);
                    ca_rec.setVisibility(View.VISIBLE);
                    dc_pro.setVisibility(View.GONE);
                    dc_null.setVisibility(View.GONE);
                } else {
                    ca_rec.setVisibility(View.GONE);
                    dc_pro.setVisibility(View.GONE);
                    dc_null.setVisibility(View.VISIBLE);
                }
                gj.closeKeyboard();
            }
        });


        // 设置点击Dialog外部任意区域关闭Dialog
        DialogUtils.getInstance(context).setCanceledOnTouchOutside(true);

        // The returned CardList holds no state; it only lets the caller set the static oncard.
        return new CardList();
    }

    /**
     * This handle is returned by dialogCxCards. Setting a listener replaces the one from any
     * earlier search dialog, because oncard is static.
     */
    public static class CardList {
        public void setOnCardItemClickListener(OnCardItemClickListener listener) {
            oncard = listener;
        }
    }

    /**
     * This callback receives the card tapped in the search dialog's result list.
     */
    public interface OnCardItemClickListener {
        public void onClick(Card card);
    }

    /**
     * This holds the last listener set through CardList, and every search dialog's adapter reads
     * it at click time.
     */
    private static OnCardItemClickListener oncard;

    /**
     * 下载游戏
     */
    public static void dialogDygo(final Context context) {
        // This download dialog has two choices, the dd_download label and the dd_qt label, plus a
        // cancel button.
        View view = DialogUtils.getInstance(context).initDialog(context, R.layout.dialog_download_ygo);
        TextView d_download = view.findViewById(R.id.dd_download);
        TextView dd_qt = view.findViewById(R.id.dd_qt);
        Button dd_qx = view.findViewById(R.id.dd_qx);

        dd_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dis(context);
            }
        });

        // dd_qt closes this dialog, shows a loading dialog, and fetches the GuangGao rows with
        // gg_nrlx 0. "-createdAt" orders them newest first.
        dd_qt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dis(context);
                DialogUtils.getInstance(context).dialogj1("", "查询卡包中,请稍等");
                // 查询卡包
                BmobQuery<GuangGao> query = new BmobQuery<GuangGao>();
                query.addWhereEqualTo("gg_nrlx", 0);
                query.order("-createdAt");
                query.findObjects(new FindListener<GuangGao>() {
                    @Override
                    public void done(final List<GuangGao> list, BmobException e) {
                        // On success the loading dialog closes and a list picker opens with one
                        // row per result.
                        if (e == null) {
                            // 查询成功
                            dis(context);
                            // names and list share indices, so the picked position maps back to
                            // list.get(position) and its gg_wz link.
                            String[] names = new String[list.size()];
                            for (int x = 0; x < list.size(); x++) {
                                names[x] = list.get(x).getGg_name();
                            }
                            DialogUtils.getInstance(context).dialogl("请选择要下载的卡包", names).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    dis(context);
                                    // The picker closes before the link's intent is started.
                                    context.startActivity(IntentUtil.getUrlIntent(context, list.get(position).getGg_wz()));
                                }
                            });
                        } else {
                            // 查询出错
                            dis(context);
                            OYUtil.show("查询错误" + e.getMessage());
                        }
                    }
                });
            }
        });


        // dd_download closes this dialog, shows a loading dialog and looks up the GxWz rows whose
        // name equals the constant below; only the first match's wz is opened.
        d_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dis(context);
                DialogUtils.getInstance(context).dialogj1("", "查询地址中,请稍等");
                // 查询应用地址
                BmobQuery<GxWz> query = new BmobQuery<GxWz>();
                query.addWhereEqualTo("name", "YGOMOBILE");
                query.findObjects(new FindListener<GxWz>() {
                    @Override
                    public void done(List<GxWz> list, BmobException e) {
                        if (e == null) {
                            // An empty result only shows a toast, and the loading dialog still
                            // closes below.
                            if (list.size() == 0) {
                                // 未查询到下载地址
                                OYUtil.show("未查询到下载地址");
                            } else {
                                // 查询成功
                                String wz = list.get(0).getWz();
                                context.startActivity(IntentUtil.getWebIntent(context, wz));
                            }
                        } else {
                            // 查询出错
                            OYUtil.show("查询错误" + e.getMessage());
                        }
                        // dis runs after every outcome here, closing the loading dialog that was
                        // opened before the query.
                        dis(context);
                    }
                });
            }
        });

        // 设置点击Dialog外部任意区域关闭Dialog
        DialogUtils.getInstance(context).setCanceledOnTouchOutside(true);
    }

    /**
     * 显示App更新对话框
     *
     * @param context
     * @return
     */
    public static View[] dialogAppUpdate(final Context context, String versionName, String updateMessage) {
        // The method returns [cancel, confirm]. No listeners are set here, so the caller attaches
        // both actions.
        View[] v = new View[2];
        View view = DialogUtils.getInstance(context).initDialog(context, R.layout.dialog_app_update);
        final Button du_qd;
        final Button du_qx;
        final TextView du_version_name;
        final TextView du_update_message;

        du_qd = view.findViewById(R.id.du_qd);
        du_qx = view.findViewById(R.id.du_qx);
        du_version_name = view.findViewById(R.id.du_version_name);
        du_update_message = view.findViewById(R.id.du_update_message);

        // The version name and the update text are shown exactly as passed.
        du_version_name.setText(versionName);
        du_update_message.setText(updateMessage);
        v[0] = du_qx;
        v[1] = du_qd;
        // 设置点击Dialog外部任意区域关闭Dialog
        DialogUtils.getInstance(context).setCanceledOnTouchOutside(true);
        return v;
    }

    /**
     * 更新日志对话框
     *
     * @param context
     * @param show    是否显示标题
     * @param title   标题
     * @return
     */
    public static View[] dialogupdaterz(final Context context, boolean show, String title, final List<Map<String, Object>> data) {
        // The method returns [list, confirm button]; the confirm button has no listener here.
        View[] v = new View[2];
        View view = DialogUtils.getInstance(context).initDialog(context, R.layout.dialog_updaterz);
        final TextView duu_title;
        final ListView duu_list;
        final Button duu_qd;

        duu_title = view.findViewById(R.id.duu_title);
        duu_list = view.findViewById(R.id.duu_list);
        duu_qd = view.findViewById(R.id.duu_qd);

        // show decides whether the title is set or the title view is removed from the layout.
        if (show) {
            duu_title.setText(title);
        } else {
            duu_title.setVisibility(View.GONE);
        }

        // This inline adapter draws one row per map in data, reading the map at click or draw
        // time, not a copy.
        duu_list.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as the item id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Zujian is the view holder. A row's two TextViews are looked up once when it is
                // inflated and kept in its tag, so recycled rows skip findViewById.
                Zujian zj;
                if (convertView == null) {
                    zj = new Zujian();
                    // The row is inflated with a null parent, so the item layout's root layout_
                    // attributes are not applied.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_updaterz, null);
                    zj.upda_vosin = convertView.findViewById(R.id.upda_vosin);
                    zj.upda_message = convertView.findViewById(R.id.upda_message);
                    convertView.setTag(zj);
                } else {
                    zj = (Zujian) convertView.getTag();
                }
                // Each map must hold Strings under "vosin" and "message"; any other type fails the
                // cast.
                zj.upda_vosin.setText((String) data.get(position).get("vosin"));
                zj.upda_message.setText((String) data.get(position).get("message"));
                return convertView;
            }

            class Zujian {
                TextView upda_vosin;
                TextView upda_message;
            }
        });

        // 设置点击Dialog外部任意区域关闭Dialog
        DialogUtils.getInstance(context).setCanceledOnTouchOutside(true);
        // Both views go back to the caller, which can then set the confirm button's action or read
        // the list.
        v[0] = duu_list;
        v[1] = duu_qd;
        return v;
    }


    /**
     * 显示一张图片
     *
     * @param context
     * @return
     */

    private static TextView dj_ts;

    /**
     * This method shows the drawable id with an optional title and the ts text, and returns only
     * the confirm button, which has no listener here.
     */
    public static View[] dialogi(final Context context, boolean show, String title, String ts, int id) {
        View[] v = new View[1];
        View view = DialogUtils.getInstance(context).initDialog(context, R.layout.dialog_image);
        TextView di_title;
        ImageView di_image;
        Button di_qd;

        di_title = view.findViewById(R.id.di_title);
        // The hint view is stored in the static dj_ts, replacing the one from any earlier call.
        dj_ts = view.findViewById(R.id.di_ts);
        di_image = view.findViewById(R.id.di_image);
        di_qd = view.findViewById(R.id.di_qd);

        // id must be a drawable resource id, as setImageResource expects.
        di_image.setImageResource(id);
        if (show) {
            di_title.setText(title);
        } else {
            di_title.setVisibility(View.GONE);
        }
        dj_ts.setText(ts);
        v[0] = di_qd;

        // 设置点击Dialog外部任意区域关闭Dialog
        DialogUtils.getInstance(context).setCanceledOnTouchOutside(true);
        return v;
    }

    // 转为登录
    public static void dengi() {
        // The view is reset to login mode on the widgets from the most recent dialoglogin, which
        // must have run first because these statics are assigned only there. Unlike the login tab
        // listener, this leaves the tab label fonts and colours unchanged.
        yhzc_qd.setText("登录");
        v1.setVisibility(View.VISIBLE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);

        yhzc_lname.setVisibility(View.VISIBLE);
        yhzc_lpassword.setVisibility(View.VISIBLE);
        yhzc_lemail.setVisibility(View.GONE);
        login_v = 1;
    }

    public static void dialogOtherAppInfo(Context context, OtherApp otherApp) {
        // A null app shows a toast, and no dialog is built.
        if (otherApp == null) {
            OYUtil.show("未找到该资源信息");
            return;
        }

        // This other-app dialog has no close button; only the download label closes it.
        DialogUtils dialogUtils = DialogUtils.getInstance(context);
        View view = dialogUtils.initDialog(context, R.layout.other_app_info_dialog);

        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvVersion = view.findViewById(R.id.tv_version);
        TextView tvDownload = view.findViewById(R.id.tv_download);
        TextView tvUpdateLog = view.findViewById(R.id.tv_update_log);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);

        OYUtil oyUtil = OYUtil.getdx(context);
        String iconUrl = otherApp.getIconUrl();
        tvName.setText(otherApp.getName());
        // The version shows as the name followed by the code in full-width parentheses. For
        // example, name 1.2 and code 12 give 1.2（12）.
        tvVersion.setText(otherApp.getVersionName() + "（" + otherApp.getVersionCode() + "）");
        // The update log is also written to the error log under the tag OYDialogUtil.
        Log.e("OYDialogUtil", "对话框" + otherApp.getUpdateLog());
        tvUpdateLog.setText(otherApp.getUpdateLog());
        tvMessage.setText(otherApp.getMessage());
        // A non-empty iconUrl wins; otherwise the icon file field is passed to the same tuxian
        // call.
        if (TextUtils.isEmpty(iconUrl)) {
            oyUtil.tuxian(otherApp.getIconFile(), ivIcon);
        } else {
            oyUtil.tuxian(iconUrl, ivIcon);
        }

        // The download label starts the intent for appUrl and then closes the dialog.
        tvDownload.setOnClickListener(v -> {
            // 打开下载地址
            context.startActivity(IntentUtil.getUrlIntent(context, otherApp.getAppUrl()));
            dialogUtils.dis();
        });
    }

    /**
     * 弹出菜单
     *
     * @param context
     * @param menu
     * @param processor
     */
    public static void dialogYgoRoidMenu(Context context, Menu menu, OnMenuProcessor processor) {
        // An empty menu opens nothing.
        if (menu.size() <= 0) {
            return;
        }
        // The items are copied into a list so the list overload, which also handles submenus, does
        // the rest.
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i));
        }

        dialogYgoRoidMenu(context, items, processor);

    }

    /**
     * 弹出菜单
     *
     * @param context
     * @param items
     * @param processor
     */
    public static void dialogYgoRoidMenu(final Context context, List<MenuItem> items, OnMenuProcessor processor) {
        // An empty list opens nothing; this also covers a submenu with no items.
        if (items.size() <= 0) {
            return;
        }

        DialogUtils dialogUtils = DialogUtils.getInstance(context);
        View view = dialogUtils.dialogBottomSheet(R.layout.menu_dialog);
        // The Dialog is fetched right after dialogBottomSheet, so the click handler dismisses this
        // sheet even after a nested call has opened another.
        Dialog dialog = dialogUtils.getDialog();
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        // The column count is the item count capped at 6. For example, 4 items give one row of 4,
        // and 8 items give a row of 6 followed by a row of 2.
        rvList.setLayoutManager(new GridLayoutManager(context, Math.min(items.size(), 6)));
        MenuBQAdapter adapter = new MenuBQAdapter(items);
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener((baseQuickAdapter, view1, i) -> {
            // The sheet is dismissed before the item is handled, so a submenu opens as a fresh
            // sheet.
            dialog.dismiss();
            MenuItem item = adapter.getItem(i);
            SubMenu subMenu = item.getSubMenu();
            // Items without a submenu go to the processor. Items with one call this method again
            // on the submenu's items, so nesting is followed one level per sheet.
            if (subMenu == null) {
                processor.onMenuClick(item);
            } else {
                // 展开子菜单
                List<MenuItem> menuItems = new ArrayList<>();
                for (int j = 0; j < subMenu.size(); j++) {
                    menuItems.add(subMenu.getItem(j));
                }
                dialogYgoRoidMenu(context, menuItems, processor);
            }
        });
    }

    public static void dialogPaibiaoAdvanced(Context context, String time, String rule, String address,
                                             OnPaibiaoAdvancedListener paibiaoAdvancedListener) {

        DialogUtils dialogUtils = DialogUtils.getInstance(context);
        // This bottom sheet edits three strings, time, rule and address, and returns them through
        // the listener.
        View contentView = dialogUtils.dialogBottomSheet(R.layout.paibiao_advanced_dialog);

        TextView tvOk = contentView.findViewById(R.id.tv_ok);
        TextView tvGetTime = contentView.findViewById(R.id.tv_get_time);
        Spinner spRule = contentView.findViewById(R.id.sp_rule);
        EditText etTime = contentView.findViewById(R.id.et_time);
        EditText etAddress = contentView.findViewById(R.id.et_address);
        EditText etRule = contentView.findViewById(R.id.et_rule);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);

        // The fields start from the values passed in, so reopening the sheet keeps what was
        // entered earlier.
        etTime.setText(time);
        etAddress.setText(address);
        etRule.setText(rule);

        // The spinner lists the entries of OYUtil.PAIBIAO_RULE in array order.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < OYUtil.PAIBIAO_RULE.length; i++) {
            list.add(OYUtil.PAIBIAO_RULE[i]);
        }

        OYSpinnerAdapter ruleAdapter = new OYSpinnerAdapter(context, list);
        spRule.setAdapter(ruleAdapter);
        // Selecting a spinner entry copies its text into etRule. The field stays editable, so a
        // rule that is not in the list can still be typed.
        spRule.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                etRule.setText(ruleAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // When rule equals an entry, the spinner is preset to that index; an empty rule or no
        // match leaves the spinner's default selection.
        if (!TextUtils.isEmpty(rule)) {
            for (int i = 0; i < OYUtil.PAIBIAO_RULE.length; i++) {
                if (OYUtil.PAIBIAO_RULE[i].equals(rule)) {
                    spRule.setSelection(i);
                }
            }
        }
        tvGetTime.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // Today's date is written as year.month.day with no zero padding. Calendar months
            // count from 0, hence the +1. For example, month index 2 and day 5 give Y.3.5.
            etTime.setText(calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH));
        });

        ivClose.setOnClickListener(v -> dialogUtils.dis());

        // The three values are trimmed, the sheet is closed, and then the listener receives time,
        // rule and address in that order.
        tvOk.setOnClickListener(v -> {
            String ctime = etTime.getText().toString().trim();
            String crule = etRule.getText().toString().trim();
            String caddress = etAddress.getText().toString().trim();
            dialogUtils.dis();
            // 传回去填写
            paibiaoAdvancedListener.onPaibiaoAdvanced(ctime, crule, caddress);
        });
    }

    /**
     * 显示结果对话框
     *
     * @param context
     */
    public static void dialogPaibiaoResult(Context context, String message) {
        DialogUtils dialogUtils = DialogUtils.getInstance(context);
        // This result sheet shows message and offers copy, share and close.
        View contentView = dialogUtils.dialogBottomSheet(R.layout.paibiao_result_dialog);

        TextView tvShare = contentView.findViewById(R.id.tv_share);
        TextView tvCopy = contentView.findViewById(R.id.tv_copy);
        TextView tvMessage = contentView.findViewById(R.id.tv_message);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);

        tvMessage.setText(message);
        ivClose.setOnClickListener(v -> dialogUtils.dis());

        // Copy leaves the sheet open; only share and the close icon close it.
        tvCopy.setOnClickListener(v -> {
            OYUtil.copyMessage(message);
            OYUtil.show("已复制到剪贴板");
        });

        tvShare.setOnClickListener(v -> {
            // Share sends a plain-text ACTION_SEND intent, starting it directly rather than
            // through a chooser. A null message is sent as an empty string.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            if (message != null) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            } else {
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
            }
            sendIntent.setType("text/plain");
            context.startActivity(sendIntent);
            // The sheet closes after the share activity has been started.
            dialogUtils.dis();
        });
    }


}
