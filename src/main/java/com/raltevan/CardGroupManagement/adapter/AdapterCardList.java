/*
 * Shows cards as rows with the name and id, plus a checkbox column in selection mode. The selected
 * flag switches that mode. While it is on, each row's checkbox shows whether CdbManagement.conCard
 * reports the card id as chosen. While it is off, every bind clears CdbManagement's chosen-card
 * collection and hides the box. The list can be changed in place through add, del and setData, or
 * replaced through sx.
 */
package com.raltevan.CardGroupManagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltevan.CardGroupManagement.Card;
import com.raltevan.CardGroupManagement.management.CdbManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class AdapterCardList extends BaseAdapter
{

	private List<Card> data;

	private Context context;

	private boolean selected=false;
	
	private CardListRowViews rowViews;

	private OYUtil oyUtil;

	CdbManagement cdbManagement;

	public AdapterCardList(Context context, List<Card> data)
	{
		this.context = context;
		this.data = data;
		oyUtil = OYUtil.getdx(context);
		cdbManagement =CdbManagement.getdx();
	}
    /**
     * Copies the given cards into the existing list object, so other holders of that list see the
     * change; no redraw is requested here.
     */
    public void setData(List<Card> data){
        this.data.clear();
        for(Card card:data){
            this.data.add(card);
        }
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

	/**
	 * Swaps in a new list reference and invalidates, so views built from the old list are dropped.
	 */
	public void sx(List<Card> data)
	{
		this.data = data;
		notifyDataSetInvalidated();
	}

	public void add(Card card)
	{
		data.add(card);
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first card for which equals holds, redraws and stops; a card that is not
	 * present leaves the list unchanged.
	 */
	public void del(Card card)
	{
		for (int i=0;i < data.size();i++)
		{
			if (data.get(i).equals(card))
			{
				data.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}

	public List<Card> getdata()
	{
		return data;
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
		if(convertView==null)
		{
			rowViews=new CardListRowViews();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_cardlist,null);
			rowViews.ac_name=convertView.findViewById(R.id.ac_name);
			rowViews.ac_km=convertView.findViewById(R.id.ac_km);
			rowViews.ac_ch=convertView.findViewById(R.id.ac_ch);
			convertView.setTag(rowViews);
		}else
		{
			rowViews=(CardListRowViews)convertView.getTag();
		}
		final String id=data.get(position).getId();
		rowViews.ac_name.setText(data.get(position).getName());
		rowViews.ac_km.setText(id);

		if (selected)
		{
			rowViews.ac_ch.setVisibility(View.VISIBLE);
			if (cdbManagement.conCard(data.get(position).getId()))
			{
				rowViews.ac_ch.setChecked(true);
			}
			else
			{
				rowViews.ac_ch.setChecked(false);
			}
		}
		else
		{
			// This runs on each bind while not selecting, so leaving selection mode discards the
			// chosen cards as soon as rows are redrawn.
			cdbManagement.getXzcard().clear();
			rowViews.ac_ch.setVisibility(View.GONE);
		}

		return convertView;
	}
	class CardListRowViews
	{
		TextView ac_name,ac_km;
		CheckBox ac_ch;
	}
}
