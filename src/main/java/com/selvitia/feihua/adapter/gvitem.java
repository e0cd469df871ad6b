/*
 * A grid adapter for Zhuti cards (item_zhuti), each showing the theme's icon and name. Tapping a
 * card opens ThemeDetailedActivity with the theme's objectId under the extra key id. The list can
 * be swapped or appended to, and each change is followed by a refresh.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.selvitia.feihua.BmobTable.Zhuti;
import com.selvitia.feihua.R;
import com.selvitia.feihua.ui.activity.ThemeDetailedActivity;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class gvitem extends BaseAdapter {

	private Context context;
	private List<Zhuti> data;
	private Zujian holder;

	private OYUtil oyUtil;

	public gvitem(Context context, List<Zhuti> data) {
		this.context = context;
		this.data = data;
		oyUtil = OYUtil.getdx(context);
	}

	/**
	 * Replaces the whole list reference and redraws; later addItem calls then append to this new
	 * list.
	 */
	public void sx(List<Zhuti> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	/**
	 * Appends to the held list object itself, so a caller that passed that list sees the new item
	 * too.
	 */
	public void addItem(Zhuti zhuti){
		data.add(zhuti);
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
			holder = new Zujian();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zhuti, null);
			holder.zt_item_tp = convertView.findViewById(R.id.zt_item_tp);
			holder.zt_item_name = convertView.findViewById(R.id.zt_item_name);
			holder.zt_item_cv = convertView.findViewById(R.id.zt_item_cv);
			convertView.setTag(holder);
		} else {
			holder = (Zujian) convertView.getTag();
		}
		oyUtil.tuxian(data.get(position).getzttb(), holder.zt_item_tp);
		holder.zt_item_name.setText(data.get(position).getztname());
		// The listener is set again on every bind, replacing the one from the row's earlier use,
		// so a recycled card opens the theme now at this position.
		holder.zt_item_cv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ThemeDetailedActivity.class);
				intent.putExtra("id", data.get(position).getObjectId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public final class Zujian {
		ImageView zt_item_tp;
		TextView zt_item_name;
		CardView zt_item_cv;
	}
}
