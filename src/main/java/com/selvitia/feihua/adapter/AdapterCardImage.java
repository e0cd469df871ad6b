/*
 * List-view adapter showing card names, with an optional selection mode that adds a checkbox to
 * rows. Each checkbox's state comes from the caller's checkedItems list, matched by name, and
 * setSelected switches the mode and redraws. Drawing rows outside selection mode empties
 * checkedItems, so the caller's own list is cleared as well.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvitia.feihua.R;

import java.util.List;

public class AdapterCardImage extends BaseAdapter {
    private Context context;
    private List<String> data;
    ViewHolder viewHolder;
    private boolean selected = false;
    /**
     * Shared with the caller by reference; getView reads it for checkbox state and clears it
     * whenever a row is drawn outside selection mode.
     */
    private List<String> checkedItems;

    public AdapterCardImage(Context context, List<String> data, List<String> checkedItems) {
        this.context = context;
        this.data = data;
        this.checkedItems = checkedItems;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public boolean isSelected() {
        return selected;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cdb, null);
            viewHolder.cdb_name = convertView.findViewById(R.id.cdb_name);
            viewHolder.cdb_lin = convertView.findViewById(R.id.cdb_lin);
            viewHolder.cdb_ch = convertView.findViewById(R.id.cdb_ch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String cardName = data.get(position);
        viewHolder.cdb_name.setText(cardName);
        if (selected) {
            // The last row never gets a checkbox. Example: names A, B and C with checkedItems
            // holding B draws A unchecked, B checked and C with no box.
            if (position != data.size() - 1) {
                viewHolder.cdb_ch.setVisibility(View.VISIBLE);
                if (checkedItems.contains(cardName)) {
                    viewHolder.cdb_ch.setChecked(true);
                } else {
                    viewHolder.cdb_ch.setChecked(false);
                }
            } else {
                viewHolder.cdb_ch.setVisibility(View.GONE);
            }
        } else {
            // Runs for every row bound outside selection mode, so the list is already empty once
            // any row is redrawn after setSelected(false).
            checkedItems.clear();
            viewHolder.cdb_ch.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView cdb_name;
        RelativeLayout cdb_lin;
        CheckBox cdb_ch;
    }
}
