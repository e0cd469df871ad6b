/*
 * Stand-in for the file chooser view com.cc.chioceFileListView (not served here): a whole screen with its
 * own Toolbar that lists a folder (folders first, then files, by name), opens folders on tap, goes up with
 * "..", and reports a tapped file to its OnChioceFileListener.
 */
package com.cc.chioceFileListView;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ChioceFileView extends LinearLayout {
    private final Toolbar toolbar;
    private final TextView pathView;
    private final ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<>();
    private File folder;
    private OnChioceFileListener listener;

    public ChioceFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        toolbar = new Toolbar(context);
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pathView = new TextView(context);
        pathView.setPadding(24, 8, 24, 8);
        addView(pathView);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File f = entries.get(position);
            if (f.isDirectory()) show(f);
            else if (listener != null) listener.onChioceFile(position, f);
        });
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        show(Environment.getExternalStorageDirectory());
    }

    public Toolbar getTool() {
        return toolbar;
    }

    /** Shows the given folder, or the storage root for null. */
    public void setDefaultPath(String path) {
        File f = path == null ? null : new File(path);
        show(f != null && f.isDirectory() ? f : Environment.getExternalStorageDirectory());
    }

    public void setOnChioceFileListener(OnChioceFileListener listener) {
        this.listener = listener;
    }

    /** The folder shown. */
    public String getfile() {
        return folder.getAbsolutePath();
    }

    private void show(File dir) {
        folder = dir;
        pathView.setText(dir.getAbsolutePath());
        entries.clear();
        adapter.clear();
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
            for (File f : files) {
                entries.add(f);
                adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
    }
}
