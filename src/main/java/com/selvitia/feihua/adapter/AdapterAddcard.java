/*
 * List-view adapter for card entries stored as string-keyed maps, showing each map's "name" and
 * "km" values in a two-text row. Callers change the backing list through add, del or the wholesale
 * replacement sx, each of which notifies the view. getdata hands back the live list rather than a
 * copy.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterAddcard extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * Holds the holder of whichever row getView bound last; it is reassigned on every call and
     * carries no state between rows.
     */
    private ViewHolder viewHolder;
    private OYUtil oyUtil;

    public AdapterAddcard(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
        oyUtil = OYUtil.getdx(context);
    }

    /**
     * Swaps in the new list by reference and invalidates the view, so rows are rebuilt rather than
     * refreshed in place.
     */
    public void sx(List<Map<String, Object>> data) {
        this.data = data;
        notifyDataSetInvalidated();
    }

    public void add(Map<String, Object> card) {
        data.add(card);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first entry that Map.equals reports equal to card, meaning the same keys
     * and values; if nothing matches, the list and view are left untouched.
     */
    public void del(Map<String, Object> card) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(card)) {
                data.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public List<Map<String, Object>> getdata() {
        return data;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addcard, null);
            viewHolder.ac_name = convertView.findViewById(R.id.ac_name);
            viewHolder.ac_km = convertView.findViewById(R.id.ac_km);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both values are cast to String, so a map holding a non-string under "name" or "km"
        // throws ClassCastException here, while a missing key gives null and the text shows empty.
        viewHolder.ac_name.setText((String) data.get(position).get("name"));
        viewHolder.ac_km.setText((String) data.get(position).get("km"));
        return convertView;
    }

    class ViewHolder {
        TextView ac_name, ac_km;
    }
}
