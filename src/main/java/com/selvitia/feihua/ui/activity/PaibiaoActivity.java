/*
 * Builds a match schedule between two teams: the player names typed for each side are split,
 * shuffled and paired line by line, with a bye for each unmatched player, and the result is shown
 * in a dialog with date, rule and place. The date defaults to today and the rule to the first
 * entry of OYUtil.PAIBIAO_RULE; the advanced dialog can change them, and the rule also decides
 * whether a second-round header follows the pairings. The team-name fields suggest entries read
 * from TeamList.txt in the ourygo folder on external storage. PiPei and Num hold a second pairing
 * routine that builds its random order by redrawing indexes.
 */
package com.selvitia.feihua.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYDialogUtils;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * description:排表
 */
public class PaibiaoActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_team1, et_team2;
    private AutoCompleteTextView et_name1, et_name2;
    private TextView tv_advanced;
    private DialogUtils dialogUtils;
    /**
     * lin is the dash rule around round headers; lun is the text appended after the pairings.
     */
    private String zhan1, zhan2, shijian, guize, lin = "------", didian, lun;
    private OYUtil oyUtil;

    /**
     * @param team1   a用户队伍信息，每个玩家使用','、'，'或空白来分割该字符串里的不同值
     * @param team2   b用户队伍信息，每个玩家使用','、'，'或空白来分割该字符串里的不同值
     * @param special 特殊符号传入null,可忽略
     * @return 返回一个长度为2的List<String>数组，数组索引0和1分别对应a用户和b用户的玩家信息排表
     */
    public static List<String>[] piPei(String team1, String team2, String[] special) {
        // With special null, names split on commas, full-width commas or whitespace; otherwise
        // each entry goes into the pattern as is, so it is read as a regular expression. Example:
        // {"-", ";"} gives \s*-\s*|\s*;\s*.
        List<String>[] team = new List[2];
        StringBuilder sb = new StringBuilder();
        if (special == null) {
            sb.append("\\s*,\\s*|\\s*，\\s*|\\s+");
        } else {
            for (String s : special) {
                sb.append("\\s*").append(s).append("\\s*|");
            }
            if (sb.toString().endsWith("|")) {
                sb.delete(sb.length() - 1, sb.length());
            }
        }
        String regex = sb.toString();
        String[] split = team1.split(regex);
        List<String> cha1 = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            // Empty pieces are dropped, so an empty team string yields an empty list.
            if (!"".equals(split[i]) == true) {
                cha1.add(split[i]);
            }
        }
        String[] split2 = team2.split(regex);
        List<String> cha2 = new ArrayList<>();
        for (int i = 0; i < split2.length; i++) {
            if (!"".equals(split2[i]) == true) {
                cha2.add(split2[i]);
            }
        }
        // Each side is shuffled on its own, so pairing by index is random.
        Collections.shuffle(cha1);
        Collections.shuffle(cha2);
        int cha = (cha1.size() > cha2.size()) ? cha1.size() : cha2.size();
        // Pads the shorter list with byes up to the longer length. Example: sizes 3 and 1: at i =
        // 1 and i = 2 the second list gets 轮空, ending at 3 and 3. The two returned lists thus have
        // equal size, which onClick relies on when it indexes both.
        for (int i = 0; i < cha; i++) {
            if (i == cha1.size()) {
                cha1.add("轮空");
            }
            if (i == cha2.size()) {
                cha2.add("轮空");
            }
        }
        team[0] = cha1;
        team[1] = cha2;
        return team;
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_advanced:
                // The callback stores the new values; a rule containing 人头 drops the second-round
                // header and one containing KOF restores it, while any other rule leaves lun as it
                // was.
                OYDialogUtils.dialogPaibiaoAdvanced(this, this.shijian, this.guize, this.didian, (shijian, guize, didian) -> {
                    this.shijian = shijian;
                    this.guize = guize;
                    this.didian = didian;
                    if (!TextUtils.isEmpty(this.guize)) {
                        if (this.guize.contains("人头")) {
                            this.lun = "";
                        } else if (this.guize.contains("KOF")) {
                            this.lun = lin + "第二轮" + lin;
                        }
                    }
                });
                break;
            case R.id.tv_paibiao:
                this.zhan1 = et_name1.getText().toString().trim();
                this.zhan2 = et_name2.getText().toString().trim();
                String team1 = et_team1.getText().toString().trim();
                String team2 = et_team2.getText().toString().trim();
                List<String>[] teams = piPei(team1, team2, null);
                String ans = "";
                // Each index pairs the two shuffled lists with a 0:0 score.
                for (int i = 0; i < teams[0].size(); i++) {
                    ans += teams[0].get(i) + "  0:0  " + teams[1].get(i) + "\n";
                }
                OYDialogUtils.dialogPaibiaoResult(this, "战队：" + zhan1 + " VS " + zhan2 + "\n时间：" + shijian + "\n规则：" + guize + "\n地点：" + didian + "\n" + lin + "第一轮" + lin + "\n" + ans + lun);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paibiao_activity);
        et_team1 = findViewById(R.id.et_team1);
        et_team2 = findViewById(R.id.et_team2);
        et_name1 = findViewById(R.id.et_name1);
        et_name2 = findViewById(R.id.et_name2);
        tv_advanced = findViewById(R.id.tv_advanced);
        dialogUtils = DialogUtils.getInstance(this);
        TextView tv_paibiao = findViewById(R.id.tv_paibiao);
        Calendar calendar = Calendar.getInstance();
        this.shijian = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH);
        this.guize = OYUtil.PAIBIAO_RULE[0];
        this.didian = "";
        this.lun = lin + "第二轮" + lin;
        oyUtil = OYUtil.getdx(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        oyUtil.cshToolbar(toolbar, "排表");
        // Each line of the file is joined with commas and split again, so a line holding commas
        // gives several suggestions; if the file can't be read the error is ignored and the list
        // holds one empty string.
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/ourygo/" + "TeamList.txt");
        BufferedReader reader = null;
        String laststr = "";
        try {
            //把整个文件读取出来
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                laststr += tempString + ",";
            }
        } catch (IOException e) {
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
            }
        }
        String[] str = laststr.split(",");
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, str);
        et_name1.setAdapter(arrayAdapter);
        et_name2.setAdapter(arrayAdapter);
        tv_advanced.setOnClickListener(this);
        tv_paibiao.setOnClickListener(this);
    }

    public static class PiPei {
        public static String 匹配(String s1, String s2) {
            // Leading and trailing commas are stripped so split yields no empty first name.
            while (s1.endsWith(",")) {
                s1 = s1.substring(0, s1.length() - 1);
            }
            while (s2.endsWith(",")) {
                s2 = s2.substring(0, s2.length() - 1);
            }
            while (s1.startsWith(",")) {
                s1 = s1.substring(1);
            }
            while (s2.startsWith(",")) {
                s2 = s2.substring(1);
            }
            // Runs of commas count as one, as in the split below, so both sides pad to one length.
            String[] A = s1.split(",+");
            String[] B = s2.split(",+");
            int a = A.length;
            int b = B.length;
            if (a != b) {
                if (a > b) {
                    for (int i = 0; i < a - b; i++) {
                        // ♦ marks a bye slot; the shorter side gets one per missing name.
                        s2 += ",♦";
                    }
                } else {
                    for (int i = 0; i < b - a; i++) {
                        s1 += ",♦";
                    }
                }
            }

            String[] A1 = s1.split(",+");
            String[] B1 = s2.split(",+");
            int[] A2 = new int[A1.length];
            // Both arrays use A1's length, which equals B1's after the padding above.
            int[] B2 = new int[A1.length];
            for (int i = 0; i < A2.length; i++) {
                A2[i] = -1;
            }
            for (int i = 0; i < B2.length; i++) {
                B2[i] = -1;
            }
            int c = 0;
            // Fills A2 with a random permutation of indexes: a random index is redrawn until it
            // isn't already used, then stored in the next slot; the loop ends once no -1 remains.
            // B2 is filled the same way below.
            while (Num.cunZai(A2, -1)) {
                int d = (int) (Math.random() * A1.length);
                while (Num.cunZai(A2, d)) {
                    d = (int) (Math.random() * A1.length);
                }
                A2[c++] = d;
            }
            c = 0;
            while (Num.cunZai(B2, -1)) {
                int d = (int) (Math.random() * A1.length);
                while (Num.cunZai(B2, d)) {
                    d = (int) (Math.random() * A1.length);
                }
                B2[c++] = d;
            }
            String ans = "";
            // Pairs names by permuted index: one ♦ gives a bye to the other name, two ♦ give no
            // line, and otherwise a 0:0 line is written.
            for (int i = 0; i < A1.length; i++) {
                if (A1[A2[i]].equals("♦") & !B1[B2[i]].equals("♦")) {
                    ans += B1[B2[i]] + "轮空" + "\n";
                } else if (B1[B2[i]].equals("♦") & !A1[A2[i]].equals("♦")) {
                    ans += A1[A2[i]] + "轮空" + "\n";
                } else if (A1[A2[i]].equals("♦") & B1[B2[i]].equals("♦")) {
                } else {
                    ans += A1[A2[i]] + "  0:0  " + B1[B2[i]] + "\n";
                }
            }
            return ans;
        }
    }

    static class Num {
        /**
         * Returns true when b occurs at least once in a; the whole array is always scanned.
         */
        public static boolean cunZai(int[] a, int b) {
            int x = 0;
            for (int i = 0; i < a.length; i++) {
                if (a[i] == b) {
                    x++;
                }
            }
            return x == 0 ? false : true;
        }
    }
}
