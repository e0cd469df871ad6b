/*
 * Lets the user build a list of up to eight preview images and hands their file paths to the host
 * ThemeUploadActivity. The `data` list holds one map per entry, with an "image" Bitmap and a
 * "path" String, and the code keeps a placeholder entry with an empty path as its last element.
 * Tapping the placeholder opens the image picker, and tapping any other entry asks whether to
 * remove it. Picked files return through onActivityResult, are decoded by Glide and inserted just
 * before the placeholder. onNext copies every path except the placeholder's into zt_jt and calls
 * nextUpload.
 */
package com.selvitia.feihua.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseThemeUploadFragment;
import com.selvitia.feihua.ui.activity.ThemeUploadActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.yuyh.library.imgsel.ISNav;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeUploadImageFragment extends BaseThemeUploadFragment {
    private DialogUtils dialogUtils;
    private ListView fz_list;
    private ThemeUploadActivity themeActivity;
    /**
     * Shared by the click listener, ImageAdapter and onNext; add always inserts before the last
     * element, so the placeholder stays at the end.
     */
    private List<Map<String, Object>> data;
    private ImageAdapter adapter;
    OYUtil oyUtil;

    @Override
    public void onResume() {
        super.onResume();
        StatUtil.onResume(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPause(getClass().getName());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zs_yulantu, null);
        fz_list = view.findViewById(R.id.fz_list);
        data = new ArrayList<>();
        oyUtil = OYUtil.getdx(getActivity());
        dialogUtils = DialogUtils.getInstance(getActivity());
        // Placeholder image; its empty "path" is never read by onNext, which skips the last entry
        // by index.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_yl);
        data = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("image", bm);
        map.put("path", "");
        data.add(map);
        adapter = new ImageAdapter();
        fz_list.setAdapter(adapter);
        fz_list.setOnItemClickListener((parent, view1, position, id) -> {
            // 9 entries means 8 images plus the placeholder. At that size or more every tap only
            // shows the limit message.
            if (data.size() >= 9) {
                OYUtil.show("最多只能选择8张图片哦~");
            } else {
                // The last position is the placeholder, so tapping it opens the picker for at most
                // 4 images and no more than the slots left. REQUEST_IMAGE_SELECT is matched in
                // onActivityResult.
                if (position == data.size() - 1) {
                    // Worked example: with 6 entries (5 images plus the placeholder), 9 - 6 = 3
                    // and the picker allows 3; with only the placeholder, 9 - 1 = 8 is capped to
                    // 4.
                    ISNav.getInstance().toListActivity(getActivity(), OYUtil.getPicConfig(Math.min(4, 9 - data.size()), 18, 9,1080,540), ThemeUploadActivity.REQUEST_IMAGE_SELECT);
                } else {
                    // Any non-last position is a real image, so the tap offers to remove it.
                    dialog(position);
                }
            }
        });
        themeActivity = (ThemeUploadActivity) getActivity();
        return view;
    }

    /**
     * Opens a two-button confirm dialog; views[0] becomes the cancel button and views[1] the
     * confirm button, which removes the position captured when the dialog opened.
     */
    private void dialog(int position) {
        View[] views=dialogUtils.dialogt("","确认移除已添加图片？");
        Button ql=(Button)views[0];
        Button qd=(Button)views[1];
        ql.setText("取消");
        qd.setText("确定");
        //取消\确定
        ql.setOnClickListener(v -> dialogUtils.dis());
        qd.setOnClickListener(v -> {
            adapter.del(position);
            dialogUtils.dis();
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Inside this method `data` is the result Intent, which shadows the list field, so the
        // list is changed only through adapter.add.
        if (resultCode == Activity.RESULT_OK && requestCode == ThemeUploadActivity.REQUEST_IMAGE_SELECT) {
            if (data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("result");

                for (String  path: list) {
                    // Each path loads on its own, and an entry is inserted when its bitmap is
                    // ready, so insertion follows the order in which the loads finish.
                    Glide.with(this).asBitmap().load(new File(path)).apply(OYUtil.glideOption).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("path",path);
                            map.put("image",resource);
                            adapter.add(map);
                        }
                    });

                }
            }
        }

    }

    @Override
    public void onNext() {

        // One slot fewer than `data` to leave out the placeholder; e.g. 4 entries give a 3-element
        // array filled from indices 0 to 2.
        String[] pathString = new String[data.size() - 1];
        for (int i = 0; i < data.size() - 1; i++) {
            pathString[i] = (String) data.get(i).get("path");
        }
        // A zero-length array means only the placeholder is in the list.
        if (pathString.length == 0) {
            OYUtil.show("至少上传一张预览图");
        } else {
            // Clearing first makes a repeated onNext replace the activity's list instead of
            // appending duplicates.
            themeActivity.zt_jt.clear();
            for (String path : pathString) {
                themeActivity.zt_jt.add(path);
            }
            themeActivity.nextUpload();
        }

    }

    /**
     * Adapter over the fragment's `data` list; del and add change the list and then refresh the
     * ListView.
     */
    private class ImageAdapter extends BaseAdapter {
        ViewHolder holder;

        public void del(int position) {
            data.remove(position);
            notifyDataSetChanged();
        }
        public void add(Map<String,Object> map) {
            // With 3 entries (2 images and the placeholder), the new map goes to index 2 and
            // pushes the placeholder to index 3.
            data.add(data.size()-1,map);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_imagem, null);
                holder.ii_image = convertView.findViewById(R.id.ii_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            Bitmap bitmap = (Bitmap) data.get(position).get("image");
            // When an entry holds no Bitmap, Glide loads the image from the entry's "path" string
            // instead.
            if (bitmap != null) {
                holder.ii_image.setImageBitmap(bitmap);
            } else {
                Glide.with(getActivity()).load((String) data.get(position).get("path")).into(holder.ii_image);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView ii_image;
        }

    }

}
