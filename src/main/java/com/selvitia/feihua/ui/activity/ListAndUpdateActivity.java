/*
 * Base screen for subclasses to fill and refresh: a RecyclerView with a vertical linear layout
 * inside a SwipeRefreshLayout. onCreate sets the layout, then configures both views, registers
 * this as the refresh listener and starts the spinner on entry. onRefresh is empty here.
 */
package com.selvitia.feihua.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;

/**
 * 带下拉刷新列表的通用Activity
 */

public class ListAndUpdateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    protected RecyclerView rv_list;
    protected SwipeRefreshLayout srl_update;

    @Override
    protected void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.list_and_update_activity);
        init();
    }
    private void init(){
        srl_update = findViewById(R.id.srl_update);//下拉刷新
        rv_list = findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(linearLayoutManager);

        srl_update.setColorSchemeColors(OYUtil.c(R.color.colorAccent));
        srl_update.setOnRefreshListener(this);//监听
        // Shows the spinner without calling onRefresh, so a subclass has to start its first load
        // itself and stop the spinner with setRefreshing(false).
        srl_update.setRefreshing(true);//第一次进来刷新
    }
    /**
     * Takes a color resource id and converts it with OYUtil.c; rv_list is only set once onCreate
     * has run.
     */
    protected void setBackgroundColor(int colorRes){
        rv_list.setBackgroundColor(OYUtil.c(colorRes));
    }

    @Override
    public void onRefresh() {

    }
}
