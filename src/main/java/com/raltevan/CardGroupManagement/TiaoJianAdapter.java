/*
 * Lists cards with a name and a count from 0 to 3, and lets the user raise or lower the count and
 * switch it between two states, dy and xy. The count is stored in each TiaoJian's zs, and its sign
 * holds the state: positive while dy is selected, negative while xy is selected. The shown number
 * is its absolute value. The selection for each row is kept separately in checkedStates, keyed by
 * position. Every button handler reads that map to pick the sign, writes the new value through
 * updateCount, and the whole list is then redrawn from data and checkedStates.
 */
package com.raltevan.CardGroupManagement;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.msk86.ygoroid.newutils.Utils;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调整卡数量的adapter
 */
public class TiaoJianAdapter extends BaseAdapter
{

	private List<TiaoJian> data;

	private Context context;

	private TiaoJianRowViews rowViews;
	
	private OYUtil oyUtil;

	/**
	 * Maps each position to whether dy is selected; the constructor puts false for each row
	 * present at that time, so every row starts with xy highlighted.
	 */
	Map<Integer,Boolean> checkedStates = new HashMap<>();

	public TiaoJianAdapter(Context context,List<TiaoJian> data)
	{
		this.context=context;
		this.data=data;
		oyUtil=OYUtil.getdx(context);

		for (int i = 0; i <data.size() ; i++)
		{
			checkedStates.put(i,false);
		}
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(convertView==null)
		{
			rowViews=new TiaoJianRowViews();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_ksl,null);
			rowViews.ksl_name=convertView.findViewById(R.id.ksl_name);
			rowViews.ksl_jia=convertView.findViewById(R.id.ksl_jia);
			rowViews.ksl_jian=convertView.findViewById(R.id.ksl_jian);
			rowViews.ksl_dy=convertView.findViewById(R.id.ksl_dy);
			rowViews.ksl_xy=convertView.findViewById(R.id.ksl_xy);
			rowViews.ksl_number=convertView.findViewById(R.id.ksl_number);
			convertView.setTag(rowViews);
		}else
		{
			rowViews=(TiaoJianRowViews)convertView.getTag();
		}
		rowViews.ksl_name.setText(data.get(position).getName());
		// Math.abs strips the state sign, so a zs of -2 shows as "2".
		rowViews.ksl_number.setText(Math.abs(data.get(position).getZs())+"");

		// The highlight is repainted from checkedStates on every bind, because a recycled row view
		// still carries the colors of the row it showed before.
		if(checkedStates.get(position)){
			//选中dy
			rowViews.ksl_dy.setBackgroundColor(Color.parseColor(Utils.s(R.color.colorMain)));
			rowViews.ksl_dy.setTextColor(Color.parseColor(Utils.s(R.color.white)));
			//取消选中xy
			rowViews.ksl_xy.setBackgroundColor(Color.parseColor("#00ffffff"));
			rowViews.ksl_xy.setTextColor(Color.parseColor(Utils.s(R.color.colorMain)));
		}else {
			//设置选中xy
			rowViews.ksl_xy.setBackgroundColor(Color.parseColor(Utils.s(R.color.colorMain)));
			rowViews.ksl_xy.setTextColor(Color.parseColor(Utils.s(R.color.white)));
			//取消选中dy
			rowViews.ksl_dy.setBackgroundColor(Color.parseColor("#00ffffff"));
			rowViews.ksl_dy.setTextColor(Color.parseColor(Utils.s(R.color.colorMain)));
		}
		
		rowViews.ksl_jia.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// Example: zs -2 with xy selected gives s 2 and t 3, and -3 is stored; at 3 a
					// press only shows the limit message.
					Integer s=Math.abs(data.get(position).getZs());
					if(s<3){
						Integer t=s+1;
						// The sign of the new value follows the row's current selection, not the
						// sign zs had before.
						if(checkedStates.get(position)){
							updateCount(data.get(position),t,position);
						}else{
							updateCount(data.get(position),-t,position);
						}
					}else{
						OYUtil.show("卡片数量不能大于3");
					}
				}
			});
			
		rowViews.ksl_jian.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Integer s=Math.abs(data.get(position).getZs());
					// At 0 a press only shows the message; zero has no sign, so it reads the same
					// in both states.
					if(s>0){
						Integer t=s-1;
						if(checkedStates.get(position)){
							updateCount(data.get(position),t,position);
						}else{
							updateCount(data.get(position),-t,position);
						}
					}else{
						OYUtil.show("卡片数量不能小于0");
					}
				}
			});
			
			rowViews.ksl_dy.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						//选中dy
						rowViews.ksl_dy.setBackgroundColor(Color.parseColor(Utils.s(R.color.colorMain)));
						rowViews.ksl_dy.setTextColor(Color.parseColor(Utils.s(R.color.white)));
						//取消选中xy
						rowViews.ksl_xy.setBackgroundColor(Color.parseColor("#00ffffff"));
						rowViews.ksl_xy.setTextColor(Color.parseColor(Utils.s(R.color.colorMain)));
						// The choice is recorded before updateCount, whose redraw reads
						// checkedStates; the count keeps its magnitude and is stored positive,
						// e.g. -2 becomes 2.
						checkedStates.put(position,true);

						Integer s=Math.abs(data.get(position).getZs());
						updateCount(data.get(position),s,position);

					}
				});
				
				rowViews.ksl_xy.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							//设置选中xy
							rowViews.ksl_xy.setBackgroundColor(Color.parseColor(Utils.s(R.color.colorMain)));
							rowViews.ksl_xy.setTextColor(Color.parseColor(Utils.s(R.color.white)));
							//取消选中dy
							rowViews.ksl_dy.setBackgroundColor(Color.parseColor("#00ffffff"));
							rowViews.ksl_dy.setTextColor(Color.parseColor(Utils.s(R.color.colorMain)));
							// Mirrors the dy handler: the magnitude is kept and stored negative,
							// e.g. 3 becomes -3.
							checkedStates.put(position,false);

							Integer s=Math.abs(data.get(position).getZs());
							updateCount(data.get(position),-s,position);
						}
					});      
					
		return convertView;
	}
	/**
	 * Writes k into the item and shows its absolute value on the number view held in rowViews. It
	 * puts the item back at its position and calls notifyDataSetChanged, so getView repaints every
	 * row from the updated data.
	 */
	private void updateCount(TiaoJian tiaoJian,int k,int position){
		tiaoJian.setZs(k);
		rowViews.ksl_number.setText(Math.abs(k)+"");
		data.set(position,tiaoJian);
		notifyDataSetChanged();
	}
	/**
	 * Holds the views of one inflated row; it is stored as the row's tag so a recycled view skips
	 * findViewById.
	 */
	class TiaoJianRowViews
	{
		TextView ksl_name,ksl_jia,ksl_jian,ksl_dy,ksl_xy,ksl_number;
	}
}
