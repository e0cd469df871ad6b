/*
 * Binds a list of About items to rows of the about_item layout, putting each item's name into
 * tv_name; the base adapter creates and recycles the row views.
 */
package com.selvitia.feihua.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvitia.feihua.R;
import com.selvitia.feihua.bean.About;

import java.util.List;

public class AboutBQAdapter extends BaseQuickAdapter<About, BaseViewHolder> {
    public AboutBQAdapter(List<About> data) {
        super(R.layout.about_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, About item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
