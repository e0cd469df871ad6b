/*
 * Lists notifications addressed to the signed-in user by other users, newest first, and marks
 * unread ones as read once they load. onCreate calls initViews, which sets up the views and starts
 * the query; the result becomes data and backs the adapter. Tapping a row opens the post the
 * notification refers to. A failed query shows the error and closes the screen.
 */
package com.selvitia.feihua.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import cn.bmob.v3.BmobBatch;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.MessageAlert;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.FloorAdapter;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.util.ArrayList;
import java.util.List;

public class PostNotifyActivity extends BaseActivity {
    private ListView sqme_list;
    private UserManagement userManagement;
    private OYUtil oyUtil;
    private DialogUtils dialogUtils;
    /**
     * Null until the query succeeds; item clicks index it directly by position because this list
     * has no header.
     */
    private List<MessageAlert> data;
    FloorAdapter floorAdapter;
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
        setContentView(R.layout.shequ_message);
        initViews();
        sqme_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // hftie is loaded by the query. A missing post or a null id gets a message instead
                // of opening the post.
                String postId = data.get(position).getHftie() == null ? null : data.get(position).getHftie().getObjectId();
                // A notification whose post is missing or has no id shows a message instead of
                // opening the post.
                if (postId == null) {
                    OYUtil.show("没有该帖子的信息");
                } else {
                    oyUtil.tieziIntent(postId);
                }
            }
        });
    }

    private void initViews() {
        sqme_list = findViewById(R.id.sqme_list);
        Toolbar tool = findViewById(R.id.toolbar);
        oyUtil = OYUtil.getdx(this);
        dialogUtils = DialogUtils.getInstance(this);
        userManagement = UserManagement.getDx();
        oyUtil.cshToolbar(tool, "消息提醒");
        listcsh();
    }

    /**
     * A loading dialog stays up until the query returns and is dismissed on both the success and
     * failure paths.
     */
    private void listcsh() {
        dialogUtils.dialogj1("", "加载中,请稍等");
        BmobQuery<MessageAlert> query = new BmobQuery<MessageAlert>();
        query.order("-createdAt");
        // Only alerts received by the current user and not sent by that same user are shown.
        query.addWhereEqualTo("hfuser",userManagement.getUser());
        query.addWhereNotEqualTo("senduser",userManagement.getUser());
        // Sender, post and replied comment are included so the adapter and click handler can read
        // them without more queries.
        query.include("senduser,hftie,hfhf");
        query.findObjects(new FindListener<MessageAlert>() {
            @Override
            public void done(List<MessageAlert> list, BmobException e) {
                if(e==null){
                    data = list;
                    floorAdapter = new FloorAdapter(PostNotifyActivity.this,data);
                    List<BmobObject> bmobObjects = new ArrayList<>();
//                    修改是否读取
                    for (MessageAlert messageAlert : list) {
                        // A null flag counts as unread. Each update object carries only the id and
                        // the new flag, and the displayed list keeps its old flag values.
                        if (messageAlert.getIsShow() == null||(!messageAlert.getIsShow())) {
                            MessageAlert messageAlert1 = new MessageAlert();
                            messageAlert1.setObjectId(messageAlert.getObjectId());
                            messageAlert1.setIsShow(true);
                            bmobObjects.add(messageAlert1);
                        }
                    }
                    // The batch marks the collected alerts as read; its result is ignored.
                    new BmobBatch().updateBatch(bmobObjects).doBatch(new QueryListListener<BatchResult>() {
                        @Override
                        public void done(List<BatchResult> list, BmobException e) {

                        }
                    });
                    sqme_list.setAdapter(floorAdapter);
                    dialogUtils.dis();
                }else{
                    dialogUtils.dis();
                    OYUtil.show("查询失败,原因为"+e);
                    // The error text includes the exception, and the screen closes because there
                    // is nothing to list.
                    finish();
                }
            }
        });
    }
}
