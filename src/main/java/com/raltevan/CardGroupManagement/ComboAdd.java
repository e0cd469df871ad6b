/*
 * Lets the user write a combo text, attach a list of cards to it, and save both as one
 * CardInformation record tagged with the group key from the launching Intent. onCreate reads the
 * key, builds the views and adapter through csh, then hooks the add-card and remove-card dialogs
 * onto that adapter. The toolbar's confirm item reads the adapter's current data and the text
 * field, then starts an asynchronous save. The adapter's list is the state all the handlers share:
 * picks append to it, confirmed deletions remove from it, and saving copies it.
 */
package com.raltevan.CardGroupManagement;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.raltevan.CardGroupManagement.adapter.CardListAdapter;
import com.selvitia.feihua.BmobTable.CardInformation;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYDialogUtils;
import com.selvitia.feihua.util.OYUtil;

import java.util.ArrayList;
import java.util.List;

public class ComboAdd extends BaseActivity {

    DialogUtils dialogUtils;
    private Button ca_addcard;
    private RecyclerView ca_rec;
    private EditText ca_message;
    private OYUtil oyUtil;
    /**
     * Read from the "km" Intent extra and stored as-is; it is null when the extra is absent.
     */
    private String groupKey;//传过来的KEY
    private CardListAdapter cardListAdp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combo_add);
        groupKey =getIntent().getStringExtra("km");
        dialogUtils=DialogUtils.getInstance(this);
        // Must run before the listeners below, because csh creates ca_addcard and cardListAdp and
        // both are used right after.
        csh();

        ca_addcard.setOnClickListener(view -> {
            OYDialogUtils.dialogCxCards(this).setOnCardItemClickListener(card -> {
                // Each picked card is appended, with no check for a card that is already in the
                // list.
                cardListAdp.add(card);
                dialogUtils.dis();
            });
        });
        cardListAdp.setOnCardItemClickListener((card, i) -> {
            // The position i captured when the row was clicked is the one removed if the user
            // confirms.
            View[] views =dialogUtils.dialogt("","是否删除该关联卡片?");
            Button bu1=(Button)views[0];
            Button bu2=(Button)views[1];
            bu1.setText("取消");
            bu2.setText("确定");
            bu1.setOnClickListener(view -> dialogUtils.dis());
            bu2.setOnClickListener(view -> {
                dialogUtils.dis();
                cardListAdp.remove(i);
            });
        });
    }

    public void csh() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ca_addcard=findViewById(R.id.ca_addcard);
        ca_rec=findViewById(R.id.ca_rec);
        ca_message=findViewById(R.id.ca_messgae);
        oyUtil=OYUtil.getdx(this);
        ca_rec.setLayoutManager(new LinearLayoutManager(this));
        cardListAdp=new CardListAdapter(this,new ArrayList<>());
        ca_rec.setAdapter(cardListAdp);
        oyUtil.cshToolbar(toolbar,"添加combo");
        // onMenuItemClick is a field initialised when the activity object is constructed, so it is
        // already non-null when csh runs inside onCreate.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        if (item.getItemId() == R.id.ac_qd) {
            String s=ca_message.getText().toString().trim();
            // Because of trim(), a message made only of whitespace is rejected; an empty card list
            // is still allowed.
            if(s.equals("")){
                oyUtil.show("combo内容不能为空");
            }else {
                // Only each card's name and id are copied into the record; no other Card fields
                // are stored.
                List<AssociatedCard> list =new ArrayList<>();
                for (Card c :cardListAdp.getData()){
                    AssociatedCard ac=new AssociatedCard();
                    ac.setName(c.getName());
                    ac.setId(c.getId());
                    list.add(ac);
                }
                CardInformation collection=new CardInformation();
                collection.setCard_type(0);
                collection.setCard_message(s);
                collection.setCard_sh(2);
                collection.setCard_km(groupKey);
                collection.setCard_associated(list);
                // The save is asynchronous, and the screen closes only on success, so after a
                // failure the text and cards stay in place for another try.
                collection.save(new SaveListener<String>() {
                    @Override
                    public void done(String objectId, BmobException e) {
                        if(e==null){
                            oyUtil.show("添加成功");
                            finish();
                        }else{
                            oyUtil.show("添加失败,原因为"+e);
                        }
                    }
                });
            }
        }
        // Returns true for every menu item, so a click counts as handled even when it is not the
        // confirm item.
        return true;
    };

    /**
     * 加载toolbar菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_addcombo, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * 关联卡片内部类
     */
    public static class AssociatedCard {
        /**
         * Holds only a card's name and id, in the shape stored in the record's associated list.
         */
        private String name;
        private String id;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

}
