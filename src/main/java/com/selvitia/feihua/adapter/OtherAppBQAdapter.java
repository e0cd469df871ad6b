/*
 * Binds OtherApp entries into other_app_item rows with a name and an icon drawn through OYUtil.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvitia.feihua.R;
import com.selvitia.feihua.bean.table.OtherApp;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class OtherAppBQAdapter extends BaseQuickAdapter<OtherApp, BaseViewHolder> {
    OYUtil oyUtil;
    public OtherAppBQAdapter(Context context,List<OtherApp> data) {
        super(R.layout.other_app_item, data);
        oyUtil = OYUtil.getdx(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherApp item) {
        helper.setText(R.id.tv_name,item.getName());
        String iconUrl = item.getIconUrl();
        // A non-empty icon URL takes precedence; only when it is null or empty does the row fall
        // back to the icon file. Both go to OYUtil.tuxian with the same image view.
        if(TextUtils.isEmpty(iconUrl)){
            oyUtil.tuxian(item.getIconFile(),helper.getView(R.id.iv_icon));
        }else {
            oyUtil.tuxian(iconUrl,helper.getView(R.id.iv_icon));
        }
    }
}
