/*
 * RecyclerView adapter for editing a post built from blocks, each a FatieMessage pairing text with
 * an optional image, plus one trailing row that appends a new block. Tapping a block's text opens
 * an input dialog that writes back into that block. Tapping its image records the block's position
 * and opens an image picker through ISNav, while long-pressing the image or tapping remove asks
 * for confirmation before clearing the image or deleting the block. Every edit changes the shared
 * data list directly and then calls sx to redraw all rows.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.R;
import com.selvitia.feihua.bean.FatieMessage;
import com.selvitia.feihua.util.OYUtil;
import com.yuyh.library.imgsel.ISNav;

import java.util.List;

public class AdapterFt extends RecyclerView.Adapter<AdapterFt.ViewHolder> {
    private Context context;
    private List<FatieMessage> data;
    private DialogUtils dialogUtils;
    private static final int FATIE_ITEM = 0;
    private static final int FATIE_ITEM_ADD = 1;
    /**
     * Position of the block whose image was last tapped; it is set just before the picker opens
     * and keeps that value until another image is tapped.
     */
    private int image_position;

    public int getImagePosition() {
        return image_position;
    }

    public AdapterFt(Context context, List<FatieMessage> data) {
        this.context = context;
        this.data = data;
        dialogUtils = DialogUtils.getInstance(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index one past the last block is the add row, and getItemCount reports
        // data.size() + 1 to make room for it: three blocks give positions 0 to 2 as blocks and 3
        // as the add row.
        if (position == data.size())
            return FATIE_ITEM_ADD;
        return FATIE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case FATIE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shequ_fatie, parent, false);
                break;
            case FATIE_ITEM_ADD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shequ_fatie_item, parent, false);
                break;
        }
        // The view type is passed on so the holder looks up only the views present in that layout;
        // its other fields stay null.
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == FATIE_ITEM) {
            FatieMessage fm = data.get(position);
            holder.is_tv.setText(fm.getMessage());
            holder.is_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialoge returns the input field at index 0 and the confirm button at index
                    // 1; the field is prefilled with the current text, and confirming stores the
                    // trimmed input into the same block.
                    View[] dialoge = dialogUtils.dialoge("", "请输入内容");
                    EditText et = (EditText) dialoge[0];
                    Button btn_que = (Button) dialoge[1];
                    et.setText(fm.getMessage());
                    btn_que.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s = et.getText().toString().trim();
                            fm.setMessage(s);
                            sx();
                            dialogUtils.dis();
                        }
                    });
                }
            });
            // An empty path means no image and shows the placeholder drawable; new blocks are
            // created with "" rather than null because a null path would throw here.
            if (fm.getImage_path().equals("")) {
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.sc_yl)
                        .apply(OYUtil.glideOption)
                        .into(holder.is_image);
            } else {
                Glide.with(context)
                        .asBitmap()
                        .load(fm.getImage_path())
                        .apply(OYUtil.glideOption)
                        .into(holder.is_image);
            }
            holder.is_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    image_position = position;
                    // Opens the picker with the config from OYUtil.getPicConfig(1) and request
                    // code 1.
                    ISNav.getInstance().toListActivity(context, OYUtil.getPicConfig(1), 1);
                }
            });
            holder.is_additem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FatieMessage fm = new FatieMessage();
                    fm.setImage_path("");
                    fm.setMessage("");
                    // Inserting at the block's own position puts the blank block before it:
                    // tapping on block 2 makes the new block index 2 and moves the old one to 3.
                    data.add(position, fm);
                    sx();
                }
            });
            holder.is_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeItem(position);
                }
            });
            holder.is_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    dialog(position);
                    return true;
                }
            });
        } else if (getItemViewType(position) == FATIE_ITEM_ADD) {
            holder.is_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FatieMessage fm = new FatieMessage();
                    fm.setImage_path("");
                    fm.setMessage("");
                    // Appending keeps the add row last, since it always sits at data.size().
                    data.add(fm);
                    sx();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    boolean isUpdating = true;

    /**
     * Redraws every row rather than a range, so the positions captured by listeners are bound
     * again after each insert or removal. isUpdating reads false only while notifyDataSetChanged
     * runs.
     */
    public void sx() {
        isUpdating = false;
        notifyDataSetChanged();
        isUpdating = true;
    }

    private void removeItem(final int position) {
        // dialogt returns two buttons: index 0 is relabelled as cancel and only dismisses, and
        // index 1 confirms and removes the block at position.
        View[] dialogt = dialogUtils.dialogt("", "确定移除该模块?");
        Button btn_que = (Button) dialogt[0];
        Button btn_qv = (Button) dialogt[1];
        btn_que.setText("取消");
        btn_qv.setText("确定");
        btn_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtils.dis();
            }
        });
        btn_qv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.remove(position);
                sx();
                dialogUtils.dis();
            }
        });
    }

    protected void dialog(final int position) {
        View[] dialogt = dialogUtils.dialogt("", "确认移除已添加图片？");
        Button btn_que = (Button) dialogt[0];
        Button btn_qv = (Button) dialogt[1];
        btn_que.setText("取消");
        btn_qv.setText("确定");
        btn_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtils.dis();
            }
        });
        btn_qv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the image by resetting the path to the empty string, which
                // onBindViewHolder then draws as the placeholder.
                data.get(position).setImage_path("");
                sx();
                dialogUtils.dis();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView is_image;
        TextView is_tv, is_remove, is_add, is_additem;

        public ViewHolder(View convertView, int viewType) {
            super(convertView);
            if (viewType == FATIE_ITEM) {
                is_remove = convertView.findViewById(R.id.is_remove);
                is_image = convertView.findViewById(R.id.is_image);
                is_tv = convertView.findViewById(R.id.is_tv);
                is_additem = convertView.findViewById(R.id.is_additem);
            }else if (viewType == FATIE_ITEM_ADD) {
                is_add = convertView.findViewById(R.id.is_add);
            }
        }
    }
}
