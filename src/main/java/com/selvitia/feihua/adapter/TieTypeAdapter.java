/*
 * A plain ListView adapter that shows each TieType as an item_tie_type row with its name and icon,
 * recycling row views through a tagged holder.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvitia.feihua.BmobTable.TieType;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class TieTypeAdapter extends BaseAdapter {

	private Context context;
	private List<TieType> data;
	/**
	 * Holds only the holder of the row being bound; each getView call overwrites it.
	 */
	private ViewHolder holder;
	private OYUtil oyUtil;

	public TieTypeAdapter(Context context, List<TieType> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its two views are looked up once, then stored as the tag so a
		// recycled convertView skips findViewById. The icon is reloaded every time because the row
		// may have shown another type.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tie_type, null);
			holder.itt_icon = convertView.findViewById(R.id.itt_icon);
			holder.itt_name = convertView.findViewById(R.id.itt_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TieType tie = data.get(position);
		holder.itt_name.setText(tie.getName());
		oyUtil.tuxian(tie.getIcon(), holder.itt_icon);
		return convertView;
	}

	private class ViewHolder{
		TextView itt_name;
		ImageView itt_icon;
	}
}
