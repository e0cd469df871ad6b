/*
 * Chat adapter whose rows are laid out by message type. Robot messages may embed a card reference
 * as [kp<key>]: the key is cut out and shown as a card image that opens CardDetailActivity, and
 * only the text after the closing bracket is displayed. Robot messages without such a marker may
 * carry an image URL, and user rows show the sender's avatar.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevan.CardGroupManagement.CardDetailActivity;
import com.selvitia.feihua.R;
import com.selvitia.feihua.type.RobotLiaotian;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class AdapterRobot extends BaseMultiItemQuickAdapter<RobotLiaotian, BaseViewHolder> {
    Context context;
    OYUtil oyUtil;

    public AdapterRobot(Context context, List<RobotLiaotian> data) {
        super(data);
        // 1: user message, 0: robot message
        addItemType(1, R.layout.item_lt_wo);
        addItemType(0, R.layout.item_lt_robot);
        this.context = context;
        oyUtil = OYUtil.getdx(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, RobotLiaotian item) {
        // kt exists in both layouts and is hidden or reused per type below.
        ImageView kt = helper.getView(R.id.kt);
        switch (helper.getItemViewType()) {
            case 0:
                helper.setImageResource(R.id.icon, R.drawable.ic_chestnuts);
                String msg = item.getMsg();
                // Example: "hi [kp123]ok" gives ks 3 and jz 9, so km is "123" (skipping the three
                // characters of "[kp") and the shown text is "ok"; any text before the marker is
                // dropped.
                int ks = msg.indexOf("[kp");
                int jz = -1;
                if (ks != -1)
                    jz = msg.indexOf("]", ks);
                if (ks != -1 && jz != -1) {
                    helper.setText(R.id.msg, msg.substring(jz + 1, msg.length()));
                    final String km = msg.substring(ks + 3, jz);
                    OYUtil.setKt(context, kt, km);
                    kt.setVisibility(View.VISIBLE);
                    kt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, CardDetailActivity.class);
                            intent.putExtra("km", km);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // Clears any click handler left from a card message that this recycled row
                    // showed before.
                    kt.setOnClickListener(null);
                    if (item.getImage_url() != null) {
                        oyUtil.tuxian(item.getImage_url(), kt);
                        kt.setVisibility(View.VISIBLE);
                    } else
                        kt.setVisibility(View.GONE);
                    helper.setText(R.id.msg, msg);
                }
                break;
            case 1:
                kt.setVisibility(View.GONE);
                helper.setText(R.id.msg, item.getMsg());
                ImageView icon = helper.getView(R.id.icon);
                oyUtil.setTouxiang(icon, item.getUser());
                break;
        }
        helper.setText(R.id.name, item.getName());
    }
}
