/*
 * Scrapes a web page listing upcoming cards on a background thread, shows them in a list, and lets
 * the user download and unpack a card archive or delete the installed script and expansion
 * folders. Worker threads never touch views. They post numbered messages to the handler han, which
 * updates the dialog, list and toolbar on the main thread. Download and delete each need a folder
 * grant first; when the grant has to be asked for, onActivityResult resumes the action by request
 * code (700 for download, REQUEST_DEL_ADVANCE for delete). The download button stays hidden until
 * the page has parsed, so advanceDownloadUrl is set before it can be tapped.
 */
package com.selvitia.feihua.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.AdvanceCardBQAdapter;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.base.listener.OnUnZipListener;
import com.selvitia.feihua.bean.AdvanceCard;
import com.selvitia.feihua.util.DecompressionZipThread;
import com.selvitia.feihua.util.FilePermissionUtil;
import com.selvitia.feihua.util.FileUtil;
import com.selvitia.feihua.util.HandlerUtil;
import com.selvitia.feihua.util.IntentUtil;
import com.selvitia.feihua.util.OYDialogUtils;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * description:网络链接到ygo233.com
 */
public class Network233Activity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private View advanceHeader;
    private RecyclerView rv_card;
    private TextView bt_download, bt_bug, tv_explain, tv_update_log, bt_del_advance_card;
    private DialogUtils du;
    private OYUtil oyUtil;
    /**
     * Written by the loading thread in initView and read on the main thread only after
     * LOADING_CARD_DATA_OK arrives, so the message order carries the handoff between threads.
     */
    private String updateLog, updateTime, advanceDownloadUrl;
    /**
     * Filled by the loading thread, then shown by the adapter built in the handler; a long press
     * copies an entry's description.
     */
    private List<AdvanceCard> data;
    private AdvanceCardBQAdapter cardAdp;
    /**
     * Message codes for han; download and unzip progress use the bare numbers 600 to 606 instead.
     */
    private static final int LOADING_CARD_DATA_OK = 500;
    private static final int LOADING_CARD_DATA_EXCEPTION = 501;
    private static final int DEL_ADVANCE_CARD = 503;
    public static final int REQUEST_DEL_ADVANCE = 1;
    /**
     * Set in initView to the script folder under OYUtil.PATH_MOBILE and to OYUtil.PATH_EXPANSIONS;
     * both are the targets of the delete button.
     */
    String scriptPath, expansions;

    /**
     * Opens the system folder picker for a document-tree grant, asking for read, write,
     * persistable and prefix access so the grant covers everything below the chosen folder; the
     * starting location is passed only on API 26 and up, where EXTRA_INITIAL_URI exists.
     */
    public static void startFor(String filePath, Activity activity, int requestCode) {
        Uri uri = Uri.parse(changeToUri(filePath));
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // 将文件路径转换为 Android/data 下的文档树 Uri
    public static String changeToUri(String filePath) {
        // One trailing slash is stripped so the encoded id doesn't end in %2F. Example:
        // /storage/emulated/0/Android/data/x/ becomes Android/data/x, giving a document id of
        // primary%3AAndroid%2Fdata%2Fx; the tree part is always Android/data, so the path is
        // expected to lie below it.
        if (filePath.endsWith("/")) {
            filePath = filePath.substring(0, filePath.length() - 1);
        }
        String relativePath = filePath.replace("/storage/emulated/0/", "");
        return "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A"
                + relativePath.replace("/", "%2F");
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_233_activity);
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_download:
                // Downloads need a signed-in user; without one a login dialog is shown and nothing
                // else happens.
                if (UserManagement.getDx().getUser() == null) {
                    OYDialogUtils.dialoglogin(this);
                } else {
                    // When the folder grant is missing, the helper asks for it with code 700 and
                    // returns false; the download then starts from onActivityResult.
                    if (FilePermissionUtil.isDataPermissionAndRequest(this, 700)) {
                        downloadAdvanceZip();
                    }
                }
                break;
            case R.id.bt_del_advance_card:
                // Same grant check as the download, with REQUEST_DEL_ADVANCE so onActivityResult
                // resumes the delete.
                if (!FilePermissionUtil.isDataPermissionAndRequest(this, REQUEST_DEL_ADVANCE)) {
                    return;
                }
                du.dialogj1(null, "删除中，请稍等");
                // Deletion runs off the main thread and the combined result goes back through han
                // as DEL_ADVANCE_CARD. A folder that needs no grant and doesn't exist leaves
                // result true, so deleting nothing counts as success.
                new Thread(() -> {
                    boolean result = true;
                    if (FilePermissionUtil.isCheckFilePermission(scriptPath)) {
                        result = FilePermissionUtil.delete(scriptPath);
                    } else {
                        if (new File(scriptPath).isDirectory()) {
                            result &= FileUtil.delFile(scriptPath);
                        }
                    }
                    if (FilePermissionUtil.isCheckFilePermission(expansions)) {
                        result &= FilePermissionUtil.delete(expansions);
                    } else {
                        if (new File(expansions).isDirectory()) {
                            result &= FileUtil.delFile(expansions);
                        }
                    }
                    Message msg = new Message();
                    msg.what = DEL_ADVANCE_CARD;
                    msg.obj = result;
                    han.sendMessage(msg);
                }).start();
                break;
            case R.id.bt_bug:
                startActivity(IntentUtil.getUrlIntent(this, "https://ygo233.com/bugs"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        switch (requestCode) {
            case REQUEST_DEL_ADVANCE:
                // Deletion runs only once the folder grant is given and kept.
                if (!FilePermissionUtil.isGetPermissionOk(this, resultData))
                    break;
                du.dialogj1(null, "删除中，请稍等");
                new Thread(() -> {
                    // The non-short-circuit & makes both deletions run even when the first one
                    // fails.
                    boolean result = FilePermissionUtil.delete(scriptPath) & FilePermissionUtil.delete(expansions);
                    Message msg = new Message();
                    msg.what = DEL_ADVANCE_CARD;
                    msg.obj = result;
                    han.sendMessage(msg);
                }).start();
                break;
            case 700:
                if (FilePermissionUtil.isGetPermissionOk(this, resultData)) {
                    // The URL comes from the page scrape; if loading failed it is empty and no
                    // download starts.
                    if (!TextUtils.isEmpty(advanceDownloadUrl)) {
                        downloadAdvanceZip();
                    } else {
                        OYUtil.show("先行卡下载地址为空");
                    }
                }
                break;
        }
    }

    Handler han;

    {
        // Created in an instance initializer, so it exists before onCreate starts the loading
        // thread that posts to it.
        han = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case LOADING_CARD_DATA_OK:
                        // Built here rather than in the loading thread because views may only be
                        // changed on the main thread.
                        cardAdp = new AdvanceCardBQAdapter(Network233Activity.this, data);
                        cardAdp.addHeaderView(advanceHeader);
                        cardAdp.setOnItemLongClickListener((adapter, view, position) -> {
                            oyUtil.fzMessage(data.get(position).getDesc());
                            OYUtil.show("已复制效果到剪贴板");
                            return true;
                        });
                        rv_card.setLayoutManager(new LinearLayoutManager(Network233Activity.this));
                        rv_card.setAdapter(cardAdp);
                        bt_download.setVisibility(View.VISIBLE);
                        tv_update_log.setText(Html.fromHtml(updateLog));
                        // The title shows the card count, e.g. 先行卡(42) for 42 parsed rows.
                        toolbar.setTitle("先行卡(" + data.size() + ")");
                        du.dis();
                        break;
                    case LOADING_CARD_DATA_EXCEPTION:
                        du.dis();
                        oyUtil.show("加载数据失败，原因为" + msg.obj);
                        break;
                    case DEL_ADVANCE_CARD:
                        du.dis();
                        boolean result = (boolean) msg.obj;
                        if (result) {
                            OYUtil.show("删除成功");
                            bt_del_advance_card.setVisibility(View.GONE);
                        } else {
                            OYUtil.show("删除失败");
                        }
                        break;
                    // Codes 601, 603, 604 and 606 come from the unzip listener in
                    // downloadAdvanceZip; 601 carries the path being extracted, 606 the error
                    // text.
                    case 601:
                        du.setMessage("安装中" + msg.obj);
                        break;
                    case 603:
                        du.setMessage("安装准备中");
                        break;
                    case 604:
                        du.dis();
                        du.dialogt1("安装成功", "请在YGOMobile的设置中启用额外卡库以使用先行卡")
                                .setOnClickListener(v -> du.dis());
                        // Closing the success dialog also closes this screen.
                        du.getDialog().setOnDismissListener(dialog -> finish());
                        break;
                    case 600:
                        oyUtil.show(msg.obj.toString());
                        break;
                    case 606:
                        du.dis();
                        oyUtil.snackExceptionToast(Network233Activity.this, toolbar, "解压失败", msg.obj.toString());
                        break;
                }
            }
        };
    }

    private void initView() {
        scriptPath = OYUtil.PATH_MOBILE + "script/";
        expansions = OYUtil.PATH_EXPANSIONS;
        toolbar = findViewById(R.id.toolbar);
        rv_card = findViewById(R.id.rv_card);
        bt_download = findViewById(R.id.bt_download);
        bt_bug = findViewById(R.id.bt_bug);
        tv_explain = findViewById(R.id.tv_explain);
        bt_del_advance_card = findViewById(R.id.bt_del_advance_card);
        bt_bug = findViewById(R.id.bt_bug);
        bt_download.setVisibility(View.INVISIBLE);
        advanceHeader = LayoutInflater.from(this).inflate(R.layout.advance_header, null);
        tv_update_log = advanceHeader.findViewById(R.id.tv_update_log);
        du = DialogUtils.getInstance(Network233Activity.this);
        oyUtil = OYUtil.getdx(Network233Activity.this);
        data = new ArrayList<>();
        // The delete button is offered when either target folder exists.
        if (new File(scriptPath).isDirectory() || new File(expansions).isDirectory()) {
            bt_del_advance_card.setVisibility(View.VISIBLE);
        } else {
            bt_del_advance_card.setVisibility(View.GONE);
        }
        // The loading dialog stays up until han receives the load result, success or failure.
        du.dialogj1("", "加载数据中");
        tv_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtil.getUrlIntent(Network233Activity.this, "https://ygo233.com/pre"));
            }
        });
        bt_download.setOnClickListener(this);
        bt_del_advance_card.setOnClickListener(this);
        bt_bug.setOnClickListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The system property ourygo.advance.url may point the page elsewhere.
                    Document doc = Jsoup.connect(System.getProperty("ourygo.advance.url", "https://ygo233.com/pre")).get();
                    Elements UpdateItem = doc.select("ul.auto-generated").select("li");
                    Log.e("更新日志", "为" + UpdateItem.get(0));
                    updateLog = UpdateItem.get(0).html();
                    if (TextUtils.isEmpty(updateLog)) {
                        updateLog = "没有更新日志";
                    }
                    Elements li = doc.select("tbody.auto-generated").select("tr");
                    // The second link in the .buttons block is taken as the archive URL.
                    Elements lia = doc.select(".buttons").select("a");
                    advanceDownloadUrl = lia.get(1).attr("href");
                    // Each table row becomes one card: the link in cell 0 is the picture, cell 1
                    // is the name, and the HTML of cell 2 is the description with each <br> turned
                    // into a line break.
                    for (int i = 0; i < li.size(); i++) {
                        AdvanceCard card = new AdvanceCard();
                        Elements p_li = li.get(i).select("td");
                        card.setPic(p_li.get(0).select("a").attr("href").trim());
                        System.out.println(p_li.get(0).select("a").attr("href") + "图片");
                        Log.e("图片", p_li.select("a[href]").text());
                        card.setName(p_li.get(1).text().trim());
                        card.setDesc(p_li.get(2).html().replace("<br>", "\n").trim());
                        data.add(card);
                    }
                    // Sent only after every row is added, so the handler sees the full list.
                    han.sendEmptyMessage(LOADING_CARD_DATA_OK);
                } catch (IOException | IndexOutOfBoundsException e) {
                    // A page without the expected list, buttons or cells fails the same way.
                    Message msg = new Message();
                    msg.obj = e;
                    msg.what = LOADING_CARD_DATA_EXCEPTION;
                    han.sendMessage(msg);
                }
            }
        }).start();
        oyUtil.cshToolbar(toolbar, "先行卡");
    }

    private void downloadAdvanceZip() {
        du.dialogj1("", "准备下载,请稍等");
        // The archive is fetched from the scraped URL into the download folder under
        // OYUtil.PATH_OURYGO, always named AdvanceCard.zip.
        BmobFile bmobFile = new BmobFile("AdvanceCard.zip", "", advanceDownloadUrl);
        File zipFile = new File(OYUtil.PATH_OURYGO + "download/" + "AdvanceCard.zip");
        bmobFile.download(zipFile, new DownloadFileListener() {
            @Override
            public void done(String savePath, BmobException e) {
                if (e == null) {
                    // On success the archive is unpacked into the folder that oyUtil.getJypath
                    // derives from the saved path; each listener callback only posts a message to
                    // han, which does the view work.
                    String path = oyUtil.getJypath(savePath);
                    OnUnZipListener onUnZipListener = new OnUnZipListener() {
                        @Override
                        public void onReady() {
                            han.sendEmptyMessage(603);
                        }

                        @Override
                        public void onPathProgress(String path) {
                            HandlerUtil.sendMessage(han, 601, path);
                        }

                        @Override
                        public void onUnZipOk() {
                            han.sendEmptyMessage(604);
                        }

                        @Override
                        public void onUnZipException(String e) {
                            HandlerUtil.sendMessage(han, 606, e);
                        }
                    };
                    new DecompressionZipThread(Network233Activity.this, savePath, path, onUnZipListener);
                } else {
                    du.dis();
                    oyUtil.toastBmobException(bt_download, "下载失败", e);
                }
            }

            @Override
            public void onProgress(Integer value, long networkSpeed) {
                // value is the download percentage, shown directly in the waiting dialog.
                du.setMessage("正在下载" + value + "%");
            }
        });
    }
}
