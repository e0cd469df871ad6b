/*
 * Binds each Setting to a setting_item row, with its name in the text view and its icon used as a
 * drawable resource id for the image view.
 */
package com.selvitia.feihua.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvitia.feihua.R;
import com.selvitia.feihua.bean.table.Setting;

import java.util.List;

public class SettingBQAdapter extends BaseQuickAdapter<Setting,BaseViewHolder> {

    public SettingBQAdapter(  List<Setting> data) {
        super(R.layout.setting_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Setting item) {
        helper.setText(R.id.tv_name,item.getName());
        ((ImageView)helper.getView(R.id.iv_icon)).setImageResource(item.getIcon());
    }
}
