/*
 * Shows a deck's cards in a RecyclerView, where each entry is drawn either as a card image or as a
 * divider layout. getItemViewType picks the layout by comparing an entry's group type with the
 * next entry's. onCreateViewHolder inflates that layout, and onBindViewHolder loads the card image
 * by card id through OYUtil, for card rows only. The list is held by reference, so callers change
 * it and then call sx to redraw.
 */
package com.raltevan.CardGroupManagement.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltevan.CardGroupManagement.bean.DeckCard;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class DeckMessageAdapter extends RecyclerView.Adapter<DeckMessageAdapter.ViewHolder> {
    private Context context;
    private final int TYPE_LIN = 0;
    private final int TYPE_CARD = 1;

    private List<DeckCard> data;
    int screenWidth;
    OYUtil oyUtil;

    public DeckMessageAdapter(Context context, List<DeckCard> list) {
        this.context = context;
        this.data = list;
        oyUtil = OYUtil.getdx(context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();//获取屏幕宽度
    }

    @Override
    public int getItemViewType(int position) {
        // The last position short-circuits before position + 1 is read, so no out-of-range get
        // happens. For types MAIN, MAIN, EXTRA the results are card, divider, card, since only
        // position 1 differs from the entry after it.
        if (position == data.size() - 1 || data.get(position).getType() == data.get(position + 1).getType()) {
            return TYPE_CARD;
        } else {
            return TYPE_LIN;
        }
    }

    public void sx() {
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cardImage;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == TYPE_CARD) {
                // Divider rows skip this lookup, so cardImage stays null for them and only card
                // rows may use it.
                cardImage = itemView.findViewById(R.id.kz_kt);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_CARD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kz, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deck_lin, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_CARD) {
            OYUtil.setKt(context, holder.cardImage, data.get(position).getCard().getId());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
