/*
 * Lists downloaded Zhuti themes in theme_download_item rows, each with its name and a use button
 * whose click is left to the adapter's item-child listener. The delete button on each row is
 * handled here.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.Zhuti;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.FileUtil;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class ThemeDownloadBQAdapter extends BaseQuickAdapter<Zhuti, BaseViewHolder> {

    Context context;

    OYUtil oyUtil;

    private DialogUtils dialogUtils;

    public ThemeDownloadBQAdapter(Context context, List<Zhuti> data) {
        super(R.layout.theme_download_item, data);
        this.context=context;
        dialogUtils = DialogUtils.getInstance(context);

        oyUtil = OYUtil.getdx(context);

    }

    @Override
    protected void convert(BaseViewHolder helper, Zhuti item) {
        helper.setText(R.id.xl_name, item.getztname());
        String path = item.getPath();
        helper.addOnClickListener(R.id.xl_yy);
        // Delete opens a confirm dialog in which views[0] is cancel and views[1] is confirm. On
        // confirm the file at the theme's path is deleted, and only on success is the row removed
        // at its current adapter position; the dialog closes either way.
        helper.setOnClickListener(R.id.xl_sc, v -> {
            View[] views = dialogUtils.dialogt(path, "确定要删除这个主题吗？");
            Button qx = (Button) views[0];
            Button qd = (Button) views[1];
            qx.setText("取消");
            qd.setText("确定");
            qx.setOnClickListener(v1 -> dialogUtils.dis());
            qd.setOnClickListener(v12 -> {
                //删除
                if (FileUtil.delFile(path)) {
                    remove(helper.getAdapterPosition());
                    OYUtil.show("删除成功");
                } else {
                    OYUtil.show("删除失败");
                }
                dialogUtils.dis();
            });
        });
    }

}
