/*
 * Shows a RecyclerView of named checkboxes whose ticked states live in Options objects, not in the
 * views. One constructor builds those options from names and hex masks. An option starts ticked
 * when every bit of its mask is also set in a given long. Ticking a box writes back to its
 * Options. Callers read the results through getop. Tapping a row shows that option's hex text in a
 * Snackbar.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitia.feihua.R;
import com.selvitia.feihua.util.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckboxAdapter extends RecyclerView.Adapter<CheckboxAdapter.ViewHolder> {
    private Context context;
    private List<Options> data;
    public CheckboxAdapter(Context context, List<Options> data) {
        this.context = context;
        this.data = data;
    }
    /**
     * s gives the labels and s16 the matching hex masks, so s16 must have at least as many entries
     * as s. Any entry that is not valid hex makes Long.valueOf throw NumberFormatException.
     */
    public CheckboxAdapter(Context context, String[] s, String[] s16, long yxdat) {
        this.context = context;
        data = new ArrayList<>();
        for (int i = 0; i < s.length; i++) {
            Options options = new Options();
            options.setName(s[i]);
            options.setName16(s16[i]);
            // A mask counts as set only if all of its bits are in yxdat. For example, "5" with
            // yxdat = 7 gives 5 & 7 = 5, so the box is ticked; with yxdat = 4 it gives 4, not 5,
            // so it is not.
            if ((Long.valueOf(s16[i], 16) & yxdat) == Long.valueOf(s16[i], 16)) {
                options.setIsChecked(true);
            } else {
                options.setIsChecked(false);
            }
            data.add(options);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkbox, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // 复用的条目先去掉旧监听，免得 setChecked 改到上一个位置的数据
        holder.ic_check.setOnCheckedChangeListener(null);
        holder.ic_check.setChecked(data.get(position).isChecked);
        holder.ic_text.setText(data.get(position).getName());
        // The box's state is copied back into the list on every change, so getop gives the current
        // choice even after the row has scrolled away.
        holder.ic_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.get(position).setIsChecked(isChecked);
            }
        });
        // The click goes on the whole row view, and the message shows the option's name16 string
        // as given.
        holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnackbarUtil.ShortSnackbar(v, "此类型16进制数为" + data.get(position).name16, SnackbarUtil.blue, SnackbarUtil.white).show();
                }
            });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the live Options object, so what it reports reflects every tick and untick made so
     * far.
     */
    public Options getop(int po) {
        return data.get(po);
    }

    /**
     * Holds one option's label, its hex mask string and whether it is ticked.
     */
    public static class Options {
        private boolean isChecked;
        private String name;
        private String name16;

        public void setName16(String name) {
            this.name16 = name;
        }

        public String getName16() {
            return name16;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox ic_check;
        TextView ic_text;
        View v;
        public ViewHolder(View view) {
            super(view);
            this.v = view;
            ic_check = view.findViewById(R.id.ic_check);
            ic_text = view.findViewById(R.id.ic_text);
        }
    }
}
