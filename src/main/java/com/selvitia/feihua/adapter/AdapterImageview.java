/*
 * Shows Bmob-hosted image files in an adapter view, loading each file into an item_image row
 * through OYUtil.tuxian and opening ImageDetailActivity with the file's URL when the image is
 * tapped.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.bmob.v3.datatype.BmobFile;

import com.selvitia.feihua.R;
import com.selvitia.feihua.ui.activity.ImageDetailActivity;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class AdapterImageview extends BaseAdapter {

    Context context;
    List<BmobFile> data;
    /**
     * Points at the holder of the row bound most recently; every getView call overwrites it.
     */
    ViewHolder viewHolder;
    OYUtil oyUtil;

    public AdapterImageview(Context context, List<BmobFile> data) {
        this.context = context;
        this.data = data;
        oyUtil = OYUtil.getdx(context);
    }

    @Override
    public int getCount() {
        return data.size();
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, null);
            viewHolder.ii_image = convertView.findViewById(R.id.ii_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        oyUtil.tuxian(data.get(position).getFileUrl(), viewHolder.ii_image);
        // The listener is set on every bind, not only on inflation, so a recycled row opens the
        // image for its current position instead of the one it first showed.
        viewHolder.ii_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageDetailActivity.class);
                // The detail screen receives the file URL under the "uri" extra.
                intent.putExtra("uri", data.get(position).getFileUrl());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ii_image;
    }
}
