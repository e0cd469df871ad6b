/*
 * Fills a ListView with reply rows from one of two sources chosen by the constructor. One is a
 * list of PingLun comments together with the ListView, which lets a tapped quote jump between
 * floors; the other is a list of MessageAlert notices. The ispl flag picks which list getCount
 * measures, and getView branches on whether the comment list is set. Either branch reads the same
 * fields (quote, name, rank, text, time, user id) from its source before one shared block fills
 * the row. Each row view keeps a Zujian in its tag, so recycled rows skip the view lookups.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvitia.feihua.BmobTable.MessageAlert;
import com.selvitia.feihua.BmobTable.PingLun;
import com.selvitia.feihua.R;
import com.selvitia.feihua.ui.activity.UserMingpianActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.UserUtil;

import java.util.List;

public class FloorAdapter extends BaseAdapter {
    private Context context;
    // 填充数据的list
    private List<PingLun> data;
    private List<MessageAlert> mess;
    /**
     * Scratch holder for the row being bound, reassigned on each getView call.
     */
    Zujian holder = null;
    OYUtil oyUtil;
    ListView list;

    /**
     * True when built with comments and false when built with message alerts; it only decides
     * which list getCount reads.
     */
    boolean ispl = true;

    /**
     * Message mode leaves data null, which sends getView into its alert branch.
     */
    public FloorAdapter(Context context, List<MessageAlert> mess) {
        ispl = false;
        this.context = context;
        this.mess = mess;
        oyUtil = OYUtil.getdx(context);
    }

    // 构造器
    public FloorAdapter(Context context, List<PingLun> data, ListView list) {
        // Comment mode keeps the ListView so that a tapped quote can scroll it to the quoted
        // floor.
        ispl = true;
        this.context = context;
        this.data = data;
        this.list = list;
        oyUtil = OYUtil.getdx(context);
    }

    /**
     * 刷新加载
     */
    public void add(PingLun bombpl) {
        // Appends to the caller's list and refreshes at once, so a new comment shows up as the
        // last floor.
        data.add(bombpl);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (ispl) {
            return data.size();
        }
        return mess.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row view is inflated once and stores its Zujian in the tag; a recycled view reuses
        // those lookups.
        if (convertView == null) {
            holder = new Zujian();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.floor_item, null);
            holder.pl_touxiang = convertView
                    .findViewById(R.id.pl_touxiang);
            holder.pl_name = convertView.findViewById(R.id.pl_name);
            holder.pl_neirong = convertView
                    .findViewById(R.id.pl_neirong);
            holder.pl_lou = convertView.findViewById(R.id.pl_lou);
            holder.pl_time = convertView.findViewById(R.id.pl_time);
            holder.pl_hfneirong = convertView
                    .findViewById(R.id.pl_hfneirong);
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (Zujian) convertView.getTag();
        }
        String hfneirong;
        String name;
        Integer user_qx;
        String neirong;
        String shijian;
        String objectId;

        if (data != null) {
            PingLun bombpl = data.get(position);
            hfneirong = bombpl.getHfneirong() == null ? null : bombpl
                    .getHfneirong().getneirong();
            name = bombpl.getUser().getUsername();
            user_qx = bombpl.getUser().getUser_qx();
            // Floor labels start at 2: position 0 reads as floor 2 and position 3 as floor 5.
            holder.pl_lou.setText((position + 2) + "楼");
            neirong = bombpl.getneirong();
            shijian = bombpl.getCreatedAt();
            objectId = bombpl.getUser().getObjectId();
            oyUtil.setTouxiang(holder.pl_touxiang, data.get(position).getUser());
            // 点击引用内容，实现跳转到指定楼层
            holder.pl_hfneirong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scans the comments for the one whose id matches the quoted comment's id and
                    // selects list row i + 1, one past its index in data. With no match the list
                    // does not move.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getObjectId()
                                .equals(data.get(position).getHfneirong().getObjectId())) {
                            list.setSelection(i + 1);
                            break;
                        }
                    }
                }
            });
        } else {
            Log.e("Pladapter", "执行提醒");
            // Alert rows carry no floor number, so the floor label is hidden.
            holder.pl_lou.setVisibility(View.GONE);
            if (mess == null) {
                Log.e("Pladapter", "me为空");
            } else {
                Log.e("Pladapter", "me不为空");
            }
            oyUtil.setTouxiang(holder.pl_touxiang,
                    mess.get(position).getSenduser());
            MessageAlert messageAlert = mess.get(position);
            PingLun pingLun = messageAlert.getHfhf();
            // An alert has quoted text only when getHfhf returns a comment; otherwise the quote
            // view is hidden below.
            hfneirong = pingLun != null ? pingLun.getneirong() : null;
            name = messageAlert.getSenduser().getUsername();
            user_qx = messageAlert.getSenduser().getUser_qx();
            neirong = messageAlert.getSendmessage();
            shijian = messageAlert.getCreatedAt();
            objectId = messageAlert.getSenduser().getObjectId();
        }
        // A null quote hides the quote view. Setting it visible again matters because the row view
        // may be recycled from one that hid it.
        if (hfneirong == null) {
            holder.pl_hfneirong.setVisibility(View.GONE);
        } else {
            holder.pl_hfneirong.setVisibility(View.VISIBLE);
            holder.pl_hfneirong.setText(hfneirong);
        }
        holder.pl_name.setText(name);

        // The null test comes first because comparing a null Integer with an int would throw on
        // unboxing. Only a rank equal to the super-administrator constant gets the admin name
        // color; any other rank, or none, gets the accent color.
        if (user_qx != null && user_qx == UserUtil.USER_QX_ADMINISTRATOR_SUPER) {
            holder.pl_name.setTextColor(OYUtil.c(R.color.adminColor));
        } else {
            holder.pl_name.setTextColor(OYUtil.c(R.color.colorAccent));
        }

        holder.pl_neirong.setText(neirong);

        holder.pl_time.setText(shijian);
        // Tapping the avatar opens the user card screen with the user's id as the "id" extra, or
        // shows a notice instead when that id is null.
        holder.pl_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        UserMingpianActivity.class);
                if (objectId == null) {
                    oyUtil.show("没有该用户的信息");
                } else {
                    intent.putExtra("id", objectId);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    // 记录ui控件
    public final class Zujian {
        public ImageView pl_touxiang;
        public TextView pl_name;
        public TextView pl_neirong;
        public TextView pl_lou;
        public TextView pl_time;
        public TextView pl_hfneirong;
    }
}
