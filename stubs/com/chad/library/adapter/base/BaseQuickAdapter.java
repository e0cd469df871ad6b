/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): a RecyclerView adapter over a list with
 * one item layout, an optional header, item, child and long-click listeners and load-more (asked for when
 * the last item is shown). Positions given to listeners leave the header out.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER = 0x10000111;
    private static final int IDLE = 0, LOADING = 1, END = 2;
    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private LinearLayout header;
    private OnItemClickListener itemClick;
    private OnItemChildClickListener childClick;
    private OnItemLongClickListener longClick;
    private RequestLoadMoreListener loadMore;
    private RecyclerView recyclerView;
    private int loadState = IDLE;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return HEADER;
        return getDefItemViewType(position - headerCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = viewType == HEADER ? header
                : LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        // This always builds a plain BaseViewHolder and casts it to K. The library instead builds
        // the K subclass by reflection, so an adapter that declares its own holder class gets a
        // ClassCastException here once convert receives the holder.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != HEADER) {
            view.setOnClickListener(v -> {
                int p = holder.getAdapterPosition() - headerCount();
                if (itemClick != null && p >= 0) itemClick.onItemClick(this, v, p);
            });
            view.setOnLongClickListener(v -> {
                int p = holder.getAdapterPosition() - headerCount();
                return longClick != null && p >= 0 && longClick.onItemLongClick(this, v, p);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position < headerCount()) return;
        int p = position - headerCount();
        convert(holder, mData.get(p));
        // Load-more shows no footer view here and is asked for only when the last data item is
        // bound. The library adds a loading footer and shows an end or failed view from it.
        if (p == mData.size() - 1 && loadMore != null && loadState == IDLE && recyclerView != null) {
            loadState = LOADING;
            recyclerView.post(loadMore::onLoadMoreRequested);
        }
    }

    void childClick(View v, BaseViewHolder holder) {
        int p = holder.getAdapterPosition() - headerCount();
        if (childClick != null && p >= 0) childClick.onItemChildClick(this, v, p);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClick = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClick = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClick = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMore = listener;
        if (this.recyclerView == null) bindToRecyclerView(recyclerView);
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void loadMoreComplete() {
        loadState = IDLE;
    }

    public void loadMoreEnd() {
        loadState = END;
    }

    /**
     * This only returns to idle, so the next binding of the last item asks again. The library
     * shows a failed footer instead, which retries when tapped.
     */
    public void loadMoreFail() {
        loadState = IDLE;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        loadState = IDLE;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        int start = getItemCount();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + headerCount());
    }

    public void addHeaderView(View view) {
        if (header == null) {
            header = new LinearLayout(view.getContext());
            header.setOrientation(LinearLayout.VERTICAL);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.addView(view);
            notifyItemInserted(0);
        } else {
            header.addView(view);
        }
    }
}
