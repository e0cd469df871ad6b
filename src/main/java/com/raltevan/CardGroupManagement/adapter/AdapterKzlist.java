/*
 * Lists decks, showing each deck's name and the name of its type in two text views. The adapter
 * keeps the list it was given rather than a copy, so callers change that list and then call sx to
 * redraw.
 */
package com.raltevan.CardGroupManagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltevan.CardGroupManagement.bean.Deck;
import com.selvitia.feihua.R;

import java.util.List;

public class AdapterKzlist extends BaseAdapter
{

	List<Deck> data;

	Context context;

	KzlistRowViews rowViews;

	public AdapterKzlist(Context context, List<Deck> data)
	{
		this.context = context;
		this.data = data;
	}
	/**
	 * Invalidates rather than only notifying, so the list rebuilds its views from the current list
	 * contents.
	 */
	public void sx(){
		notifyDataSetInvalidated();
	}
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			rowViews = new KzlistRowViews();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_kzlist, null);
			rowViews.kz_name = convertView.findViewById(R.id.kz_name);
			rowViews.kz_fl = convertView.findViewById(R.id.kz_fl);
			convertView.setTag(rowViews);
		}
		else
		{
			rowViews = (KzlistRowViews) convertView.getTag();
		}
		rowViews.kz_name.setText(data.get(position).getName());
		// getType must be non-null for every deck, because its name is read directly.
		rowViews.kz_fl.setText(data.get(position).getType().getName());
		return convertView;
	}
	class KzlistRowViews
	{
		TextView kz_name, kz_fl;
	}
}
