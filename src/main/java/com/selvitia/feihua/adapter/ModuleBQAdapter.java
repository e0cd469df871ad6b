/*
 * Shows Module entries as name-and-icon cells and turns a tap into a launch chosen by the module's
 * tag. The click listener is set once in the constructor and captures the given Context, which
 * then starts every screen and browser intent.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.msk86.ygoroid.YGOActivity;
import com.raltevan.CardGroupManagement.D5;
import com.selvitia.feihua.R;
import com.selvitia.feihua.bean.Module;
import com.selvitia.feihua.ui.activity.PaibiaoActivity;
import com.selvitia.feihua.ui.activity.ResourceUpdateActivity;
import com.selvitia.feihua.ui.activity.ThemeListActivity;
import com.selvitia.feihua.util.IntentUtil;

import java.util.List;

public class ModuleBQAdapter extends BaseQuickAdapter<Module, BaseViewHolder> {
    public ModuleBQAdapter(Context context, List<Module> data) {
        super(R.layout.module_item, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read back from the adapter by position, so a tap follows the list's
                // current content.
                Module module = (Module) adapter.getItem(position);
                // Tags 0 to 4 open in-app screens by class, and tags 5 to 9 open fixed web
                // addresses through IntentUtil.getUrlIntent. Any other tag matches no case, so the
                // tap does nothing.
                switch (module.getTag()) {
                    case 0:
                        context.startActivity(new Intent(context, ResourceUpdateActivity.class));
                        break;
                    case 1:
                        context.startActivity(new Intent(context, ThemeListActivity.class));
                        break;
                    case 2:
                        context.startActivity(new Intent(context, PaibiaoActivity.class));
                        break;
                    case 3:
                        context.startActivity(new Intent(context, D5.class));
                        break;
                    case 4:
                        context.startActivity(new Intent(context, YGOActivity.class));
                        break;
                    case 5:
                        context.startActivity(IntentUtil.getUrlIntent(context, "https://ygo233.com"));
                        break;
                    case 6:
                        context.startActivity(IntentUtil.getUrlIntent(context, "https://ygobbs.com"));
                        break;
                    case 7:
                        context.startActivity(IntentUtil.getUrlIntent(context, "https://rep.ygobbs.com/"));
                        break;
                    case 8:
                        context.startActivity(IntentUtil.getUrlIntent(context, "https://mycard.moe/ygopro/arena/index.html#/cards"));
                        break;
                    case 9:
                        context.startActivity(IntentUtil.getUrlIntent(context, "http://bbs.newwise.com/forum-8-1.html"));
                        break;
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Module item) {
        helper.setText(R.id.tv_name, item.getName());
        // getIcon is used as a drawable resource id, so it has to name a valid resource.
        helper.setImageResource(R.id.iv_icon, item.getIcon());
    }
}
