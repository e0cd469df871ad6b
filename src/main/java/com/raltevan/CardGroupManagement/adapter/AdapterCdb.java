/*
 * Lists entries described by maps with the keys "name", "path" and "dq", and adds checkboxes in
 * selection mode. A row whose "dq" flag is true gets a shaded background; other rows get white. In
 * selection mode every row except the last shows a checkbox, ticked when CdbManagement's selected
 * collection holds the row's path. Outside that mode, each bind empties that collection.
 */
package com.raltevan.CardGroupManagement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevan.CardGroupManagement.management.CdbManagement;
import com.selvitia.feihua.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterCdb extends BaseAdapter
{

	private List<Map<String,Object>> data=new ArrayList<>();

	private Context context;

	private boolean selected=false;
	
	CdbRowViews rowViews;

	CdbManagement cdbManagement;

	public AdapterCdb(Context context,List<Map<String,Object>> data)
	{
		this.context = context;
		this.data=data;
		cdbManagement =CdbManagement.getdx();
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
		notifyDataSetChanged();
	}

	public boolean isSelected()
	{
		return selected;
	}
	
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int p1)
	{
		return data.get(p1);
	}

	@Override
	public long getItemId(int p1)
	{
		return p1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView==null){
			rowViews=new CdbRowViews();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_cdb,null);
			rowViews.cdb_name=convertView.findViewById(R.id.cdb_name);
			rowViews.cdb_lin=convertView.findViewById(R.id.cdb_lin);
			rowViews.cdb_ch=convertView.findViewById(R.id.cdb_ch);
			convertView.setTag(rowViews);
		}else{
			rowViews=(CdbRowViews) convertView.getTag();
		}
		rowViews.cdb_name.setText((String)data.get(position).get("name"));
		// "dq" is cast to Boolean and unboxed, so each map must hold a non-null Boolean under that
		// key.
		if((Boolean)data.get(position).get("dq")){
			rowViews.cdb_lin.setBackgroundColor(Color.parseColor("#c6c6c6"));
		}else{
			rowViews.cdb_lin.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		final String pm=(String)data.get(position).get("path");

		if (selected)
		{
			// The last row never gets a checkbox; with five rows, for example, only positions 0 to
			// 3 can be ticked.
			if(position != (data.size()-1)){
				rowViews.cdb_ch.setVisibility(View.VISIBLE);
				if (cdbManagement.getXzcdb().contains(pm))
				{
					rowViews.cdb_ch.setChecked(true);
				}
				else
				{
					rowViews.cdb_ch.setChecked(false);
				}
			}else{
				rowViews.cdb_ch.setVisibility(View.GONE);
			}
			
		}else{
			// Because the collection is cleared on each bind, any paths chosen earlier are lost
			// once selection is turned off and the list redraws.
			cdbManagement.getXzcdb().clear();
			rowViews.cdb_ch.setVisibility(View.GONE);
		}
		return convertView;
	}
	class CdbRowViews
	{
		TextView cdb_name;
		RelativeLayout cdb_lin;
		CheckBox cdb_ch;
	}
}
