/*
 * Shows the user's uploaded themes with their review state: icon, name, summary, a status line
 * colored by the review code, and the version number.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvitia.feihua.BmobTable.Zhuti;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class ThemeShenheAdapter extends BaseQuickAdapter<Zhuti,BaseViewHolder> {

    OYUtil oyUtil;

    private Context context;

    public ThemeShenheAdapter(Context context, List<Zhuti> data) {
        super(R.layout.theme_shenhe_item, data);
        this.context=context;
        oyUtil = OYUtil.getdx(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, Zhuti item) {
        //图标
        oyUtil.tuxian(item.getzttb(), helper.getView(R.id.iv_icon));
        //主题名称
        helper.setText(R.id.tv_name,item.getztname());
        //主题简介
        helper.setText(R.id.tv_message,item.getztjie());
        //审核状态
        int ztsh = item.getZtsh();
        String result="";
        // Review code 1 means approved (accent color), 2 pending (black), and 3 rejected with its
        // reason appended (red); any other value shows an unknown state.
        switch (ztsh){
            case 1:
                helper.setTextColor(R.id.tv_state,OYUtil.c(R.color.colorAccent));
                result="审核成功";
                break;
            case 2:
                helper.setTextColor(R.id.tv_state,OYUtil.c(R.color.black));
                result="审核中";
                break;
            case 3:
                result="审核失败\n失败原因:"+ item.getztyy();
                helper.setTextColor(R.id.tv_state,OYUtil.c(R.color.red));
                break;
            default:
                helper.setTextColor(R.id.tv_state,OYUtil.c(R.color.black));
                result="未知状态";
                break;
        }
        // A version code below 3 overrides whatever the switch chose, so an approved theme with
        // version 2 still shows the red too-old message; the text is applied only after this
        // check.
        if(item.getVercode()<3){
            helper.setTextColor(R.id.tv_state,OYUtil.c(R.color.red));
            result="主题过老，请按照官方原版主题要求上传最新的主题包";
        }
        helper.setText(R.id.tv_state, result);

        helper.setText(R.id.tv_version,"版本:"+item.getVercode()+"\n(最新版本要求：3)");

    }

}
