/*
 * Binds AdvanceCard items to the advance_card_item layout, filling the name and description texts
 * and loading the item's picture into iv_pic; the base adapter handles view creation and
 * recycling.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvitia.feihua.R;
import com.selvitia.feihua.bean.AdvanceCard;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class AdvanceCardBQAdapter extends BaseQuickAdapter<AdvanceCard, BaseViewHolder> {
    private Context context;
    private OYUtil oyUtil;

    public AdvanceCardBQAdapter(Context context, List<AdvanceCard> data) {
        super(R.layout.advance_card_item, data);
        this.context = context;
        // OYUtil.getdx supplies the helper whose tuxian method loads each picture in convert.
        oyUtil = OYUtil.getdx(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvanceCard item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_desc, item.getDesc());
        ImageView pic = helper.getView(R.id.iv_pic);
        oyUtil.tuxian(item.getPic(), pic);
    }


}
