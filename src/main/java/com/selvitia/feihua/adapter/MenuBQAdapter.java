/*
 * Binds MenuItem entries into menu_item rows, showing each item's title and, when it has one, its
 * icon.
 */
package com.selvitia.feihua.adapter;

import android.view.MenuItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvitia.feihua.R;

import java.util.List;

public class MenuBQAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {
    public MenuBQAdapter(List<MenuItem> data) {
        super(R.layout.menu_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        // The icon view is hidden for items with no icon; the flag passed to setGone is true only
        // when there is an icon to draw.
        if (item.getIcon() == null) {
            helper.setGone(R.id.iv_icon, false);
        } else {
            helper.setGone(R.id.iv_icon, true);
            helper.setImageDrawable(R.id.iv_icon, item.getIcon());
        }
        helper.setText(R.id.tv_name, item.getTitle());
    }

}
