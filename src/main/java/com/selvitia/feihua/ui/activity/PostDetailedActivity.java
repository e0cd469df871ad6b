/*
 * Shows one post with its comments and lets the signed-in user add a comment, either on the post
 * itself or as a reply to a chosen comment. onCreate takes the post id from a deep-link query
 * parameter "params" or from the "id" extra. It fetches the post with its author and type and
 * raises its view count, then fetches the post's comments; only after that does it attach the
 * header, build the adapter and fill the list. replyTarget and hfUser together hold the reply
 * state: tapping a comment row sets both, and cancelling or a successful send resets them to no
 * target and the post author. fsing blocks a second send while a save is running, and a null
 * floorAdapter means loading has not finished.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.MessageAlert;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.BmobTable.PingLun;
import com.selvitia.feihua.BmobTable.Tiezi;
import com.selvitia.feihua.Management.PinglunManagement;
import com.selvitia.feihua.Management.SdkInitManagement;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.FloorAdapter;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.bean.TieziMessage;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.selvitia.feihua.util.UserUtil;
import com.selvitia.feihua.view.ShequMessageLayout;

import java.util.ArrayList;
import java.util.List;

public class PostDetailedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * User who gets a notification for the next comment: the post author once the post loads, or
     * the author of a tapped comment. It is null before the post query succeeds.
     */
    private MyUser hfUser;
    private EditText commentInput;
    private OYUtil oyUtil;
    private DialogUtils dialogUtils;
    private MyUser author;// 帖子作者
    /**
     * List taken from PinglunManagement.getData(); this activity clears and refills it, and the
     * adapter is built over the same list object, so the list view shows whatever it holds.
     */
    List<PingLun> data;
    private ListView listView = null;
    private Button sendButton;
    private TextView replyLabel;
    private TextView cancelReplyButton;
    FloorAdapter floorAdapter;
    private TextView tv_title, pl_name, postTime;
    private ImageView pl_touxiang;
    private ProgressBar loadingBar;
    private ShequMessageLayout sq_message;
    private UserManagement userManagement;
    private Toolbar tool;
    private ImageView pl_image;
    LinearLayout replyLayout;
    String id;
    PinglunManagement commentManagement;
    /**
     * True when a send may start; set to false while a comment save is in flight and back to true
     * on both success and failure.
     */
    boolean fsing = true;
    /**
     * Null until the post query succeeds; the toolbar click and the share menu check it before
     * use.
     */
    Tiezi currentTie;
    /**
     * Null means the next comment goes on the post itself; otherwise it is saved as the comment's
     * hfneirong and named in the notification.
     */
    PingLun replyTarget;   // 当前回复的是哪条评论
    LayoutInflater inflater;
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
        setContentView(R.layout.post_detailed_activity);
        SdkInitManagement.getDx().initBmobSdk();
        oyUtil = OYUtil.getdx(this);
        listView = findViewById(R.id.list);
        commentInput = findViewById(R.id.pl_ed);
        sendButton = findViewById(R.id.pl_fs);
        replyLabel = findViewById(R.id.pl_hf);
        cancelReplyButton = findViewById(R.id.pl_qx);
        replyLayout = findViewById(R.id.pl_hfl);
        loadingBar = findViewById(R.id.pl_jz);
        tool = findViewById(R.id.toolbar);
        pl_image = findViewById(R.id.pl_image);
        userManagement = UserManagement.getDx();
        dialogUtils = DialogUtils.getInstance(this);
        commentManagement = PinglunManagement.getdx();
        data = commentManagement.getData();
        oyUtil.cshToolbar(tool, "帖子详情");
        inflater = LayoutInflater.from(this);
        // The shaking image is the loading indicator; each end of the post or comment query clears
        // it and hides it.
        pl_image.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_y));
        // The header is inflated now but added to the list only after the comments load, so it
        // becomes row 0 and item listeners subtract one to reach a comment.
        View v = inflater.inflate(R.layout.floor_header, null);
        tv_title = v.findViewById(R.id.tv_title);
        pl_touxiang = v.findViewById(R.id.pl_touxiang);
        pl_name = v.findViewById(R.id.sq_name);
        postTime = v.findViewById(R.id.sq_time);
        sq_message = v.findViewById(R.id.sq_message);
        tool.setOnMenuItemClickListener(onMenuItemClick);
        tool.setOnClickListener(this);
        replyLayout.setVisibility(View.GONE);
        cancelReplyButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Row 0 is the header and is ignored; tapping the first comment gives position 1, which
        // maps to adapter item 0.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position!=0){
                OYUtil.ShowKeyboard(commentInput);
                replyTarget = (PingLun) floorAdapter.getItem(position-1);
                hfUser = ((PingLun) floorAdapter.getItem(position-1)).getUser();
                replyLabel.setText("回复:" + replyTarget.getUser().getUsername());
                replyLayout.setVisibility(View.VISIBLE);
            }
        });
        // Returning true consumes the long press, so the item click listener does not also open a
        // reply.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position!=0){
                    oyUtil.fzMessage(data.get(position-1).getneirong());
                    OYUtil.show("已评论复制到剪贴板");
                }
                return true;
            }
        });
        // A deep link such as ...?params=abc opens post "abc"; without link data the id comes from
        // the "id" extra.
        Intent intent = getIntent();
        Uri da = intent.getData();
        if (da != null) {
            Log.e("SqPunglun","da  "+intent.getDataString());
            String params = da.getQueryParameter("params");
            Log.e("SqPinglun", "params  " + params);
            id = params;
        } else {
            id = intent.getStringExtra("id");
        }
        BmobQuery<Tiezi> query = new BmobQuery<Tiezi>();
        // Including the author and type fills gettiezuo() and getTie_type() in the same request,
        // so no further queries are needed for the header.
        query.include("tiezuo,tie_type");
        query.getObject(id, new QueryListener<Tiezi>() {
            @Override
            public void done(Tiezi tiezi, BmobException e) {
                if (e == null) {
                    currentTie = tiezi;
                    author = tiezi.gettiezuo();
                    hfUser=author;
                    // The view count goes up by one each time the post loads successfully; the
                    // update result is ignored.
                    currentTie.increment("viewed");
                    currentTie.update(new UpdateListener() {
                        @Override
                        public void done(BmobException e) {

                        }
                    });
                    // Comments of this post in ascending creation order, with each commenter and
                    // replied-to comment included, capped at 200 rows, so comments past that cap
                    // are not shown.
                    BmobQuery<PingLun> bmobquery = new BmobQuery<PingLun>();
                    bmobquery.addWhereEqualTo("tiezi", tiezi);
                    bmobquery.include("user,hfneirong");
                    bmobquery.order("createdAt");
                    bmobquery.setLimit(200);
                    bmobquery.findObjects(new FindListener<PingLun>() {
                        @Override
                        public void done(List<PingLun> list, BmobException e) {
                            if (e == null) {
                                // Clearing first keeps entries already in the shared list out of
                                // this post's comment list.
                                data.clear();
                                for (PingLun pingLun : list) {
                                    data.add(pingLun);
                                }
                                pl_touxiang.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PostDetailedActivity.this, UserMingpianActivity.class);
                                        intent.putExtra("id", tiezi.gettiezuo().getObjectId());
                                        startActivity(intent);
                                    }
                                });
                                // Header is added before setAdapter so it appears above the
                                // comments as row 0.
                                listView.addHeaderView(v);
                                floorAdapter = new FloorAdapter(PostDetailedActivity.this, data, listView);
                                listView.setAdapter(floorAdapter);
                                pl_name.setText(tiezi.gettiezuo().getUsername());
                                // The null check avoids unboxing a missing permission value; only
                                // the super administrator level gets the admin name colour.
                                Integer user_qx = tiezi.gettiezuo().getUser_qx();
                                if (user_qx != null && user_qx == UserUtil.USER_QX_ADMINISTRATOR_SUPER) {
                                    pl_name.setTextColor(OYUtil.c(R.color.adminColor));
                                }
                                postTime.setText(tiezi.getCreatedAt());
                                oyUtil.setTouxiang(pl_touxiang, tiezi.gettiezuo());
                                // An empty neirong means the body is stored as a message list;
                                // otherwise one text entry is built, followed by one image-only
                                // entry per file, so text with two images gives three entries.
                                if (tiezi.getneirong().equals("")) {
                                    sq_message.setMessage(tiezi.getMessage());
                                } else {
                                    List<TieziMessage> list1 = new ArrayList<>();
                                    TieziMessage tieziMessage = new TieziMessage();
                                    tieziMessage.setImage(null);
                                    tieziMessage.setMessage(tiezi.getneirong());
                                    list1.add(tieziMessage);
                                    if (tiezi.getImage() != null) {
                                        for (BmobFile file : tiezi.getImage()) {
                                            TieziMessage tieziMessage1 = new TieziMessage();
                                            tieziMessage1.setImage(file);
                                            tieziMessage1.setMessage("");
                                            list1.add(tieziMessage1);
                                        }
                                    }
                                    sq_message.setMessage(list1);
                                }
                                String typename;
                                // The category becomes a bracketed prefix, so type "X" with title
                                // "T" shows "【X】T"; a post without a type gets the default label.
                                if (tiezi.getTie_type() == null) {
                                    typename = "【默认分类】";
                                } else {
                                    Log.e("名称", "名称为" + tiezi.getTie_type());
                                    typename = "【" + tiezi.getTie_type().getName() + "】";
                                }
                                // An empty or null title hides the title view entirely.
                                if (TextUtils.isEmpty(tiezi.gettitle())) {
                                    tv_title.setVisibility(View.GONE);
                                } else {
                                    tv_title.setText(typename + tiezi.gettitle());
                                    tv_title.setVisibility(View.VISIBLE);
                                }
                                pl_image.clearAnimation();
                                pl_image.setVisibility(View.GONE);
                                // Loading has finished here; from now on floorAdapter is non-null
                                // and sending is allowed.
                                floorAdapter.notifyDataSetChanged();
                            } else {
                                pl_image.clearAnimation();
                                pl_image.setVisibility(View.GONE);
                                // On failure the adapter stays null, so sendMessage keeps refusing
                                // to send.
                                oyUtil.toastBmobException(listView, "加载失败", e);
                            }
                        }
                    });
                } else {
                    pl_image.clearAnimation();
                    pl_image.setVisibility(View.GONE);
                    // Same failure handling as the comment query: hide the indicator and show the
                    // error.
                    oyUtil.toastBmobException(listView, "加载失败", e);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pl_fs:
                sendMessage();
                break;
            case R.id.toolbar:
                // 帖子未加载完时没有标题可复制
                if (currentTie != null) {
                    oyUtil.fzMessage(currentTie.gettitle());
                    OYUtil.show("已复制帖子标题到剪贴板");
                }
                break;
            case R.id.pl_qx: // 取消回复当前评论
                replyTarget = null;
                // Cancelling makes the next comment a plain comment on the post, notifying its
                // author again.
                hfUser=currentTie.gettiezuo();
                replyLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Checks run in order: no send in progress, user logged in, post loaded, trimmed text
     * non-empty, and OYUtil.isfs passing the text. Only then is the comment saved, with the button
     * swapped for the progress bar.
     */
    private void sendMessage() {
        if (fsing) {
            if (userManagement.getUser() == null) {
                OYUtil.show("还没登录喵~");
                userManagement.logInUser(this);
            } else if (floorAdapter == null) {
                OYUtil.show("请等待信息加载完毕后再评论");
            } else {
                String content = commentInput.getText().toString().trim();
                if (content.equals("")) {
                    OYUtil.show("发送信息不能为空");
                } else if (!OYUtil.isfs(content)) {
                    OYUtil.show("发送内容包含敏感词");
                } else {
                    sendButton.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    fsing = false;
                    PingLun pl = new PingLun();
                    pl.setUser(userManagement.getUser());
                    pl.setneirong(content);
                    pl.setTiezi(currentTie);
                    // A null replyTarget saves the comment as a top-level comment on the post.
                    pl.setHfneirong(replyTarget);
                    pl.save(new SaveListener<String>() {
                        @Override
                        public void done(String objectId, BmobException e) {
                            if (e == null) {
//                                判断这个回复是否为自己
                                if (!(hfUser==null||hfUser.equals(userManagement.getUser()))){
                                    MessageAlert alert = new MessageAlert();
                                    alert.setSenduser(userManagement.getUser());
                                    alert.setSendmessage(content);
                                    alert.setHftie(currentTie);
                                    // The alert starts unread (isShow false) and goes to the
                                    // replied comment's user or, for a plain comment, the post
                                    // author; PostNotifyActivity lists alerts by that hfuser.
                                    alert.setHflx(1);
                                    alert.setHfhf(replyTarget);
                                    alert.setIsShow(false);
                                    if (replyTarget != null) {
                                        alert.setHfuser(replyTarget.getUser());
                                    } else {
                                        alert.setHfuser(currentTie.gettiezuo());
                                    }
                                    // The notification save result is ignored, so a failed alert
                                    // does not affect the posted comment.
                                    alert.save(new SaveListener<String>() {
                                        @Override
                                        public void done(String s, BmobException e) {
                                        }
                                    });
                                }
                                commentInput.setText("");
                                // The comment counter goes up by one on each successful comment;
                                // the update result is ignored.
                                currentTie.increment("pls");
                                currentTie.update(new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {

                                    }
                                });
                                // Reply state is reset to the post author so the next comment does
                                // not reuse this reply target.
                                replyTarget = null;
                                hfUser=currentTie.gettiezuo();
                                replyLayout.setVisibility(View.GONE);
                                // The saved objectId is copied onto the local object so the added
                                // row matches the stored comment without reloading the list.
                                pl.setObjectId(objectId);
                                floorAdapter.add(pl);
                                fsing = true;
                                OYUtil.show("评论成功");
                                // List positions count header rows, so with 5 comments and 1
                                // header the last comment is at position 4 + 1 = 5.
                                listView.setSelection(data.size()-1+listView.getHeaderViewsCount());
                                oyUtil.closeKeyboard();
                            } else {
                                // On failure the input text and reply target are kept so the user
                                // can retry.
                                oyUtil.toastBmobException(sendButton, "评论失败", e);
                                fsing = true;
                            }
                            // Runs after both outcomes to restore the send button and hide the
                            // progress bar.
                            sendButton.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    /**
     * The share item sends a plain-text link built from the post's objectId through a chooser, and
     * asks the user to wait if the post has not loaded.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int id = menuItem.getItemId();
            if (id == R.id.tz_fx) {
                if (currentTie == null) {
                    OYUtil.show("请等待动态加载完毕后分享");
                } else {
                    String shareurl = "http://posts.example/html/detail.html?id=" + currentTie.getObjectId();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareurl);
                    startActivity(Intent.createChooser(intent, "帖子分享"));
                }
            }
            // Every menu item is reported as handled, including ids other than the share item.
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pinglun, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
