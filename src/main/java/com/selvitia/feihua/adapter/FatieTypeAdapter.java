/*
 * Shows a chain of post-category rows in a RecyclerView, where each row holds one TieType level
 * and the rows run from parent to child. Tapping a row calls tie_type, which queries Bmob for
 * matching TieType records and shows them in a list dialog. On a pick it rewrites the rows and
 * calls itself again for the next level down. Every method works on the list handed to the
 * constructor, so the caller sees each change, and sx redraws the whole view after each edit. A
 * row whose name is the empty string is an unchosen placeholder.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.TieType;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class FatieTypeAdapter extends RecyclerView.Adapter<FatieTypeAdapter.ViewHolder> {
    /**
     * View type for a placeholder row whose TieType has an empty name; FATIE_TYPE marks a row that
     * holds a real category.
     */
    public static final int FATIE_SELECT = 0;
    public static final int FATIE_TYPE = 1;

    private Context context;
    private List<TieType> data;
    private OYUtil oyUtil;
    private DialogUtils dialogUtils;

    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ift_icon;
        TextView ift_name;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            ift_icon = view.findViewById(R.id.ift_icon);
            ift_name = view.findViewById(R.id.ift_name);
        }
    }

    /**
     * The type depends only on whether the row's name equals the empty string; both types share
     * the one layout inflated in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position).getName().equals("")) {
            return FATIE_SELECT;
        } else {
            return FATIE_TYPE;
        }
    }

    public List<TieType> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ft_type, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A placeholder row hides its icon and shows a fixed prompt; a real row shows its name and
        // passes its icon to OYUtil.tuxian with the image view.
        if (getItemViewType(position) == FATIE_SELECT) {
            holder.ift_icon.setVisibility(View.GONE);
            holder.ift_name.setText("点击选择分类");
        } else {
            holder.ift_icon.setVisibility(View.VISIBLE);
            TieType tieType = data.get(position);
            holder.ift_name.setText(tieType.getName());
            oyUtil.tuxian(tieType.getIcon(), holder.ift_icon);
        }
        // The handler keeps the position from this bind. Row 0 always starts over from the top
        // level with no parent, while a later row passes its own TieType with isLast true. Because
        // sx rebinds every row, the kept positions stay in step with the list after each edit.
        holder.rootView.setOnClickListener(v -> {
            if (position == 0) {
                tie_type("选择分类", null, position, false);
            } else {
                tie_type(data.get(position).getName(), data.get(position), position, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void sx() {
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference, so rows that tie_type adds, replaces or removes also
     * change the caller's list.
     */
    public FatieTypeAdapter(Context context, List<TieType> data) {
        this.context = context;
        this.data = data;
        oyUtil = OYUtil.getdx(context);
        dialogUtils = DialogUtils.getInstance(context);
    }

    /**
     * Shows a wait dialog, then queries TieType records newest first; the filter depends on
     * whether position is the last row. For the last row, a false isLast asks for top-level
     * records (no type field) and a true one asks for children whose type equals the given record.
     * For an earlier row, row 0 asks for top-level records and any other row asks for siblings
     * sharing type.getType().
     */
    public void tie_type(String title, TieType type, int position, boolean isLast) {
        dialogUtils.dialogj1("", "加载中,请稍等");
        BmobQuery<TieType> bmobQuery = new BmobQuery<>();
        bmobQuery.order("-createdAt");
        if (position == data.size() - 1) {
            if (!isLast) bmobQuery.addWhereDoesNotExists("type");
            else bmobQuery.addWhereEqualTo("type", type);
            bmobQuery.findObjects(new FindListener<TieType>() {
                @Override
                public void done(List<TieType> ltt, BmobException e) {
                    if (e == null) {
                        if (ltt.size() != 0) {
                            // On the last row, a placeholder in row 0 is filled with the first
                            // top-level result, while a child query appends its first result as a
                            // new last row. Each level that has children therefore gets a
                            // preselected child: picking such a record on a one-row list leaves
                            // two rows.
                            if (data.get(0).getName().equals("") && !isLast) {
                                data.set(0, ltt.get(0));
                            } else if (isLast) {
                                data.add(ltt.get(0));
                            }
                            sx();
                            dialogUtils.dialogl1(title, new TieTypeAdapter(context, ltt)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The pick replaces the last row, and the call recurses on it,
                                    // so that record's children are fetched and the first of them
                                    // is appended if any exist.
                                    data.set(data.size() - 1, ltt.get(position));
                                    sx();
                                    tie_type(ltt.get(position).getName(), ltt.get(position), data.size() - 1, true);
                                }
                            });
                        } else {
                            // No records means no deeper level, so the rows stay as they are and
                            // only the dialog is closed.
                            dialogUtils.dis();
                        }
                    } else {
                        // On a query error the dialog is closed and the error text is shown after
                        // a failure prefix.
                        dialogUtils.dis();
                        oyUtil.show("加载失败" + e);
                    }
                }
            });
        } else {
            if (position == 0) {
                bmobQuery.addWhereDoesNotExists("type");
            } else {
                bmobQuery.addWhereEqualTo("type", type.getType());
            }
            bmobQuery.findObjects(new FindListener<TieType>() {
                @Override
                public void done(List<TieType> ltt, BmobException e) {
                    if (e == null) {
                        if (ltt.size() != 0) {
                            dialogUtils.dialogl1(title, new TieTypeAdapter(context, ltt)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                                    // Cuts the list back to position + 1 rows, dropping every
                                    // level below the tapped row, then puts the pick in the tapped
                                    // row's slot. With four rows and position 1, two rows go, two
                                    // remain, and row 1 takes the pick.
                                    for (int i = data.size() - 1; i > position; i--) {
                                        data.remove(data.size() - 1);
                                        Log.e("删除", position + "删除" + i);
                                    }
                                    data.set(data.size() - 1, ltt.get(position1));
                                    sx();
                                    tie_type(ltt.get(position1).getName(), ltt.get(position1), data.size() - 1, true);
                                }
                            });
                        } else {
                            // With no matching records, the tapped row and all rows after it are
                            // removed, leaving exactly position rows; four rows with position 2
                            // leave two.
                            for (int i = data.size() - 1; i >= position; i--) {
                                data.remove(data.size() - 1);
                            }
                            sx();
                            dialogUtils.dis();
                        }
                    } else {
                        dialogUtils.dis();
                        oyUtil.show("加载失败" + e);
                    }
                }
            });
        }
    }
}
