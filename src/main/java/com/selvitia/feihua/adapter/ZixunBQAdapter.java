/*
 * Binds each ZiXun news item to an item_zixun row: its title, the raw creation-time string, and at
 * most one picture.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bmob.v3.datatype.BmobFile;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.ZiXun;
import com.selvitia.feihua.R;
import com.selvitia.feihua.bean.TieziMessage;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class ZixunBQAdapter extends BaseQuickAdapter<ZiXun,BaseViewHolder> {

    private Context context;
    private OYUtil oyUtil;
    private DialogUtils dialogUtils;

    public ZixunBQAdapter(Context context,List<ZiXun> data) {
        super(R.layout.item_zixun, data);
        this.context = context;
        oyUtil = OYUtil.getdx(context);
        dialogUtils = DialogUtils.getInstance(context);

    }

    @Override
    protected void convert(BaseViewHolder helper, ZiXun item) {
        helper.setText(R.id.zx_title, item.getZs_title());
        helper.setText(R.id.zx_time, item.getCreatedAt());
        List<BmobFile> image = item.getZs_message().getImage();
        ImageView imageView = helper.getView(R.id.zx_tp);
        //资讯的图片
        if(image!=null&&image.size()!=0){
            imageView.setVisibility(View.VISIBLE);
            oyUtil.tuxian(image.get(0).getFileUrl(), imageView);
        }else{
            List<TieziMessage> tieziMessages = item.getZs_message().getMessage();
            //没有图片就从消息中查找
            if (tieziMessages != null && tieziMessages.size() != 0) {
                imageView.setVisibility(View.VISIBLE);
                boolean tp = false;
                // Example: messages [text, text with image, image] show the second message's image
                // and stop the loop; if no message carries one, tp stays false and the view is
                // hidden.
                for (TieziMessage tmsg : tieziMessages) {
                    //查到第一个图片就显示
                    if (tmsg.getImage() != null) {
                        tp = true;
                        oyUtil.tuxian(tmsg.getImage().getFileUrl(), imageView);
                        break;
                    }
                }
                if (!tp) {
                    imageView.setVisibility(View.GONE);
                }
            }else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
