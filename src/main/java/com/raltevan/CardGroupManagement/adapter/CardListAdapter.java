/*
 * Binds cards to RecyclerView rows that show a picture, name and id, plus attack and defence for
 * cards that have those values. While setScrollState(true) is in effect, rows show a placeholder
 * picture instead of loading the real one through OYUtil.setKt. Tapping a row calls the registered
 * OnCardItemClickListener with the card and its position. If no listener is registered, it opens
 * the card dialog from OYDialogUtils instead. Every mutator calls notifyDataSetChanged, so all
 * rows rebind.
 */
package com.raltevan.CardGroupManagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.feihua.dialogutils.util.DialogUtils;
import com.raltevan.CardGroupManagement.Card;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYDialogUtils;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.ViewHolder>
{
	private List<Card> data;

	private Context context;

	private boolean scrollState;

	private OnCardItemClickListener oncard;
	
	private DialogUtils dialogUtils;

	/**
	 * Receives the tapped card and the adapter position it had when it was bound.
	 */
	public interface OnCardItemClickListener
	{
		void onClick(Card card,int position);
	}

	public CardListAdapter(Context context,List<Card> data)
	{
		this.context = context;
		this.data = data;
		scrollState = false;
		dialogUtils=DialogUtils.getInstance(context);
	}
	public void setOnCardItemClickListener(OnCardItemClickListener oncard)
	{
		this.oncard=oncard;
	}
	public void remove(int position){
		data.remove(position);
		notifyDataSetChanged();
	}
	public List<Card> getData(){
		return data;
	}
	public void add(Card card){
		data.add(card);
		notifyDataSetChanged();
	}
	public void removeAll(){
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * Affects only rows bound afterwards; no redraw is requested, so visible rows keep their
	 * pictures until they are rebound.
	 */
	public void setScrollState(boolean scrollState)
	{
		this.scrollState = scrollState;
	}
	/**
	 * Copies the given cards into the existing list object, replacing its contents, then redraws.
	 */
	public void sxAll(List<Card> data)
	{
		this.data.clear();
		for (Card card:data)
		{
			this.data.add(card);
		}
		notifyDataSetChanged();
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int p2)
	{
		View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_list,parent,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position)
	{
		final Card card=data.get(position);
		holder.card_name.setText(card.getName());
		holder.card_id.setText(card.getId());

		// An attack of exactly "N/A" hides the whole attack/defence block; otherwise both values
		// are shown. getAtk must be non-null.
		if (card.getAtk().equals("N/A"))
		{
			holder.card_lin.setVisibility(View.GONE);
		}
		else
		{
			holder.card_lin.setVisibility(View.VISIBLE);
			holder.card_atk.setText(card.getAtk());
			holder.card_def.setText(card.getDef());
		}

		// While scrolling is flagged, the unknown placeholder is shown and no picture is loaded
		// for the card.
		if (!scrollState)
		{
			OYUtil.setKt(context,holder.card_kt, card.getId());
		}
		else
		{
			holder.card_kt.setImageResource(R.drawable.unknown);
		}

		holder.v.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View p1)
				{
					if(oncard!=null){
						oncard.onClick(card,position);
					}else{
						OYDialogUtils.dialogci(context,false,card.getId());
					}
				}
			});
	}

	@Override
	public int getItemCount()
	{
		return data.size();
	}
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView card_kt;
		TextView card_name;
		TextView card_atk;
		TextView card_def;
		TextView card_id;
		LinearLayout card_lin;
		View v;
		public ViewHolder(View itemView){
			super(itemView);
			v=itemView;
			card_name=itemView.findViewById(R.id.card_name);
			card_atk=itemView.findViewById(R.id.card_atk);
			card_def=itemView.findViewById(R.id.card_def);
			card_id=itemView.findViewById(R.id.card_id);
			card_lin=itemView.findViewById(R.id.card_lin);
			card_kt=itemView.findViewById(R.id.card_pics);
		}
	}
}
