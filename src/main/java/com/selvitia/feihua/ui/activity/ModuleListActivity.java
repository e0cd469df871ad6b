/*
 * Shows the entries from OYUtil.getMainModuleList in a four-column grid, using the rv_list and
 * srl_update views supplied by ListAndUpdateActivity.
 */
package com.selvitia.feihua.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.ModuleBQAdapter;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

public class ModuleListActivity extends ListAndUpdateActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ModuleBQAdapter functionAdp;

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
        initView();
    }

    /**
     * The adapter binds itself to rv_list, so no separate setAdapter call is made.
     */
    private void initView() {
        functionAdp = new ModuleBQAdapter(this, OYUtil.getMainModuleList());
        setBackgroundColor(R.color.white);
        initToolbar("功能列表");
        rv_list.setLayoutManager(new GridLayoutManager(this, 4));

        functionAdp.bindToRecyclerView(rv_list);
        // Turns off the refresh indicator in case the parent layout started it.
        srl_update.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The list is returned directly by getMainModuleList, so the spinner is stopped right
        // after the new data is set.
        super.onRefresh();
        functionAdp.setNewData(OYUtil.getMainModuleList());
        srl_update.setRefreshing(false);
    }
}
