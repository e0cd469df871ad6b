/*
 * ViewPager adapter that pages through a list of prebuilt views supplied by the caller, each
 * holding an ivAdvertise image, paired by index with a data list whose element type depends on
 * guangGaoType. Type 0 shows GuangGao banners whose tap is routed by their gg_lx value. Type 1
 * shows Bmob image files that open in ImageDetailActivity, and type 2 shows preview images of a
 * theme upload that can be deleted. Each page is returned as its own view, so isViewFromObject is
 * an identity check.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bmob.v3.datatype.BmobFile;

import com.bumptech.glide.Glide;
import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.R;
import com.selvitia.feihua.ui.activity.ImageDetailActivity;
import com.selvitia.feihua.ui.activity.ThemeListActivity;
import com.selvitia.feihua.ui.activity.ThemeUploadActivity;
import com.selvitia.feihua.util.IntentUtil;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.view.Advertisements;

import java.util.List;

public class AdvertisementAdapter extends PagerAdapter {


    private List<View> views;
    private Context context;
    /**
     * Indexed in step with views; getCount uses views.size(), so data needs at least as many
     * entries as there are views.
     */
    List<Object> data;
    OYUtil oyUtil;
    int guangGaoType;
    private DialogUtils dialogUtils;

    public AdvertisementAdapter() {
    }

    public AdvertisementAdapter(Context context, List<View> views, List<Object> data, int guangGaoType) {
        this.context = context;
        this.views = views;
        this.data = data;
        this.guangGaoType = guangGaoType;
        oyUtil = OYUtil.getdx(context);
        dialogUtils = DialogUtils.getInstance(context);
    }

    public List<Object> getdata() {
        return data;
    }


    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Removes the same prebuilt view that instantiateItem added, so the views list keeps its views
     * across paging.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ((ViewPager) container).addView(views.get(position));
        View vx = views.get(position);
        // Any exception while binding, such as a ClassCastException when a data element does not
        // match guangGaoType, is printed, and the page is still returned without a bound image.
        try {
            ImageView iv = vx.findViewById(R.id.ivAdvertise);
            switch (guangGaoType) {
                case 0:
                    final GuangGao gg = (GuangGao) data.get(position);
                    oyUtil.tuxian(gg.getGg_tp(), iv);
                    iv.setOnClickListener(view -> {
                        // gg_lx chooses where gg_wz goes: 0 to IntentUtil.getUrlIntent, 1 to
                        // oyUtil.tieziIntent, 2 to IntentUtil.zhutiIntent, and 3 ignores it and
                        // opens ThemeListActivity; any other value only shows a message.
                        switch (gg.getGg_lx()) {
                            case 0:
                                context.startActivity(IntentUtil.getUrlIntent(context, gg.getGg_wz()));
                                break;
                            case 1:
                                oyUtil.tieziIntent(gg.getGg_wz());
                                break;
                            case 2:
                                IntentUtil.zhutiIntent(context, gg.getGg_wz());
                                break;
                            case 3:
                                context.startActivity(new Intent(context, ThemeListActivity.class));
                                break;
                            default:
                                OYUtil.show("请在设置中更新最新版本后打开");
                                break;
                        }
                    });
                    break;
                case 1:
                    final BmobFile f = (BmobFile) data.get(position);
                    oyUtil.tuxian(f, iv);
                    iv.setOnClickListener(view -> {
                        Intent intent = new Intent(context, ImageDetailActivity.class);
                        intent.putExtra("uri", f.getFileUrl());
                        context.startActivity(intent);
                    });
                    break;
                case 2:
                    final String path = (String) data.get(position);
                    Glide.with(context).load(path).into(iv);
                    iv.setOnClickListener(view -> {
                        // Type 2 needs the context to be a ThemeUploadActivity; this cast runs
                        // inside the click handler, outside the try block, so a different context
                        // fails only when the image is tapped.
                        ThemeUploadActivity ctx = (ThemeUploadActivity) context;
                        // At least one preview image must remain, so deletion is offered only when
                        // zt_jt holds two or more.
                        if (ctx.zt_jt.size() == 1) {
                            OYUtil.show("至少有一张预览图");
                        } else {
                            View[] dialoge = dialogUtils.dialogt("", "是否删除该图片");
                            Button btn_que = (Button) dialoge[0];
                            Button btn_qv = (Button) dialoge[1];
                            btn_que.setText("取消");
                            btn_qv.setText("删除");
                            btn_que.setOnClickListener(view1 -> dialogUtils.dis());
                            btn_qv.setOnClickListener(view12 -> {
                                dialogUtils.dis();
                                // Removes the image at this page's index, then hands
                                // previewFragment.reGuanggao what a new Advertisements returns
                                // from initView on the shortened zt_jt.
                                ctx.zt_jt.remove(position);
                                ctx.previewFragment.reGuanggao(
                                        new Advertisements(context, true, 3000, 2)
                                                .initView((List) ctx.zt_jt));
                            });
                        }
                    });
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vx;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
