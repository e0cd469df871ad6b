/*
 * Keeps an editable list of team names in a text file under external storage, one name per line.
 * onCreate loads the file into the teams list, and the ArrayAdapter shows that list directly.
 * Adding a name or long-pressing one to remove it changes the list and then calls save. save
 * refreshes the adapter and rewrites the whole file from the list, so after a successful save the
 * file matches what is shown.
 */
package com.selvitia.feihua.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 战队提示列表:编辑排表时提示的战队名,一行一个,存在ourygo/TeamList.txt
 */
public class TeamToastListActivity extends BaseActivity {
    /**
     * The adapter holds this same list object, so changes show once notifyDataSetChanged runs.
     */
    private final List<String> teams = new ArrayList<>();
    private File file;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_toast_list_activity);
        initToolbar("战队提示列表");
        file = new File(Environment.getExternalStorageDirectory().toString() + "/ourygo/" + "TeamList.txt");
        try {
            // Blank lines are skipped and names are trimmed, so a file holding "  A  ", "", " B"
            // loads as the two entries A and B.
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
                if (!line.trim().equals(""))
                    teams.add(line.trim());
        } catch (IOException e) {
            // 还没有列表
        }
        ListView tl_list = findViewById(R.id.tl_list);
        EditText tl_name = findViewById(R.id.tl_name);
        Button tl_add = findViewById(R.id.tl_add);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, teams);
        tl_list.setAdapter(adapter);
        tl_add.setOnClickListener(v -> {
            // The name is trimmed before the empty check, so a name of only spaces is rejected.
            // Duplicates are not checked and are simply added again.
            String name = tl_name.getText().toString().trim();
            if (name.equals("")) {
                OYUtil.show("战队名不能为空");
            } else {
                teams.add(name);
                tl_name.setText("");
                save();
            }
        });
        // 长按删除
        tl_list.setOnItemLongClickListener((parent, view, position, id) -> {
            // position indexes teams directly because the adapter shows that list in the same
            // order.
            teams.remove(position);
            save();
            return true;
        });
    }

    private void save() {
        adapter.notifyDataSetChanged();
        try {
            // Creates the folder on the first save, since the file need not exist when nothing was
            // loaded.
            file.getParentFile().mkdirs();
            // Names are joined with "\n" and no trailing newline, and reading back splits on lines
            // the same way.
            Files.write(file.toPath(), String.join("\n", teams).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            OYUtil.show("保存失败" + e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatUtil.onPause(this);
    }
}
