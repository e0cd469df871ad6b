/*
 * Builds the home screen: a paged list of news items (ZiXun) whose header holds an announcement
 * ticker, an ad banner, up to 8 module shortcuts and a grid of resource apps. onCreateView runs
 * initViews, which inflates the header, starts the Bmob queries for ads and announcements and asks
 * OtherAppManagement for the app list. cshView then sets up the news list with pull-to-refresh and
 * load-more and loads the first page. Query callbacks store their results in fields and hand a
 * message code to taskConsole; execute sends each code it receives to messageHandler, which
 * applies it to the views. A super administrator can long-press a news item to rename it, relink
 * its post or delete it.
 */
package com.selvitia.feihua.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.GongGao;
import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.BmobTable.Tiezi;
import com.selvitia.feihua.BmobTable.ZiXun;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.ModuleBQAdapter;
import com.selvitia.feihua.adapter.OtherAppBQAdapter;
import com.selvitia.feihua.adapter.ZixunBQAdapter;
import com.selvitia.feihua.base.listener.OnOtherAppListQueryListener;
import com.selvitia.feihua.bean.Module;
import com.selvitia.feihua.bean.table.OtherApp;
import com.selvitia.feihua.console.TaskConsole;
import com.selvitia.feihua.task.Task;
import com.selvitia.feihua.ui.activity.ModuleListActivity;
import com.selvitia.feihua.ui.activity.ResourceUpdateActivity;
import com.selvitia.feihua.util.OYDialogUtils;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.OtherAppManagement;
import com.selvitia.feihua.util.StatUtil;
import com.selvitia.feihua.util.UserUtil;
import com.selvitia.feihua.view.Advertisements;
import com.selvitia.feihua.view.AutoTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页界面
 */
public class FragmentZhuye extends Fragment implements View.OnClickListener, Task, SwipeRefreshLayout.OnRefreshListener, OnOtherAppListQueryListener {
    // 定义公告初始化和广告初始化的常量
    private static final int INIT_GONGGAO = 0;
    private static final int INIT_GUANGGAO = 1;
    private static final int INIT_ZIXUN = 2;
    /**
     * Sent after onGetInfoOtherAppListQuery has stored a list without error; messageHandler then
     * fills the grid and swaps the progress bar for the arrow.
     */
    private static final int INIT_OTHER_APP_OK = 3;
    private static final int INIT_OTHER_APP_EXCEPTION = 4;
    //创建滚动公告的集合类
    private List<Map<String, Object>> gonggaoDataList = new ArrayList<>();
    //创建索引
    private int mLoopCount = 0;
    //创建滚动公告类
    private AutoTextView mAutoTextView;
    //公告轮播
    private Handler mEventHandler;
    //广告容器
    private LinearLayout llAdvertiseBoard;
    // 标题和内容
    private String bannerTitle = "";
    /**
     * With bannerTitle, holds the announcement that EventHandler last put in the ticker; onClick
     * shows both in a dialog.
     */
    private String bannerContent = "";
    //广告数据
    private List<GuangGao> guanggaoList;
    //资讯列表
    RecyclerView zx_rec;
    SwipeRefreshLayout zx_sw;
    ZixunBQAdapter zixunAdapter;
    DialogUtils dialogUtils;
    OYUtil oyUtil;
    //公告条
    CardView main_gg;
    LinearLayout zy_ggli;
    private String TAG = "FragmentZhuye";
    // 列表头部
    View mainHeader;
    //自定义卡片列表
    RecyclerView rv_other, rv_url;
    LinearLayout ll_more;
    /**
     * Module shortcuts from OYUtil.getMainModuleList, cut in initViews to the first 8 entries.
     */
    List<Module> otherData;
    ModuleBQAdapter otherModuleAdp, urlModuleAdp;
    UserManagement userManagement;
    /**
     * 资源列表
     */
    private RecyclerView rv_app_list;
    private OtherAppManagement otherAppManagement;
    /**
     * Set by onGetInfoOtherAppListQuery and given to otherAppAdp when messageHandler handles
     * INIT_OTHER_APP_OK.
     */
    private List<OtherApp> otherAppList;
    private OtherAppBQAdapter otherAppAdp;
    private View ll_app_more;
    private ProgressBar pb_app;
    private ImageView iv_app_right;

    /**
     * 线程控制台
     */
    TaskConsole taskConsole;
    /**
     * 当前页码
     */
    int currentPage;

    @Override
    public void onResume() {
        super.onResume();
        StatUtil.onResume(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPause(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not applied
        // here.
        View view = inflater.inflate(R.layout.fragment_zhuye, null);
        // initViews must run first: it creates mainHeader and taskConsole, which cshView needs
        // when it adds the header and when its query callbacks finish.
        initViews(view);
        cshView(view);
        return view;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts the news list from page 0 and replaces what is shown.
        loadZixunList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zy_gg:
                // No dialog is shown until at least one announcement has been loaded.
                if (gonggaoDataList.size() != 0) {
                    // 显示公告内容
                    Button button = dialogUtils.dialogt1(bannerTitle, bannerContent);
                    button.setText("确定");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 消除
                            dialogUtils.dis();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void execute(int what) {
        // Each code received here becomes a message for messageHandler, so the view work runs on
        // that handler's Looper thread instead of in the calling callback.
        messageHandler.sendEmptyMessage(what);
    }

    /**
     * Handler处理消息机制
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_GONGGAO:
                    //公告赋值
                    if (gonggaoDataList.size() != 0) {
                        // 消息EventHandler
                        mEventHandler = new EventHandler(FragmentZhuye.this);
                        mEventHandler.sendEmptyMessageDelayed(1, 50); // 50ms之后发送消息
                        // The announcement strip is shown only when there is something to scroll;
                        // an empty result hides it.
                        zy_ggli.setVisibility(View.VISIBLE);
                    } else {
                        zy_ggli.setVisibility(View.GONE);
                    }
                    break;
                case INIT_GUANGGAO:
                    Log.e(TAG, "开始");
                    // Advertisements is built from the activity, so no ad is added once the
                    // fragment no longer has one, nor when there is no ad to show.
                    if (getActivity() == null || guanggaoList.size() == 0) {
                        return;
                    }
                    //广告控件添加
                    Advertisements advertisements = new Advertisements(getActivity(), true, 3000, 0);
                    // The raw (List) cast passes the GuangGao list to initView; the view it builds
                    // is added to the header's banner container.
                    llAdvertiseBoard.addView(advertisements.initView((List) guanggaoList));
                    Log.e(TAG, "结束");
                    break;
                case INIT_ZIXUN:
                    // The adapter already holds the new data from the query callback; this only
                    // redraws the list.
                    zixunAdapter.notifyDataSetChanged();
                    break;
                case INIT_OTHER_APP_OK:
                    Log.e(TAG, "刷新列表");
                    // setNewData replaces the grid's items; showing iv_app_right also enables the
                    // "more" click, which checks that arrow's visibility.
                    otherAppAdp.setNewData(otherAppList);
                    pb_app.setVisibility(View.GONE);
                    iv_app_right.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private void cshView(View view) {
        zx_rec = view.findViewById(R.id.zx_rec);
        zx_sw = view.findViewById(R.id.zx_sw);
        //配置recycleView
        zx_rec.setLayoutManager(new LinearLayoutManager(getActivity()));
        zixunAdapter = new ZixunBQAdapter(getActivity(), new ArrayList<>());
        zx_rec.setAdapter(zixunAdapter);
        zx_sw.setColorSchemeResources(R.color.colorMain);
        zx_sw.setOnRefreshListener(this);
        //开启刷新,控件测量
        zx_sw.measure(0, 0);
        zx_sw.setRefreshing(true);
        //设置item适配器
        zixunAdapter.addHeaderView(mainHeader);
        zixunAdapter.setOnItemClickListener((adapter, view1, position) -> {
            //获得点击的对象的贴子
            String tzobjectid = ((ZiXun) adapter.getItem(position)).getZs_message().getObjectId();
            if (tzobjectid == null) {
                OYUtil.show("该资讯已被删除");
            } else {
                oyUtil.tieziIntent(tzobjectid);
            }
        });
        zixunAdapter.setOnLoadMoreListener(() -> {
            // While a pull-to-refresh is running, load-more ends at once so its page is not mixed
            // into the data the refresh will set.
            if (zx_sw.isRefreshing()) {
                zixunAdapter.loadMoreComplete();
                return;
            }
            BmobQuery<ZiXun> query = new BmobQuery<>();
            query.order("-createdAt");
            query.include("zs_message");
            query.setLimit(10);
            //进行分页
            query.setSkip(10 * (currentPage + 1));
            query.findObjects(new FindListener<ZiXun>() {
                @Override
                public void done(List<ZiXun> object, BmobException e) {
                    zx_sw.setRefreshing(false);
                    if (e == null) {
                        //适配加载
                        zixunAdapter.addData(object);
                        taskConsole.addTask(FragmentZhuye.this, INIT_ZIXUN);
                        currentPage++;
                        // Fewer than 10 items means the last page was reached and the adapter
                        // stops asking; when the total is an exact multiple of 10, one more empty
                        // load is needed to end.
                        if (object.size() < 10) {
                            zixunAdapter.loadMoreEnd();
                        } else {
                            zixunAdapter.loadMoreComplete();
                        }
                    } else {
                        // currentPage is left unchanged on failure, so a retry asks for the same
                        // page.
                        zixunAdapter.loadMoreFail();
                    }
                }
            });
        }, zx_rec);
        //长按事件
        zixunAdapter.setOnItemLongClickListener((adapter, view1, position) -> {
            ItemLongClick(view1, position);
            return true;
        });
        //util单例模式
        oyUtil = OYUtil.getdx(getActivity());
        dialogUtils = DialogUtils.getInstance(getActivity());
        //获取登录账号
        userManagement = UserManagement.getDx();
        //初始化数据
        onRefresh();
        loadZixunList();
    }

    /**
     * 下拉刷新加载
     */
    private void loadZixunList() {
        // 重置页码
        currentPage = 0;
        BmobQuery<ZiXun> query = new BmobQuery<>();
        query.order("-createdAt");
        query.include("zs_message");
        query.setLimit(10);
        query.setSkip(currentPage * 10);//分页显示
        query.findObjects(new FindListener<ZiXun>() {

            @Override
            public void done(List<ZiXun> object, BmobException e) {
                zx_sw.setRefreshing(false);
                if (e == null) {
                    //设置新数据
                    zixunAdapter.setNewData(object);
                    //主线程执行
                    taskConsole.addTask(FragmentZhuye.this, INIT_ZIXUN);
                } else {
                    //出现错误
                    oyUtil.toastBmobException(zx_rec, "资讯加载失败,下拉重新加载", e);
                }
            }
        });
    }

    //定义Activity中的控件
    private void initViews(View view) {
        //公告条信息初始化
        mainHeader = LayoutInflater.from(getActivity()).inflate(R.layout.main_header, null);
        zy_ggli = mainHeader.findViewById(R.id.zy_ggli);
        mAutoTextView = mainHeader.findViewById(R.id.zy_gg);
        llAdvertiseBoard = mainHeader.findViewById(R.id.llAdvertiseBoard);//宣传广告条
        main_gg = mainHeader.findViewById(R.id.main_gg);//公告条CardView
        //自定义数据
        rv_other = mainHeader.findViewById(R.id.rv_other);
        ll_more = mainHeader.findViewById(R.id.ll_more);
        /**
         * 资源下载
         */
        iv_app_right = mainHeader.findViewById(R.id.iv_app_right);
        ll_app_more = mainHeader.findViewById(R.id.ll_app_more);
        pb_app = mainHeader.findViewById(R.id.pb_app);
        //自定义应用
        rv_app_list = mainHeader.findViewById(R.id.rv_app_list);
        otherAppAdp = new OtherAppBQAdapter(getActivity(), new ArrayList<>());
        // Resource apps are shown four per row.
        rv_app_list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_app_list.setAdapter(otherAppAdp);
        //应用资源点击事件
        otherAppAdp.setOnItemClickListener((adapter, view1, position) -> {
            OtherApp otherApp = otherAppAdp.getItem(position);
            //获取资源对象窗口
            OYDialogUtils.dialogOtherAppInfo(getActivity(), otherApp);
        });
        //其他数据
        pb_app.setVisibility(View.VISIBLE);
        iv_app_right.setVisibility(View.GONE);
        otherData = OYUtil.getMainModuleList();
        //最多保留8个
        while (otherData.size() > 8) {
            otherData.remove(otherData.size() - 1);
        }
        otherModuleAdp = new ModuleBQAdapter(getActivity(), otherData);
        //工具初始化
        taskConsole = TaskConsole.getDx();
        oyUtil = OYUtil.getdx(getActivity());
        dialogUtils = DialogUtils.getInstance(getActivity());
        /**
         * 其他应用设置
         */
        otherAppManagement = OtherAppManagement.getInstance();
        // Registered before the query starts, so the result can reach onGetInfoOtherAppListQuery.
        otherAppManagement.addOtherAppQueryListener(this);
        otherAppManagement.findGetInfoOtherAppList();
        //设置布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rv_other.setLayoutManager(gridLayoutManager);
        rv_other.setAdapter(otherModuleAdp);
        ll_more.setOnClickListener(v -> {
            //开启更多功能
            startActivity(new Intent(getActivity(), ModuleListActivity.class));
        });
        //资源更多
        ll_app_more.setOnClickListener(v -> {
            if (iv_app_right.getVisibility() == View.VISIBLE) {
                startActivity(new Intent(getActivity(), ResourceUpdateActivity.class));
            }
        });
        //设置滚动播放公告
        mAutoTextView.setText("公告初始化中");
        mAutoTextView.setOnClickListener(this);
        llAdvertiseBoard.post(() -> {
            // Runs after layout, when the width is known, and makes the banner a third as tall as
            // it is wide; for example, 1080 px wide gives 360 px.
            int width = llAdvertiseBoard.getWidth();
            llAdvertiseBoard.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 3));
        });
        BmobQuery<GuangGao> bmobQuery = new BmobQuery<GuangGao>();
        bmobQuery.setLimit(10);
        bmobQuery.order("-createdAt");
        // Only ads whose gg_yc field equals 1, newest first, at most 10.
        bmobQuery.addWhereEqualTo("gg_yc", 1);
        bmobQuery.findObjects(new FindListener<GuangGao>() {
            @Override
            public void done(List<GuangGao> object, BmobException e) {
                if (e == null) {
                    guanggaoList = object;
                    taskConsole.addTask(FragmentZhuye.this, INIT_GUANGGAO);
                }
            }
        });
        // 查询公告
        BmobQuery<GongGao> query = new BmobQuery<>();
        // Up to 50 announcements, newest first; each becomes a map whose keys bt and nr hold
        // getBiaoti and getNeirong, read back by EventHandler.
        query.setLimit(50);
        query.order("-createdAt");
        query.findObjects(new FindListener<GongGao>() {
            @Override
            public void done(List<GongGao> object, BmobException e) {
                if (e == null) {
                    //将查询的数据添加到gonggaoDataList中
                    for (GongGao gongGao : object) {
                        // 循环添加
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("bt", gongGao.getBiaoti());
                        map.put("nr", gongGao.getNeirong());
                        gonggaoDataList.add(map);
                    }
                    // Sent only after every map has been added, so the ticker starts with the full
                    // list.
                    taskConsole.addTask(FragmentZhuye.this, INIT_GONGGAO);
                }
            }
        });
    }

    private void ItemLongClick(View view1, int position) {
        UserManagement dx = UserManagement.getDx();
        // The menu opens only for a logged-in user whose permission level equals
        // USER_QX_ADMINISTRATOR_SUPER; for anyone else a long press does nothing.
        if (dx.getUser() != null) {
            //判断是否为管理员
            if (dx.getUser().getUser_qx() == UserUtil.USER_QX_ADMINISTRATOR_SUPER) {
                dialogUtils.dialogBottomSheetListIconText("修改资讯信息", new String[]{"修改标题", "修改关联帖子", "删除资讯"})
                        .setOnITItemClickListener(which -> {
                            switch (which) {
                                case 0:
                                    dialogUtils.dis();
                                    // views[0] is the input field and views[1] the confirm button,
                                    // as the casts below expect.
                                    View[] views = dialogUtils.dialoge("", "修改标题");
                                    EditText dialogDiss_et_set = (EditText) views[0];
                                    Button dialogDiss_bt_ok = (Button) views[1];
                                    dialogDiss_bt_ok.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            String content = dialogDiss_et_set.getText()
                                                    .toString().trim();
                                            if (content.equals("")) {
                                                OYUtil.show("标题不能为空");
                                            } else {
                                                dialogUtils.dis();
                                                // 显示dialog
                                                dialogUtils.dialogj1("", "更新中,请稍等");
                                                //创建修改对象
                                                ZiXun zixun = new ZiXun();
                                                zixun.setZs_title(content);
                                                zixun.update(zixunAdapter.getItem(position).getObjectId(), new UpdateListener() {
                                                    @Override
                                                    public void done(BmobException e) {
                                                        if (e == null) {
                                                            //更新成功
                                                            dialogUtils.dis();
                                                            OYUtil.show("更新成功");
                                                        } else {
                                                            //更新失败
                                                            dialogUtils.dis();
                                                            OYUtil.show("更新失败,原因为" + e);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    break;
                                case 1:
                                    dialogUtils.dis();
                                    updateTiezi(position);
                                    break;
                                case 2:
                                    //删除功能
                                    ZiXun zixun = new ZiXun();
                                    // position is the one captured when the item was long-pressed;
                                    // it gives both the objectId to delete and the row to remove
                                    // on success.
                                    String objectId = zixunAdapter.getItem(position).getObjectId();
                                    zixun.delete(objectId, new UpdateListener() {
                                        @Override
                                        public void done(BmobException e) {
                                            if (e == null) {
                                                OYUtil.show("删除成功");
                                                //刷新列表
                                                zixunAdapter.remove(position);
                                            } else {
                                                OYUtil.show("删除失败,原因为" + e);
                                            }
                                            dialogUtils.dis();
                                        }
                                    });
                                    break;
                            }
                        });
            }
        }
    }

    /**
     * 修改资讯关联的帖子
     *
     * @param position
     */
    private void updateTiezi(int position) {
        BmobQuery<Tiezi> query = new BmobQuery<>();
        // All posts are fetched oldest first, up to the 500 one query returns. arr keeps the same
        // order, so mposition indexes straight into list.
        query.order("createdAt");
        query.setLimit(500);
        query.findObjects(new FindListener<Tiezi>() {
            @Override
            public void done(final List<Tiezi> list, BmobException e) {
                if (e == null) {
                    // 加载title数组
                    String[] arr = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        arr[i] = list.get(i).gettitle();
                    }
                    dialogUtils.dialogl("请选择资讯帖子", arr).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int mposition, long id) {
                            dialogUtils.dis();
                            dialogUtils.dialogj1("", "更新中,请稍等");
                            //修改资讯关联的帖子
                            ZiXun zixun = new ZiXun();
                            // Only zs_message is set, so the update relinks the news item to the
                            // post picked at mposition.
                            zixun.setZs_message(list.get(mposition));
                            zixun.update(zixunAdapter.getItem(position).getObjectId(), new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e == null) {
                                        OYUtil.show("更新成功");
                                    } else {
                                        OYUtil.show("更新失败,原因为" + e);
                                    }
                                    dialogUtils.dis();
                                }
                            });
                        }
                    });
                } else {
                    OYUtil.show("查询图片失败,原因为" + e);
                }
            }
        });
    }

    @Override
    public void onGetInfoOtherAppListQuery(List<OtherApp> otherAppList, String errorMessage) {
        Log.e("FragmentZhuye", "查询完毕" + errorMessage);
        // An empty or null errorMessage means success; the list is kept in a field and shown later
        // through INIT_OTHER_APP_OK.
        if (TextUtils.isEmpty(errorMessage)) {
            this.otherAppList = otherAppList;
            taskConsole.addTask(this, INIT_OTHER_APP_OK);
        } else {
            // On failure pb_app keeps spinning and the "more" link stays disabled.
            OYUtil.show("查询资源失败" + errorMessage);
        }
    }

    @Override
    public void onOtherAppListQuery(List<OtherApp> list, String s) {

    }

    /**
     * 静态内部类实现Handler
     *
     * @see android.os.Handler
     */
    public static class EventHandler extends Handler {
        //弱引用
        private WeakReference<FragmentZhuye> wr;

        /**
         * Holds the fragment weakly, so delayed messages still queued do not keep it in memory.
         */
        public EventHandler(FragmentZhuye fragmentZhuye) {
            super();
            wr = new WeakReference<>(fragmentZhuye);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentZhuye fragmentZhuye = wr.get();
            // The fragment may be gone before a delayed message arrives.
            if (fragmentZhuye == null)
                return;
            switch (msg.what) {
                // Shows announcement mLoopCount and, when there are several, schedules the next
                // one in 5000 ms and advances the index, wrapping to 0; with 3 items the order is
                // 0, 1, 2, 0.
                case 1:
                    // 轮播至下一Label
                    fragmentZhuye.mAutoTextView.next();
                    // 设置标题和内容
                    fragmentZhuye.bannerTitle = (String) fragmentZhuye.gonggaoDataList.get(fragmentZhuye.mLoopCount).get("bt");
                    fragmentZhuye.bannerContent = (String) fragmentZhuye.gonggaoDataList.get(fragmentZhuye.mLoopCount).get("nr");
                    // AutoScrollTextView只显示标题
                    fragmentZhuye.mAutoTextView.setText(fragmentZhuye.bannerTitle);
                    // 是否只有一条数据
                    if (fragmentZhuye.gonggaoDataList.size() != 1) {
                        // 继续循环
                        fragmentZhuye.mEventHandler.sendEmptyMessageDelayed(1, 5000);
                        // 执行下一循环
                        if (fragmentZhuye.mLoopCount + 1 == fragmentZhuye.gonggaoDataList.size()) {
                            // 重置为0
                            fragmentZhuye.mLoopCount = 0;
                        } else {
                            // 自加+1
                            fragmentZhuye.mLoopCount += 1;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean isListenerEffective() {
        // Reports to the Task caller whether the fragment's activity still exists.
        return OYUtil.isContextExisted(getActivity());
    }

}
