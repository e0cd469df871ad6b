/*
 * Lists deck type names in an AdapterView, one text row per DeckType, and reuses rows through a
 * holder stored as each view's tag. sx redraws after the shared list has been changed.
 */
package com.raltevan.CardGroupManagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltevan.CardGroupManagement.bean.DeckType;
import com.selvitia.feihua.R;

import java.util.List;

public class DeckTypeAdapter extends BaseAdapter {
    private List<DeckType> data;
    private Context context;
    /**
     * Holds the holder of the row bound by the latest getView call; it is reassigned on every call
     * rather than kept per row.
     */
    private TypeItemHolder currentHolder;

    public DeckTypeAdapter(Context context, List<DeckType> list) {
        this.context = context;
        this.data = list;
    }

    //刷新界面数据
    public void sx() {
        notifyDataSetChanged();
    }

    class TypeItemHolder {
        TextView it_text;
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
        // The id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            currentHolder = new TypeItemHolder();
            // With a null parent, the layout's own root layout attributes are not applied to the
            // row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deck_type, null);
            currentHolder.it_text = convertView.findViewById(R.id.it_text);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (TypeItemHolder) convertView.getTag();
        }

        currentHolder.it_text.setText(data.get(position).getName());
        return convertView;
    }
}
