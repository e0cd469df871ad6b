/*
 * Backs an image-picker grid with a list of path strings: slot 0 always shows a fixed add-image
 * drawable, and each later slot loads its path with Glide. The mutators edit the caller's list
 * without notifying, so callers call sx afterwards to redraw.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selvitia.feihua.R;

import java.util.List;

public class ImageSelectAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;
    /**
     * Points only at the holder of the row being bound and is reassigned on every getView call.
     */
    private ViewHolder viewHolder;

    public ImageSelectAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Resets to a single empty entry, which keeps slot 0 present for the fixed drawable.
     */
    public void closeImage() {
        data.clear();
        data.add("");
    }

    public void removeImage(int location) {
        data.remove(location);
    }

    public void sx() {
        notifyDataSetChanged();
    }

    public void addImage(String path) {
        data.add(path);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_image, null);
            viewHolder.image = view.findViewById(R.id.ii_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String path = data.get(i);
        // A recycled cell drops the load it had before.
        Glide.with(context).clear(viewHolder.image);
        // Slot 0 ignores its path. Any later slot whose path is null or empty stays blank after
        // the clear above.
        if (i == 0) {
            viewHolder.image.setImageResource(R.drawable.sc_yl);
        } else if (path != null && !path.equals("")) {
            Glide.with(context)
                    .load(path)
                    .into(viewHolder.image);
        }
        return view;
    }

    class ViewHolder {
        ImageView image;
    }
}
