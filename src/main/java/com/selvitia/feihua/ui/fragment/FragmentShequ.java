/*
 * Shows a newest-first list of posts from Bmob, with pull-to-refresh, load-more paging and an
 * optional post-type filter. The heavy setup is deferred: the first time the fragment becomes
 * visible it hands itself to TaskConsole with INIT_SHEQU_ADAPTER, and execute turns that code into
 * a handler message. The handler builds the adapter, wires the click, refresh and load-more
 * listeners, and then starts the first refresh. onRefresh and onLoad share tie_type as the filter
 * and skipPageNum as the paging cursor. tie_type walks a tree of types through dialogs until it
 * reaches a type with no children, which becomes the filter.
 */
package com.selvitia.feihua.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selvitia.feihua.BmobTable.TieType;
import com.selvitia.feihua.BmobTable.Tiezi;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.PostBQAdapter;
import com.selvitia.feihua.adapter.TieTypeAdapter;
import com.selvitia.feihua.console.TaskConsole;
import com.selvitia.feihua.task.Task;
import com.selvitia.feihua.ui.activity.MainActivity;
import com.selvitia.feihua.ui.activity.UserMingpianActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentShequ extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Task {
    private static final int INIT_SHEQU_ADAPTER = 0;
    private OYUtil oyUtil;
    private TaskConsole tac;
    private RecyclerView sq_rec;
    private SwipeRefreshLayout sq_sw;
    private PostBQAdapter adapter;
    /**
     * Guards setup so the init task is queued only on the first time the fragment becomes visible,
     * not on every later visibility change.
     */
    private boolean isInitShequ = false;
    private Context context;
    private FloatingActionButton fab_add;
    /**
     * Count of 20-post pages already shown; 0 means no refresh has yet returned posts, which makes
     * onLoad do nothing.
     */
    private int skipPageNum = 0;
    //帖子类型
    private TieType tie_type = null;
    private DialogUtils dialogUtils;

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
    public void execute(int what) {
        // Routes the task code through the handler, so the view setup below runs from its message
        // queue.
        han.sendEmptyMessage(what);
    }

    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only INIT_SHEQU_ADAPTER is acted on; any other code is ignored.
            if (msg.what == INIT_SHEQU_ADAPTER) {
                sq_rec.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapter = new PostBQAdapter(getActivity(), new ArrayList<Tiezi>());
                //绑定列表并开启默认动画
                adapter.bindToRecyclerView(sq_rec);
                sq_rec.setItemAnimator(new DefaultItemAnimator());
                adapter.setOnLoadMoreListener(() -> onLoad(), sq_rec);
                sq_sw.setColorSchemeResources(R.color.colorMain);
                sq_sw.setOnRefreshListener(FragmentShequ.this);
                adapter.setOnItemChildClickListener((adapter, view, position) -> {
                    // The avatar click opens the author's card by the author's objectId, and the
                    // background click opens the post by its own objectId; a null id only shows a
                    // toast.
                    Tiezi tiezi = (Tiezi) adapter.getItem(position);
                    String id;
                    switch (view.getId()){
                        case R.id.sq_touxiang:
                            Intent intent=new Intent(context, UserMingpianActivity.class);
                            // The author object is filled in because both post queries include
                            // "tiezuo".
                            id = tiezi.gettiezuo().getObjectId();
                            if (id == null) {
                                OYUtil.show("没有该用户的信息");
                            } else {
                                intent.putExtra("id",id);
                                context.startActivity(intent);
                            }
                            break;
                        case R.id.ll_background:
                            id = tiezi.getObjectId();
                            if (id == null) {
                                OYUtil.show("没有该帖子的信息");
                            } else {
                                oyUtil.tieziIntent(id);
                            }
                            break;

                    }
                });
                //主动刷新----刷新帖子
                sq_sw.setRefreshing(true);
                // onRefresh is called directly because setRefreshing(true) only shows the spinner
                // and does not fire the refresh listener.
                onRefresh();
            }

        }
    };

    /**
     * 长按事件-------清除帖子类型并刷新
     */

    public void longTieType() {
        // Dropping the filter makes the next refresh fetch posts of every type.
        tie_type=null;
        onRefresh();
    }

    /**
     * 获得论坛主题
     */

    public TieType getShequType() {
        return tie_type;
    }

    /**
     * 加载论坛标签，没有子标签时按该标签刷新
     */
    public void tie_type(final String title, final TieType tt) {
        dialogUtils.dialogj1("", "加载中,请稍等");
        BmobQuery<TieType> query = new BmobQuery<TieType>();
        // A null tt asks for top-level types, those with no parent "type"; otherwise it asks for
        // the children of tt.
        if (tt == null) {
            query.addWhereDoesNotExists("type");
        } else {
            query.addWhereEqualTo("type", tt);
        }
        query.order("-createdAt");
        query.findObjects(new FindListener<TieType>() {
            @Override
            public void done(final List<TieType> ltt, BmobException e) {
                if (e == null) {
                    if (ltt.size() != 0) {
                        // If children exist they are listed in a dialog, and picking one calls
                        // tie_type again one level deeper. For example, a root with a child that
                        // has no children of its own takes two picks to reach the filter branch.
                        dialogUtils.dialogl1(title, new TieTypeAdapter(getActivity(), ltt))
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                tie_type(ltt.get(position).getName(), ltt.get(position));
                            }
                        });
                    } else {
                        // Reached when the chosen type has no children. It sets the header icon
                        // and the filter, then reloads posts.
                        // With no type at all, or a type without an icon, the header icon stays.
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (tt != null && tt.getIcon() != null)
                            mainActivity.setSettingImage(tt.getIcon().getFileUrl());
                        dialogUtils.dis();
                        tie_type = tt;
                        onRefresh();
                    }
                } else {
                    dialogUtils.dis();
                    // On failure the current filter and list stay unchanged.
                    oyUtil.toastBmobException(sq_rec, "加载失败", e);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shequ, container, false);
        sq_rec = view.findViewById(R.id.sq_rec);
        sq_sw = view.findViewById(R.id.sq_sw);
        fab_add = view.findViewById(R.id.fab_add);
        // The context is cached here because the click handler and the type dialogs use it later.
        tac = TaskConsole.getDx();
        context = getActivity();
        oyUtil = OYUtil.getdx(context);
        dialogUtils = DialogUtils.getInstance(context);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isInitShequ) {
                isInitShequ = true;
                tac.addTask(this, INIT_SHEQU_ADAPTER);
            }
        }

    }

    /**
     * 刷新获取帖子数据
     */
    @Override
    public void onRefresh() {
        BmobQuery<Tiezi> query = new BmobQuery<>();
        // Page size 20 must match the multiplier in onLoad's skip, or pages would overlap or leave
        // gaps.
        query.setLimit(20);
        query.order("-createdAt");
        if (tie_type != null) {
            // Posts are matched on the stored type object, so only posts of exactly that type are
            // shown, not those of its parent.
            query.addWhereEqualTo("tie_type", tie_type);
        }
        query.include("tiezuo");
        query.findObjects(new FindListener<Tiezi>() {
            @Override
            public void done(List<Tiezi> list, BmobException e) {
                if (e == null) {
                    // The list is replaced even by an empty result. The cursor is reset to 1 only
                    // when posts came back, so the next load skips the first 20.
                    adapter.setNewData(list);
                    if (list.size() != 0) {
                        skipPageNum = 1;
                    }
                } else {
                    oyUtil.toastBmobException(sq_sw, "刷新失败", e);
                }
                // The spinner is stopped on both success and failure.
                sq_sw.setRefreshing(false);
            }
        });
    }

    public void onLoad() {
        // Skips loading until a refresh has returned at least one post.
        if (skipPageNum == 0) {
            return;
        }
        BmobQuery<Tiezi> query = new BmobQuery<>();
        query.setLimit(20);
        // For example, after a refresh skipPageNum is 1, so the query skips 20 and fetches posts
        // 21 to 40. On success it becomes 2, and the next load skips 40.
        query.setSkip(skipPageNum * 20);
        query.order("-createdAt");
        if (tie_type != null) {
            query.addWhereEqualTo("tie_type", tie_type);
        }
        query.include("tiezuo");
        query.findObjects(new FindListener<Tiezi>() {
            @Override
            public void done(List<Tiezi> list, BmobException e) {
                if (e == null) {
                    if (list.size() == 0) {
                        // An empty page tells the adapter there is nothing more to load.
                        adapter.loadMoreEnd();
                    } else {
                        adapter.addData(list);
                        adapter.notifyDataSetChanged();
                        skipPageNum++;
                        adapter.loadMoreComplete();
                    }
                } else {
                    // skipPageNum is left unchanged, so the next attempt asks for the same page
                    // again.
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 刷新列表
     */

    public void refreshList() {
        // The list scrolls back to the top and shows the spinner, then reloads the first page
        // under the current filter.
        sq_rec.smoothScrollToPosition(0);
        sq_sw.setRefreshing(true);
        onRefresh();
    }
}
