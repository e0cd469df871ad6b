/*
 * Stand-in for the image selector com.yuyh.library.imgsel (not served here): lists the pictures on the
 * device's storage, lets the user pick up to maxNum and returns their paths as "result", each cropped to
 * the configured aspect and size when needCrop is set.
 */
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ISListActivity extends Activity {
    public static final String CONFIG = "config";
    private ISListConfig config;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISListConfig) getIntent().getSerializableExtra(CONFIG);
        if (config == null) config = new ISListConfig.Builder().build();
        // This stub finds pictures by walking the storage folders itself, by file extension,
        // skipping hidden folders and going no deeper than 6 levels, while the library asks the
        // system media store for the device's images.
        collect(Environment.getExternalStorageDirectory(), 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setBackgroundColor(config.titleBgColor);
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> finishWith());
        ListView list = new ListView(this);
        list.setChoiceMode(config.multiSelect ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                ImageView iv = new ImageView(getContext());
                row.addView(iv, new LinearLayout.LayoutParams(160, 160));
                TextView tv = new TextView(getContext());
                tv.setText(new File(images.get(position)).getName() + (chosen.contains(images.get(position)) ? "  ✓" : ""));
                row.addView(tv);
                if (ISNav.getInstance().getImageLoader() != null)
                    ISNav.getInstance().getImageLoader().displayImage(getContext(), images.get(position), iv);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            if (!config.multiSelect) {
                chosen.clear();
                chosen.add(path);
                finishWith();
            } else if (!chosen.remove(path) && chosen.size() < config.maxNum) {
                chosen.add(path);
            }
            ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (config.multiSelect) root.addView(ok);
        setContentView(root);
    }

    private void collect(File dir, int depth) {
        File[] files = dir == null || depth > 6 ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String n = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory() && !n.startsWith(".")) collect(f, depth + 1);
            else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif") || n.endsWith(".webp"))
                images.add(f.getAbsolutePath());
        }
    }

    private void finishWith() {
        ArrayList<String> result = new ArrayList<>();
        for (String path : chosen) result.add(config.needCrop ? crop(path) : path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        finish();
    }

    /** Cuts the centre of the picture to aspectX:aspectY and scales it to outputX x outputY. */
    private String crop(String path) {
        // In the library the user sets the crop area on a crop screen; this stub never asks and
        // always cuts the centre of the picture.
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) return path;
        int w = src.getWidth(), h = src.getHeight();
        int cw = w, ch = w * config.aspectY / config.aspectX;
        if (ch > h) {
            ch = h;
            cw = h * config.aspectX / config.aspectY;
        }
        Bitmap cut = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
        Bitmap out = Bitmap.createScaledBitmap(cut, config.outputX, config.outputY, true);
        File f = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream o = new FileOutputStream(f)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, o);
            return f.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
