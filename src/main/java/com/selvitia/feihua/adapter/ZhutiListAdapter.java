/*
 * Shows each Zhuti as an item_zhuti_list row with its icon and name in a plain ListView. The list
 * passed in is kept as is, so later changes to it show up in getCount and getItem.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvitia.feihua.BmobTable.Zhuti;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class ZhutiListAdapter extends BaseAdapter {

	private Context context;

	private List<Zhuti> data;

	private ViewHolder holder;

	private OYUtil oyUtil;


	public ZhutiListAdapter(Context context, List<Zhuti> data) {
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
		// Ids are just positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and given a holder tag; recycled rows reuse that tag and
		// are rebound with the current theme's icon and name.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zhuti_list, null);
			holder = new ViewHolder();
			holder.zt_name = convertView.findViewById(R.id.zt_name);
			holder.zt_image = convertView.findViewById(R.id.zt_image);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Zhuti zhuti = data.get(position);
		oyUtil.tuxian(zhuti.getzttb(), holder.zt_image);
		holder.zt_name.setText(zhuti.getztname());
		return convertView;
	}

	class ViewHolder {
		TextView zt_name;
		ImageView zt_image;
	}
}
