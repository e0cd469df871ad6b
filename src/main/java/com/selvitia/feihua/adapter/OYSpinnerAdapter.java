/*
 * Supplies spinner rows from a list of strings, using one layout for the closed spinner and
 * another for the open drop-down list. Both paths recycle views by keeping a holder in the view's
 * tag. The two holder classes are separate because each layout has its own text view id.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.selvitia.feihua.R;

import java.util.List;

public class OYSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private Context context;
    private List<String> data;
    /**
     * Both holder fields point only at the holder from the most recent bind, and each is
     * reassigned on every call.
     */
    private ViewHolder viewHolder;
    private DropDownViewHolder dropDownViewHolder;

    public OYSpinnerAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int i) {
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
            view = LayoutInflater.from(context).inflate(R.layout.oy_spinner_item, null);
            viewHolder.tv_spinner_text = view.findViewById(R.id.tv_spinner_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_spinner_text.setText(data.get(i));
        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            dropDownViewHolder = new DropDownViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.oy_spinner_dropdown_item, null);
            dropDownViewHolder.tv_spinner_text = view.findViewById(R.id.tv_spinner_dropdown_text);
            view.setTag(dropDownViewHolder);
        } else {
            // The cast expects the recycled view to come from this same method, so its tag holds a
            // DropDownViewHolder and not a ViewHolder.
            dropDownViewHolder = (DropDownViewHolder) view.getTag();
        }
        dropDownViewHolder.tv_spinner_text.setText(data.get(i));
        return view;
    }

    class ViewHolder {
        TextView tv_spinner_text;
    }

    class DropDownViewHolder {
        TextView tv_spinner_text;
    }
}
