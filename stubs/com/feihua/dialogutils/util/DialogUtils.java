/*
 * Written here for the maker's own dialog library com.feihua.dialogutils (not served): one instance per
 * Context showing one dialog at a time: a dialog opened while another shows takes its place, dis() closes
 * the one showing, and no button closes a dialog by itself.
 */
package com.feihua.dialogutils.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Map;
import java.util.WeakHashMap;

public class DialogUtils {
    private static final Map<Context, DialogUtils> INSTANCES = new WeakHashMap<>();
    private final Context context;
    private Dialog dialog;
    private TextView waitingMessage;

    /** Called with the position of the chosen item of a bottom-sheet list. */
    public interface OnITItemClickListener {
        void onItemClick(int position);
    }

    /** The bottom-sheet list of dialogBottomSheetListIconText. */
    public static class ListIconText {
        private final ListView list;

        ListIconText(ListView list) {
            this.list = list;
        }

        public void setOnITItemClickListener(OnITItemClickListener listener) {
            list.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position));
        }
    }

    private DialogUtils(Context context) {
        this.context = context;
    }

    public static synchronized DialogUtils getInstance(Context context) {
        DialogUtils d = INSTANCES.get(context);
        if (d == null) {
            d = new DialogUtils(context);
            INSTANCES.put(context, d);
        }
        return d;
    }

    private Dialog show(Dialog next, View content) {
        dis();
        next.setContentView(content);
        dialog = next;
        next.show();
        return next;
    }

    private LinearLayout frame(String title) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (title != null && !title.isEmpty()) {
            TextView t = new TextView(context);
            t.setText(title);
            t.setTextSize(18);
            root.addView(t);
        }
        return root;
    }

    private TextView text(LinearLayout root, String message) {
        TextView t = new TextView(context);
        t.setText(message);
        t.setTextSize(15);
        root.addView(t);
        return t;
    }

    private Button button(ViewGroup parent, String label) {
        Button b = new Button(context);
        b.setText(label);
        parent.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    private LinearLayout row(LinearLayout root) {
        LinearLayout r = new LinearLayout(context);
        root.addView(r, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return r;
    }

    /** A message with two buttons: [0] cancel, [1] confirm. */
    public View[] dialogt(String title, String message) {
        LinearLayout root = frame(title);
        text(root, message);
        LinearLayout r = row(root);
        View[] v = {button(r, "取消"), button(r, "确定")};
        show(new Dialog(context), root);
        return v;
    }

    /** An input: [0] the EditText with the hint, [1] the button. */
    public View[] dialoge(String title, String hint) {
        LinearLayout root = frame(title);
        EditText e = new EditText(context);
        e.setHint(hint);
        root.addView(e);
        View[] v = {e, button(row(root), "确定")};
        show(new Dialog(context), root);
        return v;
    }

    public Button dialogt1(String title, String message) {
        LinearLayout root = frame(title);
        text(root, message);
        Button b = button(row(root), "确定");
        show(new Dialog(context), root);
        return b;
    }

    /** A waiting dialog; setMessage changes its text. */
    public void dialogj1(String title, String message) {
        waiting(title, message);
    }

    /** A waiting dialog with one button. */
    public Button dialogj(String title, String message) {
        LinearLayout root = waiting(title, message);
        return button(row(root), "取消");
    }

    private LinearLayout waiting(String title, String message) {
        LinearLayout root = frame(title);
        root.addView(new ProgressBar(context));
        waitingMessage = text(root, message);
        show(new Dialog(context), root);
        return root;
    }

    public void setMessage(String message) {
        if (waitingMessage != null) waitingMessage.setText(message);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
    }

    public ListView dialogl(String title, String[] items) {
        return list(title, new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
    }

    public ListView dialogl1(String title, BaseAdapter adapter) {
        return list(title, adapter);
    }

    private ListView list(String title, android.widget.ListAdapter adapter) {
        LinearLayout root = frame(title);
        ListView l = new ListView(context);
        l.setAdapter(adapter);
        root.addView(l);
        show(new Dialog(context), root);
        return l;
    }

    public View initDialog(Context context, int layout) {
        View v = LayoutInflater.from(context).inflate(layout, null);
        show(new Dialog(context), v);
        return v;
    }

    public View dialogBottomSheet(int layout) {
        View v = LayoutInflater.from(context).inflate(layout, null);
        show(new BottomSheetDialog(context), v);
        return v;
    }

    public ListIconText dialogBottomSheetListIconText(String title, String[] items) {
        LinearLayout root = frame(title);
        ListView l = new ListView(context);
        l.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        root.addView(l);
        show(new BottomSheetDialog(context), root);
        return new ListIconText(l);
    }

    /** The dialog opened last. */
    public Dialog getDialog() {
        return dialog;
    }

    /** Closes the dialog showing, if one is. */
    public void dis() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
