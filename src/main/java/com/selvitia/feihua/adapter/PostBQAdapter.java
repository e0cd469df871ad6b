/*
 * Turns each Tiezi post into a post_item row with its title, a short date, view and reply counts,
 * the author's avatar and name, and a body preview with one thumbnail and an image count. Clicks
 * on the row background and the avatar are only registered here and go to the host's item-child
 * listener. Rows are recycled, so the name color and thumbnail visibility are set on both sides of
 * each check.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.bmob.v3.datatype.BmobFile;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvitia.feihua.BmobTable.Tiezi;
import com.selvitia.feihua.R;
import com.selvitia.feihua.bean.TieziMessage;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.UserUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PostBQAdapter extends BaseQuickAdapter<Tiezi, BaseViewHolder> {

    private OYUtil oyUtil;
    public PostBQAdapter(Context context, List<Tiezi> data) {
        super(R.layout.post_item, data);
        oyUtil = OYUtil.getdx(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tiezi item) {
        //主楼部分
        helper.setText(R.id.sq_title, item.gettitle());
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date strtodate = formatter.parse(item.getCreatedAt(), pos);
        // The timestamp is parsed as yyyy-MM-dd HH:mm:ss. The Date getters then need +1900 on the
        // year and +1 on the zero-based month, and nothing is zero-padded, so month 3 day 5 prints
        // as -3-5.
        String str = (strtodate.getYear() + 1900) + "-" + (strtodate.getMonth() + 1) + "-" + strtodate.getDate();
        helper.setText(R.id.sq_time, str);
        Integer integer = item.getViewed();
        if(integer!=null){
            helper.setText(R.id.sq_viewed, ""+integer);
        }else{
            helper.setText(R.id.sq_viewed, "0");
        }
        helper.setText(R.id.sq_pls, item.getPls()+"");
        //为主楼部分设置点击监听器
        helper.addOnClickListener(R.id.ll_background).addOnClickListener(R.id.sq_touxiang);

        //加载头像
        oyUtil.setTouxiang(helper.getView(R.id.sq_touxiang), item.gettiezuo());
        helper.setText(R.id.tv_name,item.gettiezuo().getUsername());
        //如果是管理员则把名字设置为管理员颜色
        Integer user_qx = item.gettiezuo().getUser_qx();
        // Only a non-null permission equal to the super-administrator constant gets the admin
        // color; everyone else is reset to black.
        if(user_qx!=null&&user_qx==UserUtil.USER_QX_ADMINISTRATOR_SUPER){
            helper.setTextColor(R.id.tv_name,OYUtil.c(R.color.adminColor));
        }else{
            helper.setTextColor(R.id.tv_name,OYUtil.c(R.color.black));
        }
        // An empty body means the post is kept as a message list, so the preview is built from
        // that list: each message with an image adds a [图片] line before its text, and only the
        // first image is loaded.
        if(item.getneirong().equals("")){
            String s="";
            //内容为空时由消息列表拼接
            List<TieziMessage> message = item.getMessage();
            //统计图片数量
            int tpsl=0;
            for(TieziMessage msg:message){
                if(msg.getImage() != null){
                    if(tpsl==0){
                        helper.setVisible(R.id.sq_tpl,true);
                        //直接设置图片
                        oyUtil.tuxian(msg.getImage(), helper.getView(R.id.sq_tp));
                    }
                    tpsl++;
                    s+="[图片]\n";
                }
                s+=msg.getMessage()+"\n";
            }
            // Example: messages A and B with images and C without give tpsl 2, trimmed lines [图片],
            // A, [图片], B, C, and a badge of 2. Here setGone with true shows a view and with false
            // removes it.
            s = s.trim();
            if (tpsl > 1) {
                helper.setText(R.id.sq_tps, "" + tpsl);
                helper.setGone(R.id.sq_tps,true);
            }else{
                helper.setGone(R.id.sq_tps,false);
            }
            if (tpsl == 0) {
                helper.setGone(R.id.sq_tpl,false);
            }
            helper.setText(R.id.sq_neirong, s);
        }else{
            helper.setText(R.id.sq_neirong, item.getneirong());
            // With a plain body, a null image list hides the thumbnail; otherwise the first file
            // is loaded, and the badge shows the count when it is above one.
            if(item.getImage()==null){
                helper.setGone(R.id.sq_tpl,false);
            }else{
                helper.setGone(R.id.sq_tpl,true);
                List<BmobFile> image = item.getImage();
                oyUtil.tuxian(image.get(0).getFileUrl(), helper.getView(R.id.sq_tp));
                if (image.size() > 1) {
                    //如果有多张就显示出来，反之隐藏
                    helper.setText(R.id.sq_tps, "" + image.size());
                    helper.setGone(R.id.sq_tps,true);
                }else{
                    helper.setGone(R.id.sq_tps,false);
                }
            }
        }
    }
}
