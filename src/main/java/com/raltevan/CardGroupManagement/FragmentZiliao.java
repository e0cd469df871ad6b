/*
 * Shows the card note for the current card and lets a super administrator edit it. On view
 * creation a Bmob query fetches the newest matching note; its callback shows the text and sets the
 * flags that the click handler reads. A click on the text opens an input dialog, which either
 * updates the found record or saves a new one. The flags carry state from the asynchronous query
 * to later clicks.
 */
package com.raltevan.CardGroupManagement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.CardInformation;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.UserUtil;

import java.util.List;

public class FragmentZiliao extends Fragment {
    private TextView xg;
    private DialogUtils du;
    /**
     * Object id of the found note; set together with isziliao and used as the update target.
     */
    private String zlid = null;
    String km;
    private UserManagement um;
    private OYUtil oyUtil;
    /**
     * True once the query found a note, so the dialog edits that record instead of saving a new
     * row.
     */
    boolean isziliao = false;
    /**
     * True once the query finished without error, with or without a result; editing is refused
     * until then.
     */
    boolean iscx = false;
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xiaoguo, null);
        xg=view.findViewById(R.id.xg);
        km = ((CardDetailActivity)getActivity()).getCard().getId();
        oyUtil=OYUtil.getdx(getActivity());
        du=DialogUtils.getInstance(getActivity());
        xg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user is read at click time, so a login change after the view was made is
                // seen; without a login, or below super admin, a click does nothing.
                um= UserManagement.getDx();
                if(um.getUser()!=null)
                {
                    if(um.getUser().getUser_qx()==UserUtil.USER_QX_ADMINISTRATOR_SUPER)
                    {
                        // Blocks editing while the query is pending or after it failed, since
                        // isziliao and zlid are not known yet.
                        if(iscx){

                            // The dialog returns its EditText in slot 0 and its Button in slot 1.
                            View[] v = du.dialoge("", "请输入卡片资料");
                            EditText et = (EditText) v[0];
                            Button btn = (Button) v[1];
                            if(isziliao){
                                // Prefills the current note so the admin edits it rather than
                                // retyping it.
                                et.setText(xg.getText().toString());
                            }
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final CardInformation c=new CardInformation();
                                    c.setCard_km(km);
                                    // A saved or updated record carries card_sh 2, while the query
                                    // below matches only card_sh 1.
                                    c.setCard_sh(2);
                                    c.setCard_type(1);
                                    c.setCard_message(et.getText().toString().trim());
                                    if(isziliao){
                                        // Overwrites the set fields on the record zlid.
                                        c.update(zlid, new UpdateListener() {
                                            @Override
                                            public void done(BmobException e) {
                                                // The dialog closes only when the server answers, on
                                                // success or failure alike.
                                                du.dis();
                                                if(e==null){
                                                    OYUtil.show("添加成功");
                                                }else {
                                                    OYUtil.show("添加失败,原因为"+e);
                                                }
                                            }
                                        });
                                    }else {
                                        c.save(new SaveListener<String>() {
                                            @Override
                                            public void done(String s, BmobException e) {
                                                du.dis();
                                                if(e==null){
                                                    OYUtil.show("添加成功");
                                                }else {
                                                    OYUtil.show("添加失败,原因为"+e);
                                                }
                                            }
                                        });
                                    }

                                }
                            });

                        }else {
                            OYUtil.show("查询该卡资料失败,请退出该界面重新进入");
                        }

                    }
                }
            }
        });
        BmobQuery<CardInformation> bmobQuery=new BmobQuery<>();
        bmobQuery.order("-createdAt");
        // card_type 1 marks notes; with the -createdAt order only the newest row, index 0, is
        // shown.
        bmobQuery.addWhereEqualTo("card_sh", 1);
        bmobQuery.addWhereEqualTo("card_type", 1);
        bmobQuery.addWhereEqualTo("card_km",km);
        bmobQuery.findObjects(new FindListener<CardInformation>() {
            @Override
            public void done(List<CardInformation> list, BmobException e) {
                if (e == null) {
                    if(list.size()!=0){
                        xg.setText(list.get(0).getCard_message());
                        isziliao=true;
                        zlid=list.get(0).getObjectId();
                    }else {
                        xg.setText("未查询到该卡资料");
                    }
                    iscx=true;
                }else {
                    // On failure iscx stays false, so later clicks show the re-enter message.
                    xg.setText("查询卡片信息失败,原因为"+e);
                }
            }
        });
        return view;
    }
}
