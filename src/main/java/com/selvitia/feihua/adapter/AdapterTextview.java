/*
 * Plain list-view adapter that inflates item_text rows and puts each string of the backing list
 * into it_text, reusing rows through a view holder kept in each row's tag.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvitia.feihua.R;

import java.util.List;

public class AdapterTextview extends BaseAdapter {

    private Context context;
    private List<String> data;
    /**
     * Reassigned on every getView call; holds no state across rows.
     */
    ViewHolder viewHolder;

    public AdapterTextview(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Redraws from the same list object, so callers change the list they passed to the constructor
     * in place and then call this.
     */
    public void sx() {
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, null);
            viewHolder.it_text = convertView.findViewById(R.id.it_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.it_text.setText(data.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView it_text;
    }
}
