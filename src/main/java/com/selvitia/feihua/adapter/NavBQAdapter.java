/*
 * Binds each Module's name and icon resource id into a nav_item row; unlike ModuleBQAdapter, it
 * sets no click handling of its own.
 */
package com.selvitia.feihua.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvitia.feihua.R;
import com.selvitia.feihua.bean.Module;

import java.util.List;

public class NavBQAdapter extends BaseQuickAdapter<Module, BaseViewHolder> {
    public NavBQAdapter(List<Module> data) {
        super(R.layout.nav_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Module item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setImageResource(R.id.iv_icon, item.getIcon());
    }
}
