/*
 * Shows a grid of themes fetched from the Bmob backend, with an advertising banner above it, and
 * offers a name search and a link to the download list from the toolbar menu. onCreate puts the
 * screen into a loading state through initWidgets, then gv() starts the theme query. That query's
 * callback switches to the grid, a toast for no results, or a reload button on error. The reload
 * button returns to the loading state and calls gv() again. initViews sizes the banner board and
 * runs a separate advertising query that only shows or hides the card around it.
 */
package com.selvitia.feihua.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.BmobTable.Zhuti;
import com.selvitia.feihua.Management.SdkInitManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.gvitem;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.selvitia.feihua.view.Advertisements;

import java.util.List;

/*
     主题
 */
public class ThemeListActivity extends BaseActivity implements View.OnClickListener {
    OYUtil oyUtil;
    LayoutInflater layoutInflater;
    private GridView themeGridView;
    private ProgressBar themeProgressBar;
    private Button themeReloadButton;
    private DialogUtils dialogUtils;
    private LinearLayout llAdvertiseBoard;
    private CardView cv_card;
    private LayoutInflater inflater;

    /**
     * Handles toolbar menu clicks: the search item opens the keyword dialog and the download item
     * opens ThemeDownloadListActivity. It returns true for every item, so any click counts as
     * handled, including ids not listed.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.zt_ss:
                    showSearchDialog();
                    break;
                case R.id.zt_download:
                    Intent intent = new Intent(ThemeListActivity.this, ThemeDownloadListActivity.class);
                    startActivity(intent);
                    break;
            }
            return true;
        }
    };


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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_list_activity);
        // The Bmob SDK is initialised here, before gv() and initViews() issue their queries.
        SdkInitManagement.getDx().initBmobSdk();
        oyUtil = OYUtil.getdx(this);
        dialogUtils = DialogUtils.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        oyUtil.cshToolbar(toolbar, "主题下载");
        toolbar.setTitle("主题下载");
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        // initWidgets must run before gv(). The query callback toggles the views that initWidgets
        // looks up, and it replaces the loading state that initWidgets sets.
        initWidgets();
        gv();
        inflater = LayoutInflater.from(this);
        // The advertising query in initViews runs independently of the theme query, and either
        // callback may arrive first.
        initViews();

        //重新加载主题
        themeReloadButton.setOnClickListener(this);
    }

    /**
     * Looks up the theme views and sets the loading state: progress bar visible, grid and reload
     * button hidden. onClick restores the same state before each retry.
     */
    private void initWidgets() {
        themeGridView = findViewById(R.id.zt_zt);
        themeProgressBar = findViewById(R.id.zy_pro);
        themeReloadButton = findViewById(R.id.zy_cz);
        cv_card = findViewById(R.id.cv_card);
        themeReloadButton.setVisibility(View.GONE);
        themeGridView.setVisibility(View.GONE);
        themeProgressBar.setVisibility(View.VISIBLE);
    }

    private void showSearchDialog() {
        // The dialog helper returns its views in a fixed order, text field first and confirm
        // button second, and the casts below depend on that order.
        View[] views = dialogUtils.dialoge("搜索主题", "请输入主题名称");

        EditText ed = (EditText) views[0];
        Button button = (Button) views[1];
        ed.setInputType(InputType.TYPE_CLASS_TEXT);
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // IME_ACTION_UNSPECIFIED has the value 0, which is also the action id sent for a
                // hardware Enter key, so Enter submits the search as well as the keyboard's search
                // key.
                if ((i == EditorInfo.IME_ACTION_SEARCH) ||
                        (i == EditorInfo.IME_ACTION_UNSPECIFIED)) {
                    String s = ed.getText().toString().trim();
                    if (s.equals("")) {
                        oyUtil.show("关键字不能为空");
                        // Returning false leaves the event unconsumed and the dialog open so the
                        // user can type a keyword.
                        return false;
                    } else {
                        dialogUtils.dis();
                        Intent intent = new Intent(ThemeListActivity.this, ThemeSearchListActivity.class);
                        // The trimmed keyword travels in the extra "zt", which
                        // ThemeSearchListActivity reads as its search term.
                        intent.putExtra("zt", s);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });

        // The confirm button applies the same empty check and launch as the keyboard action above.
        button.setOnClickListener(view -> {
            String s = ed.getText().toString().trim();
            if (s.equals("")) {
                oyUtil.show("关键字不能为空");
            } else {
                dialogUtils.dis();
                Intent intent = new Intent(ThemeListActivity.this, ThemeSearchListActivity.class);
                intent.putExtra("zt", s);
                startActivity(intent);
            }
        });


    }

    /**
     * Requests themes with ztsh equal to 1 and vercode equal to 3, newest createdAt first, capped
     * at 50 rows; with 60 matches only the newest 50 reach the grid. The callback leaves at most
     * one of grid, progress bar and reload button visible.
     */
    public void gv() {
        BmobQuery<Zhuti> query = new BmobQuery<>();
        query.addWhereEqualTo("ztsh", 1);
        query.setLimit(50);
        query.addWhereEqualTo("vercode", 3);
        query.order("-createdAt");
        query.findObjects(new FindListener<Zhuti>() {
            @Override
            public void done(List<Zhuti> list, BmobException e) {
                if (e == null) {
                    // An empty result hides the reload button too, so only the toast remains and
                    // the screen offers no retry.
                    if (list.size() == 0) {
                        themeGridView.setVisibility(View.GONE);
                        themeProgressBar.setVisibility(View.GONE);
                        themeReloadButton.setVisibility(View.GONE);
                        oyUtil.show("没有主题喵~");
                    } else {
                        // A fresh adapter replaces any earlier one, so after a reload the grid
                        // shows only the latest result.
                        gvitem vb = new gvitem(ThemeListActivity.this, list);
                        themeGridView.setAdapter(vb);
                        themeGridView.setVisibility(View.VISIBLE);
                        themeProgressBar.setVisibility(View.GONE);
                        themeReloadButton.setVisibility(View.GONE);
                    }
                } else {
                    // On any query error the reload button is the only one of the three views left
                    // visible.
                    themeGridView.setVisibility(View.GONE);
                    themeProgressBar.setVisibility(View.GONE);
                    themeReloadButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the reload button is routed here. It resets to the loading state before querying
        // again, so the old grid is not shown meanwhile.
        int id = view.getId();
        if (id == R.id.zy_cz) {
            themeReloadButton.setVisibility(View.GONE);
            themeGridView.setVisibility(View.GONE);
            themeProgressBar.setVisibility(View.VISIBLE);
            gv();
        }
    }

    /**
     * @description: 初始化视图
     */
    private void initViews() {
        llAdvertiseBoard = findViewById(R.id.llAdvertiseBoard);
        // post defers the resize until after layout, when getWidth returns the measured width
        // instead of 0. The height is a third of the width, so a 1080 px wide board becomes 360 px
        // tall.
        llAdvertiseBoard.post(() -> {
            int w = llAdvertiseBoard.getWidth();
            int h = w / 3;
            // Replaces the board's layout params with full width and the computed height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
            llAdvertiseBoard.setLayoutParams(layoutParams);
        });

        // 请求广告栏数据

        BmobQuery<GuangGao> query = new BmobQuery<>();
        // Fetches up to 50 advertising rows whose gg_yc is 3, newest first.
        query.setLimit(50);
        query.addWhereEqualTo("gg_yc", 3);
        query.order("-createdAt");
        query.findObjects(new FindListener<GuangGao>() {
            @Override
            public void done(List<GuangGao> list, BmobException e) {
                // On a query error neither branch runs, so the card keeps the visibility set in
                // the layout.
                if (e == null) {
                    if (list.size() != 0) {

                        // The banner view built from the list is added to the board, and the card
                        // around it is shown only when there is at least one row.
                        llAdvertiseBoard.addView(new Advertisements(ThemeListActivity.this, false, 3000, 0).initView((List) list));
                        cv_card.setVisibility(View.VISIBLE);
                    }else{
                        cv_card.setVisibility(View.GONE);
                    }
                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_zhuti, menu);

        return super.onCreateOptionsMenu(menu);
    }
}
