/*
 * Shows another user's card, chosen by the "id" or "name" extra; with neither, it shows a message
 * and closes. A name looks the user up by username and fills only the header: name, signature,
 * avatar and the super administrator badge. An id fetches the user, then their first 20 posts
 * newest first, and sets up a list whose load-more calls onLoad with that user. skipPageNum links
 * the two steps: it stays 0 unless the first page held posts, and onLoad returns early while it is
 * 0.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.BmobTable.Tiezi;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.PostBQAdapter;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.selvitia.feihua.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户名片界面
 */
public class UserMingpianActivity extends BaseActivity {

    private DialogUtils dialogUtils;
    OYUtil oyUtil;
    ImageView mp_tx;
    TextView mp_name, mp_qm;
    PostBQAdapter adapter;

    /**
     * Set only on the id path, once the first page of posts has loaded.
     */
    MyUser user;
    // 论坛帖子集合
    List<Tiezi> data = new ArrayList<>();
    private RecyclerView mp_rec;
    // 加载第几页数据
    private int skipPageNum;
    private TextView tv_user_type;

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

    /**
     * Avatar address returned by setTouxiang. It stays empty until a profile loads, and the avatar
     * tap ignores an empty value.
     */
    String txuri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_mingtpian_activity);
        oyUtil = OYUtil.getdx(UserMingpianActivity.this);
        dialogUtils = DialogUtils.getInstance(this);
        dialogUtils.dialogj1("", "加载中");

        mp_tx = findViewById(R.id.mp_tx);
        tv_user_type = findViewById(R.id.tv_user_type);
        mp_name = findViewById(R.id.mp_name);
        mp_qm = findViewById(R.id.mp_qm);
        mp_rec = findViewById(R.id.mp_rec);

        Toolbar toolbar = findViewById(R.id.toolbar);
        oyUtil.cshToolbar(toolbar, "用户名片");


        Intent intent = getIntent();
        final String id = intent.getStringExtra("id");
        final String name = intent.getStringExtra("name");

        // With neither extra set there is nothing to query. The return stops the rest of onCreate
        // from running after finish.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(id)) {
            OYUtil.show("没有该用户的信息");
            finish();
            return;
        }


        mp_tx.setOnClickListener(v -> {
            if (!txuri.equals("")) {
                Intent intent1 = new Intent(this, ImageDetailActivity.class);
                intent1.putExtra("uri", txuri);
                startActivity(intent1);
            }

        });

        // Any non-empty name takes the username lookup, even when an id is also given. Only the id
        // path lists posts and enables paging.
        if (TextUtils.isEmpty(name)) {

            BmobQuery<MyUser> bq = new BmobQuery<MyUser>();
            bq.getObject(id, new QueryListener<MyUser>() {
                @Override
                public void done(MyUser user, BmobException e) {
                    if (e == null) {
                        BmobQuery<Tiezi> tb = new BmobQuery<>();
                        // Posts are filtered by the author pointer. include fills tiezuo so that
                        // the avatar tap can read the author's id.
                        tb.addWhereEqualTo("tiezuo", user);
                        tb.order("-createdAt");
                        tb.setLimit(20);
                        tb.include("tiezuo");
                        tb.findObjects(new FindListener<Tiezi>() {
                            @Override
                            public void done(List<Tiezi> list, BmobException e) {
                                if (e == null) {
                                    // The header and the user field are set only when both queries
                                    // succeed. If the post query fails, the header stays empty.
                                    UserMingpianActivity.this.user = user;
                                    for (Tiezi post : list) {
                                        data.add(post);
                                    }
                                    // Any non-empty first page sets 1, even one with fewer than 20
                                    // posts. The next load then returns nothing and ends paging.
                                    if (data.size() != 0) {
                                        skipPageNum = 1;
                                    }
                                    mp_name.setText(user.getUsername());
                                    mp_qm.setText(user.getsignature());

                                    txuri = oyUtil.setTouxiang(mp_tx, user);

                                    Integer user_qx = user.getUser_qx();
                                    // Checks for null before comparing, so a missing user_qx hides
                                    // the badge rather than throwing.
                                    if (user_qx != null && user_qx == UserUtil.USER_QX_ADMINISTRATOR_SUPER) {
                                        tv_user_type.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_user_type.setVisibility(View.GONE);
                                    }

                                    mp_rec.setLayoutManager(new LinearLayoutManager(UserMingpianActivity.this));
                                    adapter = new PostBQAdapter(UserMingpianActivity.this, data);
                                    mp_rec.setAdapter(adapter);
                                    adapter.setOnLoadMoreListener(() -> onLoad(user), mp_rec);

                                    adapter.setOnItemChildClickListener((adapter, view, position) -> {

                                        Tiezi tiezi = (Tiezi) adapter.getItem(position);
                                        switch (view.getId()) {
                                            case R.id.ll_background:///帖子详情
                                                String id1 = tiezi.getObjectId();
                                                if (id1 == null) {
                                                    OYUtil.show("没有该帖子的信息");
                                                } else {
                                                    oyUtil.tieziIntent(id1);
                                                }
                                                break;

                                            case R.id.sq_touxiang:///帖主的头像
                                                // Opens another card with only the id, so that card
                                                // takes the id path and lists the author's posts.
                                                Intent intent = new Intent(UserMingpianActivity.this, UserMingpianActivity.class);
                                                String objectId = tiezi.gettiezuo().getObjectId();
                                                if (objectId == null) {
                                                    OYUtil.show("没有该用户的信息");
                                                } else {
                                                    intent.putExtra("id", objectId);
                                                    startActivity(intent);
                                                }
                                                break;
                                        }

                                    });


                                    dialogUtils.dis();
                                } else {
                                    dialogUtils.dis();
                                    oyUtil.toastBmobException(mp_rec, "加载失败", e);
                                }
                            }
                        });

                    } else {
                        dialogUtils.dis();
                        oyUtil.toastBmobException(mp_rec, "加载失败", e);
                    }
                }
            });
        } else {
            BmobQuery<MyUser> bq = new BmobQuery<MyUser>();
            bq.addWhereEqualTo("username", name);
            bq.findObjects(new FindListener<MyUser>() {
                @Override
                public void done(List<MyUser> list, BmobException e) {
                    if (e == null) {
                        // 没有找到该用户名
                        if (list.isEmpty()) {
                            dialogUtils.dis();
                            OYUtil.show("没有该用户的信息");
                            return;
                        }
                        mp_name.setText(list.get(0).getUsername());
                        mp_qm.setText(list.get(0).getsignature());
                        txuri = oyUtil.setTouxiang(mp_tx, list.get(0));
                        Integer user_qx = list.get(0).getUser_qx();
                        if (user_qx != null && user_qx == UserUtil.USER_QX_ADMINISTRATOR_SUPER) {
                            tv_user_type.setVisibility(View.VISIBLE);
                        } else {
                            tv_user_type.setVisibility(View.GONE);
                        }
                        dialogUtils.dis();
                    } else {
                        dialogUtils.dis();
                        oyUtil.toastBmobException(mp_rec, "加载失败", e);
                    }

                }
            });

        }
    }

    /**
     * Skip is pages shown times 20: with skipPageNum 1 it asks for posts 21 to 40, and a non-empty
     * answer advances it to 2. An empty page ends load-more. A failure leaves skipPageNum
     * unchanged, so a retry asks for the same page.
     */
    public void onLoad(MyUser user) {
        if (skipPageNum == 0) {
            return;
        }
        BmobQuery<Tiezi> tb = new BmobQuery<>();
        tb.setLimit(20);
        tb.setSkip(skipPageNum * 20);
        tb.order("-createdAt");
        tb.addWhereEqualTo("tiezuo", user);
        tb.include("tiezuo");
        tb.findObjects(new FindListener<Tiezi>() {
            @Override
            public void done(List<Tiezi> tieziList, BmobException e) {
                if (e == null) {
                    if (tieziList.size() == 0) {//加载数据完成
                        adapter.loadMoreEnd();
                    } else {
                        adapter.addData(tieziList);
                        adapter.notifyDataSetChanged();
                        skipPageNum++;
                        adapter.loadMoreComplete();
                    }
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }


}
