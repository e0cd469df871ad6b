/*
 * Holds the app's shared helpers: storage paths, card lookups in a SQLite card database, reading
 * card images and scripts from loose files or zip archives, Glide image loading, keyboard and
 * clipboard helpers, snackbar and dialog error display, scraping an app page with Jsoup, and
 * checking a theme zip against records fetched with a BmobQuery. Static methods use the
 * application context from OurygoApplication and share three pieces of lazily built state: the
 * pics.zip handle `zip`, the changelog list `updaterz`, and the `contexts` registry of instances.
 * Instance methods are reached only through getdx, which keeps one OYUtil per Context. Each
 * instance uses its Context to start activities, show dialogs and drive Glide. Its Handler carries
 * theme-unzip callbacks back to the thread that built the instance as dialog and toast updates.
 */
package com.selvitia.feihua.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.feihua.dialogutils.util.DialogUtils;
import com.raltevan.CardGroupManagement.Card;
import com.tencent.bugly.beta.Beta;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.listener.OnCheckThemeListener;
import com.selvitia.feihua.base.listener.OnUnZipListener;
import com.selvitia.feihua.bean.Module;
import com.selvitia.feihua.bean.table.DataRecord;
import com.selvitia.feihua.bean.table.OtherApp;
import com.selvitia.feihua.logo.OurygoApplication;
import com.selvitia.feihua.ui.activity.PostDetailedActivity;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Combines a static toolbox with a per-Context object. The private constructor means instances
 * come only from getdx.
 */
public class OYUtil {
    /**
     * Every path is built once, when the class loads, from the external storage root, and ends in
     * "/" so callers can append names directly. PATH_EXPANSIONS sits under PATH_MOBILE, which
     * points into another app's data folder.
     */
    public static final String
            PATH_MOBILE=Environment.getExternalStorageDirectory().toString()+"/Android/data/cn.garymb.ygomobile/files/ygocore/", //YGO路径;
            PATH_GEN=Environment.getExternalStorageDirectory().toString()+"/",// 外置存储卡
            PATH_OURYGO =Environment.getExternalStorageDirectory().toString()+"/ourygo/",
            PATH_EXPANSIONS=PATH_MOBILE+"expansions/",
            URL_AIFADIAN="https://afdian.net/@example",
            URL_YGO233_BUG="https://ygo233.com/bugs",
            URL_YGO233_CARD_DIALOGUES="https://raw.githubusercontent.com/example/example.github.io/master/ygosrv233/dialogues.json",
            URL_YGO233_ADVANCE="https://ygo233.com/pre",
            DUEL_VERSION="1";

    public final static int ZHUTI_VERCODE=3;

    /**
     * A fixed list of download-page addresses; getPgyUrlInformation(String) accepts one such
     * address and returns its parsed details.
     */
    public static final String[] PGY_APP_LIST = {
            "https://www.pgyer.com/ygomobilecn",
            "http://www.pgyer.com/example_da",
            "http://www.pgyer.com/example_oc",
            "https://www.pgyer.com/example_sd",
            "http://www.pgyer.com/example_ez",
            "http://www.pgyer.com/example_fs",
    };

    /**
     * lastFileUrlList is not final. getCurrentBmobFileUrl reads it on every call, so the list of
     * rewritten prefixes can be changed at runtime. The two entries differ only in scheme, and
     * neither is a prefix of the other, so their order does not matter.
     */
    public static String
            URL_DOWNLOAD_XYSE="http://pan.baidu.com/s/1mhPmOOS",
            lastFileUrlList[]={"https://file.momobako.com","http://file.momobako.com"};

    // 排表规则
    public static final String PAIBIAO_RULE[] = {"2/3【KOF】", "2/3【人头赛】"},
            THEME_ZIP[]={
                    "act.png","attack.png","bg.jpg","bg_deck.jpg","bg_menu.jpg","cardtype.png","chain.png","chaintarget.png","cover.jpg",
                    "cover2.jpg","equip.png","extra/lscale_0.png","extra/lscale_1.png","extra/lscale_10.png","extra/lscale_11.png","extra/lscale_12.png","extra/lscale_13.png","extra/lscale_2.png","extra/lscale_3.png","extra/lscale_4.png","extra/lscale_5.png","extra/lscale_6.png","extra/lscale_7.png","extra/lscale_8.png","extra/lscale_9.png","extra/rscale_0.png","extra/rscale_1.png","extra/rscale_10.png","extra/rscale_11.png","extra/rscale_12.png","extra/rscale_13.png","extra/rscale_2.png","extra/rscale_3.png","extra/rscale_4.png","extra/rscale_5.png","extra/rscale_6.png","extra/rscale_7.png","extra/rscale_8.png","extra/rscale_9.png","extra/sButton_C.png","extra/sButton_C_pressed.png","extra/sButton_L.png","extra/sButton_L_pressed.png","extra/sButton_S.png","extra/sButton_S_pressed.png","extra/sDialog_L.png","extra/sDialog_S.png","extra/stitlebar.png","extra/sWindow.png","extra/sWindow_V.png","extra/tclose.png","extra/tlogs.png","extra/tmute.png","extra/tplay.png","extra/tsettings.png","extra/tshut.png","extra/ttalk.png","f1.jpg","f2.jpg","f3.jpg","field-transparent2.png","field-transparent3.png","field2.png","field3.png","lim.png","link_marker_on_1.png","link_marker_on_2.png","link_marker_on_3.png","link_marker_on_4.png","link_marker_on_6.png",
                    "link_marker_on_7.png","link_marker_on_8.png","link_marker_on_9.png","lp2.png","lpbarf.png","mask.png","me.jpg","negated.png","number.png","opponent.jpg","ot.png","selfield.png","target.png","tiktok.png","totalAtk.png","unknown.jpg"};
    /**
     * Glide options: cache everything on disk, skip the memory cache, and show the placeholder
     * until loading ends. The three option sets differ only in placeholder, which is general,
     * avatar or card back. tuxian, setAvatar and setKt use them in that order.
     */
    public static final RequestOptions   glideOption = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
            .skipMemoryCache(true).placeholder(R.drawable.ic_image_load);
    public static final RequestOptions   avatarGlideOption = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
            .skipMemoryCache(true).placeholder(R.drawable.ic_avatar);
    public static final RequestOptions   cardGlideOption  = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
            .skipMemoryCache(true).placeholder(R.drawable.unknown);
    /**
     * Shared handle to pics.zip, opened on the first setKt or getkt1 call and then reused. It is
     * opened only while null, so a later change of the ygo path does not reopen it, and a failed
     * open leaves it null so the next call tries again.
     */
    static ZipFile zip = null;//解压卡图zip

    /**
     * 安卓版本更新列表
     * @return updatelist
     */
    private static final List<Map<String, Object>> updaterz = new ArrayList<Map<String, Object>>();
    /**
     * Fills the changelog on the first call and returns the same mutable list every time after.
     * Entries run newest first; each map has "vosin" (a bullet plus version label) and "message"
     * (lines separated by \n).
     */
    public static final List<Map<String,Object>> getupdaterz(){
        // The test is on size, not a flag, so a caller that clears the returned list makes the
        // next call rebuild it.
        if (updaterz.size() == 0)
        {
            //Android 2.5
            Map<String, Object> map = new HashMap<String, Object>();
            // Every entry uses these same two keys, which list adapters read by name.
            map.put("vosin", "•2.5");
            map.put("message", "先行卡更新适配Android 11\n" +
                    "minSdk版本调整为21（Android5.0）\n" +
                    "无卡面基视觉优化\n" +
                    "修复未验证账号登录失败的问题\n" +
                    "移除无用权限\n" +
                    "数据库更换为最新\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.3.5
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.3.5");
            map.put("message", "ygo路径更换为最新\n" +
                    "数据库更换为最新\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.3.4
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.3.4");
            map.put("message", "先行卡界面新增bug反馈\n" +
                    "数据库更换为最新\n" +
                    "界面优化");
            updaterz.add(map);

            //Android 2.3.3
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.3.3");
            map.put("message", "优化界面");
            updaterz.add(map);

            //Android 2.3.2
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.3.2");
            map.put("message", "修复资讯无法加载的问题\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.3.1
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.3.1");
            map.put("message", "修复先行卡更新可能的崩溃问题\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.3.0
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.3.0");
            map.put("message", "去除无用功能,简化应用\n" +
                    "新增先行卡更新（ygo233服数据）\n" +
                    "修复部分用户不能登录的bug\n" +
                    "排表格式适配ygo战报\n" +
                    "数据库换为最新\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.2.01
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.2.01");
            map.put("message", "修复帖子评论失败的bug\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.2.0
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.2.0");
            map.put("message", "部分界面优化\n" +
                    "可直接使用qq扫描卡组二维码查看卡组\n" +
                    "接入MiPush\n" +
                    "修复部分bug\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.1.32
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.1.32");
            map.put("message", "修复一些bug\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.1.31
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.1.31");
            map.put("message", "修复一些bug\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.1.3
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.1.3");
            map.put("message", "去除地图导航\n" +
                    "社区发帖新增板块\n" +
                    "修复残局编辑的各种bug\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.1.1
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.1.1");
            map.put("message", "修复卡表崩溃的bug\n" +
                    "修复数据库管理中移动和复制卡片无反应的bug\n" +
                    "去除\"决斗\"功能\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.1.0
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.1.0");
            map.put("message", "各种地方新增对link卡的支持\n" +
                    "新增卡片查询\n" +
                    "数据库编辑可对多数据库进行编辑\n" +
                    "可对压缩包内卡图进行删除\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 2.0.0
            map = new HashMap<String, Object>();
            map.put("vosin", "•2.0.0");
            map.put("message", "布局优化\n" +
                    "新增无卡面基(YGORoid)\n" +
                    "新增机器人小废\n" +
                    "群聊新增卡片引用(输入格式[kp卡密],如[kp58481572])\n" +
                    "新增卡片combo,卡片召唤词,卡片资料\n" +
                    "支持读取压缩包内卡图\n" +
                    "去除聊天表情\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.3.0
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.3.0");
            map.put("message", "我们的游戏王与YGO EZ Manager合并\n" +
                    "决斗版本更新至1\n" +
                    "新增二维码分享卡组\n" +
                    "默认替换卡表更新至2017.1.1 OCG禁卡表\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.2.8
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.2.8");
            map.put("message", "社区发送帖子时可带图片\n" +
                    "新增回复评论消息提醒\n" +
                    "新增游戏王资讯\n" +
                    "点击图片可方法查看大图\n" +
                    "决斗房间和群聊显示其他用户到自己的距离\n" +
                    "在用户名片界面可以地图查看用户位置\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.2.7
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.2.7");
            map.put("message", "新增“决斗”\n" +
                    "查找周围决斗者可以列表显示\n" +
                    "用内置浏览器浏览网页时可调用其他浏览器打开\n" +
                    "权限汪在群聊中名字显示为红色\n" +
                    "修复社区加载更多失败的问题\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.2.6
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.2.6");
            map.put("message", "新增主界面摇一摇反馈\n" +
                    "由于服务器限制搜索主题改为输入全名搜索\n" +
                    "修复ygomobile和ygomex同时存在时应用主题错误的bug\n" +
                    "修复有多个公告时查看公告顺序错乱的bug\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.2.5
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.2.5");
            map.put("message", "应用主题,替换卡表支持ygomex\n" +
                    "新增公告\n" +
                    "默认替换卡表更新为2016.10.1 OCG禁卡表\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.2.4
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.2.4");
            map.put("message", "新增强制转屏\n" +
                    "新增捐赠\n" +
                    "下载主题后可直接应用\n" +
                    "表情数量增加\n" +
                    "查找周围决斗者距离增加为5w公里\n" +
                    "图片显示优化\n" +
                    "社区可识别超链接,复制文字\n" +
                    "修复部分机型头像更换失败的bug\n" +
                    "修复一直显示等待图片上传完毕的bug\n" +
                    "修复主题大小显示不准确的bug\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.2.32
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.2.32");
            map.put("message", "修复复制文字错误的bug\n" +
                    "新增删除聊天消息\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.2.31
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.2.31");
            map.put("message", "聊天新增技能:滑稽\n" +
                    "修复主题下载位置错误的bug\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.2.2
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.2.2");
            map.put("message", "新增群聊\n" +
                    "新增社区\n" +
                    "卡店新增地图显示\n" +
                    "在文件管理等地方选择压缩包的打开方式时可选择用我们的游戏王打开\n" +
                    "新增用户签名\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.2.1
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.2.1");
            map.put("message", "修复应用主题失败的bug\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.2.0
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.2.0");
            map.put("message", "用bug码成了全新界面\n" +
                    "新增ygomobile主题功能\n" +
                    "新增卡店位置功能\n" +
                    "链接ygo卡组管理\n" +
                    "链接Mose(游戏王卡片Diy)\n" +
                    "替换卡表可选择本地文件\n" +
                    "默认替换卡表更新为2016.4.1 OCG禁卡表\n" +
                    "战队提示列表可自定义\n" +
                    "修复解压中文乱码的问题\n" +
                    "不再支持Android4.0以下的设备\n" +
                    "所有账户重置\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.1.07
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.1.07");
            map.put("message", "由于服务器问题去除自动下载卡图/字体/卡组/数据库\n" +
                    "新增自定义解压目录\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.1.06
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.1.06");
            map.put("message", "新增下载字体\n" +
                    "新增下载卡组(卡组为每个包的新卡)\n" +
                    "新增下载数据库\n" +
                    "新增输入卡密下载卡图\n" +
                    "修复由废话引起的bug(卡表替换问题)\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.1.05
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.1.05");
            map.put("message", "新增自动更新卡图\n" +
                    "卡表替换更新至2016.1.1禁卡表\n" +
                    "去除ygomobile更新的功能,缩小软件体积\n" +
                    "修复替换禁卡表时不能检测root权限的bug\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.1.04
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.1.04");
            map.put("message", "修复替换卡表失败的bug\n" +
                    "其他优化");
            updaterz.add(map);

            //Android 1.1.03
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.1.03");
            map.put("message", "新增更新卡表（需root权限）");
            updaterz.add(map);

            //Android 1.1.02
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.1.02");
            map.put("message", "修复发表图片闪退的bug\n修复分享闪退的bug\n其他优化");
            updaterz.add(map);

            //Android 1.1.01
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.1.01");
            map.put("message", "修复不能使用图片的问题\n其他优化");
            updaterz.add(map);

            //Android 1.1
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.1");
            map.put("message", "“ourygo”改名为“我们的游戏王”\n新增发帖功能\n全新布局\n新增一堆bug\n其他优化");
            updaterz.add(map);

            //Android 1.0.4
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.0.4");
            map.put("message", "新增排表功能\n其他优化");
            updaterz.add(map);

            //Android 1.0.3
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.0.3");
            map.put("message", "新增新版本自动更新功能\n新增ygomobile即时数据更新");
            updaterz.add(map);

            //Android 1.0.2
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.0.2");
            map.put("message", "修复解压时卡顿的问题\n修复解压时不显示进度的问题\n其他优化");
            updaterz.add(map);

            //Android 1.0.1
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.0.1");
            map.put("message", "新增选择图包的功能\n修复各种bug\n其他优化");
            updaterz.add(map);

            //Android 1.0
            map = new HashMap<String, Object>();
            map.put("vosin", "•1.0");
            map.put("message", "下载/打开ygo\n提供下载卡图地址\n一键解压卡图（废话）");
            updaterz.add(map);
        }



        // Returns the shared list itself rather than a copy, so changes made by callers are seen
        // by every later caller.
        return updaterz;
    }
    /**
     * Builds a new list on each call, so callers may change it freely. There are ten modules, each
     * with a title, an icon and an index running 0 to 9 in list order, so an item's position
     * equals its index.
     */
    public static List<Module> getMainModuleList(){
        List<Module> list=new ArrayList<>();
        list.add(Module.toModule("资源管理",R.drawable.it_zy,0));
        list.add(Module.toModule("主题下载",R.drawable.it_zt,1));
        list.add(Module.toModule("排表",R.drawable.it_pb,2));
        list.add(Module.toModule("决斗工具", R.drawable.ic_duel, 3));
        list.add(Module.toModule("无卡面基", R.drawable.ygoroid, 4));
        list.add(Module.toModule("233服官网",R.drawable.ic_233,5));
        list.add(Module.toModule("ygo论坛",R.drawable.ic_mc_bbs,6));
        list.add(Module.toModule("战报系统", R.drawable.ic_match_list,7));
        list.add(Module.toModule("卡片排行", R.drawable.ic_rank, 8));
        list.add(Module.toModule("NW论坛",R.drawable.ic_nw,9));
        return list;
    }
    /**
     * 判断是否为新版本
     * @return 是否为新版本
     */
    public static boolean getIsNewVersion(){
        // The current version comes from the version_name string resource, not from
        // PackageManager, so this check changes only when that resource changes.
        String version =OurygoApplication.getContext().getResources().getString(R.string.version_name);
        SharedPreferences config=OurygoApplication.getContext().getSharedPreferences("AppVersion", OurygoApplication.getContext().MODE_PRIVATE);
        // The default "0" makes the first launch after install count as a new version.
        String oldVersion=config.getString("versionName","0");
        // Only equality is tested, so a downgrade also counts as new. For example, stored "2.3.5"
        // and resource "2.5" returns true and saves "2.5"; a second call in the same launch then
        // returns false.
        if (version.equals(oldVersion)){
            return false;
        }else{
            // commit writes synchronously, so a call made right after this already sees the new
            // name.
            config.edit().putString("versionName",version).commit();
            return true;
        }
    }
    /**
     * mkdir creates only the last path segment, so parents must already exist. Its boolean result
     * is ignored, so a failure, such as a regular file already at the path, passes silently.
     */
    public static void  directoryCreate(String path){
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdir();
        }
    }
    /**
     * createNewFile throws IOException when the parent directory does not exist; an existing file
     * is left untouched.
     */
    public static void fileCreate(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    /**
     * 释放 Assets中的文件
     *
     * @param fileName
     * @param path
     * @throws IOException
     * @throws FileNotFoundException
     */
    public  static void copyAssets(String fileName, String path) throws FileNotFoundException, IOException {
        InputStream myInput;
        // Opens the asset through the application's AssetManager; fileName is both the asset name
        // and the target file name.
        myInput = OurygoApplication.getContext().getAssets().open(fileName);
        // path is joined by plain concatenation, so it must end with a separator:
        // "/sdcard/ourygo/" plus "cards.cdb" gives "/sdcard/ourygo/cards.cdb". An existing file at
        // that path is overwritten.
        OutputStream myOutput = new FileOutputStream(path + fileName);//本机路径
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1, writing only the count actually read
        // each time.
        while ((length = myInput.read(buffer)) != -1) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.close();
        myInput.close();
    }
    /**
     * Searches a card database that the caller opened and still owns. The Cursor is closed here
     * but cdb is not. keyword must not be null.
     */
    public static List<Card> cardQuery(String keyword,SQLiteDatabase cdb){
        List<Card> list=new ArrayList<>();
        Cursor c;
        // An empty keyword selects every row of datas left-joined to texts. Any other keyword
        // keeps cards whose name or id contains it as a substring.
        if (!keyword.equals("")){
            String sqlStr="select B.id,ot,alias,setcode,type,level,attribute,race,atk,def,category,name,desc from texts as A left outer join datas as B on A.id =B.id where "+
                    "A.name in (select C.name from texts as C where C.name like ?) or A.id in (select C.id from texts as C where C.id like ?)";
            // The same "%keyword%" pattern goes to both placeholders. "5848" matches any id
            // containing those digits, and % or _ typed by the user act as LIKE wildcards.
            c=cdb.rawQuery(sqlStr,new String[]{"%"+keyword+"%","%"+keyword+"%"});
        }else{
            String sqlStr="select d.id,ot,alias,setcode,type,level,attribute,race,atk,def,category,name,desc from datas d left join texts t on d.id=t.id";
            c=cdb.rawQuery(sqlStr,null);
        }
        // The count check only skips the loop; moveToNext would already return false on an empty
        // cursor.
        if (c.getCount()!=0){
            while (c.moveToNext()){
                Card card=new Card();
                // Column indexes follow the select list: 0 id, 1 ot, 2 alias, 3 setcode, 4 type, 5
                // level, 6 attribute, 7 race, 8 atk, 9 def, 10 category (not read), 11 name, 12
                // desc.
                card.setId(c.getString(0));
                card.setOt_16(c.getString(1));
                card.setAlias(c.getString(2));
                card.setSetcode_16(c.getInt(3));
                card.setCard_type_16(c.getInt(4));
                // The type value at index 4 is passed along with level, atk and def, so these
                // setters get the card type together with the raw value.
                card.setLevel_16(c.getInt(4),c.getString(5));
                card.setAttribute_16(c.getString(6));
                card.setRace_16(c.getString(7));
                card.setAtk_16(c.getInt(4),c.getString(8));
                card.setDef_16(c.getInt(4),c.getString(9));
                card.setName(c.getString(11));
                card.setDesc(c.getString(12));
                list.add(card);
            }
        }
        c.close();
        return list;
    }

    /**
     * 获取图片保存地址
     * @param context
     * @return
     */
    public static String getImagePath(Context context){
        // Returns the public Pictures/ourygo folder with no trailing separator. The folder is not
        // created here.
        File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(),"ourygo");
        return file.getAbsolutePath();
    }

    /**
     * Same query as the overload above, but it opens the database at
     * SharedPreferenceUtil.getCdbpath() and closes both cursor and database before returning.
     */
    public static List<Card> cardQuery(String keyword){
        List<Card> list=new ArrayList<>();
        // openOrCreateDatabase creates an empty file if none exists. The following query on the
        // missing texts or datas tables then throws SQLiteException.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SharedPreferenceUtil.getCdbpath(), null);
        Cursor c;
        if (!keyword.equals("")){
            String sqlStr="select B.id,ot,alias,setcode,type,level,attribute,race,atk,def,category,name,desc from texts as A left outer join datas as B on A.id =B.id where "+
                    "A.name in (select C.name from texts as C where C.name like ?) or A.id in (select C.id from texts as C where C.id like ?)";
            c=db.rawQuery(sqlStr,new String[]{"%"+keyword+"%","%"+keyword+"%"});
        }else{
            String sqlStr="select d.id,ot,alias,setcode,type,level,attribute,race,atk,def,category,name,desc from datas d left join texts t on d.id=t.id";
            c=db.rawQuery(sqlStr,null);
        }
        if (c.getCount()!=0){
            while (c.moveToNext()){
                Card card=new Card();
                card.setId(c.getString(0));
                card.setOt_16(c.getString(1));
                card.setAlias(c.getString(2));
                card.setSetcode_16(c.getInt(3));
                card.setCard_type_16(c.getInt(4));
                card.setLevel_16(c.getInt(4),c.getString(5));
                card.setAttribute_16(c.getString(6));
                card.setRace_16(c.getString(7));
                card.setAtk_16(c.getInt(4),c.getString(8));
                card.setDef_16(c.getInt(4),c.getString(9));
                card.setName(c.getString(11));
                card.setDesc(c.getString(12));
                list.add(card);
            }
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * token is a file path. The whole file is decoded as UTF-8 and parsed as one JSON object;
     * malformed text throws JSONException.
     */
    public static JSONObject getlocalJson(String token) throws FileNotFoundException, IOException, JSONException{
        InputStream in=new FileInputStream(token);
        // The buffer is sized from available(), and a single read fills it.
        int size=in.available();
        byte[] buffer=new byte[size];
        in.read(buffer);
        String text=new String(buffer,"UTF-8");
        JSONObject json=new JSONObject(text);
        return json;
    }
    /**
     * s returns a string resource through the application context, so it works without an
     * Activity. c resolves a color resource through ContextCompat.
     */
    public static String s(int resID){
        return OurygoApplication.getContext().getResources().getString(resID);
    }
    public static int c(int resID){
        return ContextCompat.getColor(OurygoApplication.getContext(), resID);
    }


    /**
     * 选择图片设置
     * @param maxnum
     * @param width1
     * @param height1
     * @param width2
     * @param height2
     * @return
     */
    public static ISListConfig getPicConfig(int maxnum,int width1,int height1,int width2,int height2){
        // maxnum of 1 or less turns multi-select off, so getPicConfig(1) gives a single choice and
        // getPicConfig(9) lets the user pick up to nine.
        boolean ifmulti=true;
        if (maxnum<=1){
            ifmulti=false;
        }
        // 自由配置选项
        ISListConfig.Builder builder = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(ifmulti)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”按钮背景色
                .btnBgColor(c(R.color.colorPrimary))
                // “确定”按钮文字颜色
                .btnTextColor(Color.WHITE)
                // 状态栏颜色
                .statusBarColor(c(R.color.colorPrimary))
                // 返回图标ResId
                .backResId(R.drawable.abc_ic_ab_back_material)
                .title("图片选择")
                .titleColor(Color.WHITE)
                .titleBgColor(c(R.color.colorPrimary))
                //是否需要显示相机按钮
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(maxnum);
        // 裁剪
        if(width1!=0 && height1!=0)
        {
            // 裁剪大小。needCrop为true的时候配置
            builder.needCrop(true).cropSize(width1, height1, width2, height2);
        }
        return builder.build();
    }

    public static ISListConfig getPicConfig(int maxnum){
        return getPicConfig(maxnum,0,0,0,0);
    }
    /**
     * Uses the application context, so any caller can show a toast, but Toast.makeText must run on
     * a thread with a Looper.
     */
    public static void show(String token){
        Toast.makeText(OurygoApplication.getContext(), token, Toast.LENGTH_SHORT).show();
    }
    //隐藏键盘
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive is checked first; the window token comes from getApplicationWindowToken rather
        // than the view's own window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 隐藏软键盘(dialog点击外部区域关闭时使用)
     *
     * @param dialog
     */
    public static void closeKeyboard(Dialog dialog) {
        // Null is accepted and ignored. The keyboard is hidden only if some view in the dialog
        // currently has focus, because its window token is needed.
        if (dialog == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View v = dialog.getCurrentFocus();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘（activity使用）
     *
     * @param activity
     */
    public static void closeKeyboard(Activity activity) {
        // Same as the Dialog version, but looks up the focused view in the Activity.
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /*
     * 弹出软键盘
     *
     * */
    public static void showKeyboard(View v) {
        // Focus is requested first so the keyboard opens for v. toggleSoftInput flips the current
        // state, so if the keyboard is already showing, this call hides it.
        v.requestFocus();
        InputMethodManager emgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (emgr == null) {
            return;
        }
        emgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Unlike showKeyboard, this neither requests focus nor checks the InputMethodManager for null
     * before calling showSoftInput.
     */
    public static void ShowKeyboard(View v) {
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Banned words checked by isfs.
     */
    private static final String[] jzlist = new String[]{"呵","傻","垃圾"};
    /**
     * Returns false as soon as token contains any word from jzlist, and true otherwise, including
     * for "". "你好" gives true; token must not be null.
     */
    public static boolean isfs(String token){
        for (int i=0;i<jzlist.length;i++){
            if (token.indexOf(jzlist[i])!=-1){
                return false;
            }
        }
        return true;
    }
    /**
     * Returns the Lua script text for a card id. It looks first for script/c<id>.lua under the ygo
     * path, then for the same entry in scripts.zip. For id "58481572" the loose file is
     * ".../script/c58481572.lua".
     */
    public static String getjb(String scriptid){
        String targetResult="";
        File file;
        try {
            file=new File(SharedPreferenceUtil.getYgopath()+"script/c"+scriptid+".lua");
            if (file.exists()){
                BufferedReader inputReader;
                inputReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String str;
                while ((str = inputReader.readLine()) != null) {
                    // Every line gets '\n' appended, so the result ends with a newline and CRLF
                    // line ends come back as LF.
                    targetResult+=str + '\n' ;
                }
                 return targetResult;
            }else {
                // This local zip hides the static pics.zip field, so opening scripts.zip never
                // replaces the shared handle. A missing scripts.zip throws here and lands in the
                // catch.
                ZipFile zip=new ZipFile(SharedPreferenceUtil.getYgopath()+"scripts.zip");
                ZipEntry entry=zip.getEntry("script/c"+scriptid+".lua");
                BufferedReader inputReader;
                if (entry!=null){
                    inputReader = new BufferedReader(new InputStreamReader(zip.getInputStream(entry)));
                    String str;
                    while ((str = inputReader.readLine()) != null) {
                        targetResult+=str + '\n' ;
                    }
                }else {
                    // An archive without the entry shows a toast and returns "". This path calls
                    // show, so it needs a Looper thread.
                    show("压缩包为空");
                }
            }

        } catch (IOException i) {
            // Any IOException is logged, and the text read so far is returned, which may be "".
            Log.e("读取错误","原因为" + i);
        }
        return targetResult;
    }
    /**
     * Loads a card image into imageView. The card-back drawable is used for a null or empty id;
     * otherwise a loose pics/<id>.jpg is tried first and the pics.zip entry second.
     */
    public static void setKt(Context context, ImageView imageView,String id){
        if (zip==null){
            try {
                zip=new ZipFile(SharedPreferenceUtil.getYgopath()+"pics.zip");
            } catch (IOException e) {
                // The card back is loaded at once when pics.zip can't be opened, but the method
                // goes on; a loose file found below replaces it, and zip stays null so the next
                // call retries.
                Glide.with(context).asBitmap().load(R.drawable.unknown).apply(cardGlideOption).into(imageView);
            }
        }
        if (id==null||id.equals("")){
            Glide.with(context).asBitmap().load(R.drawable.unknown).apply(cardGlideOption).into(imageView);
        }else {
            File file =new File(SharedPreferenceUtil.getYgopath()+"pics/"+id+".jpg");
            if (file.exists()){
                // Glide loads the loose file by path. The zip branch below has no path to give, so
                // it reads the entry into memory.
                Glide.with(context).load(SharedPreferenceUtil.getYgopath()+"pics/"+id+".jpg").apply(cardGlideOption).into(imageView);
            }else{
                try {
                    if (zip!=null){
                        ZipEntry entry=zip.getEntry("pics/"+id+".jpg");
                        if (entry!=null){
                            // The whole entry is read into a byte array and handed to Glide as
                            // bytes. If the entry is missing, nothing is loaded and the view keeps
                            // its previous content.
                            ByteArrayOutputStream out = new ByteArrayOutputStream ();
                            copy(zip.getInputStream(entry),out);   //复制文件
                            Glide.with(context).asBitmap().load(out.toByteArray()).apply(cardGlideOption).into(imageView);
                        }
                    }
                } catch (IOException e) {

                }
            }
        }
    }
  /**
   * Copies in 8192-byte chunks until end of stream. Neither stream is closed; the caller owns
   * both.
   */
  public static void copy(InputStream in, OutputStream out) throws IOException {
      byte[] buff= new byte[8192];
      int len;
      while((len= in.read(buff))!=-1){
          out.write(buff,0, len);
      }
  }
    /**
     * A synchronous version of setKt that returns a Bitmap. It starts from the decoded card-back
     * resource and replaces it only when a loose file or zip entry is found.
     */
    public static Bitmap getkt1(String id){
        Bitmap bitmap= BitmapFactory.decodeResource(OurygoApplication.getContext().getResources(), R.drawable.unknown);
        if (zip==null){
            try {
                zip=new ZipFile(SharedPreferenceUtil.getYgopath()+"pics.zip");
            } catch (IOException e) {
               // Without pics.zip only a loose file is looked for.
            }
        }
        // The empty branch keeps the card-back bitmap for a null or empty id.
        if (id==null||id.equals("")){
        }else {
            File file =new File(SharedPreferenceUtil.getYgopath()+"pics/"+id+".jpg");
            if (file.exists()){
                // decodeFile returns null for a file it can't decode, so a caller can get null
                // even though the file exists.
                bitmap=BitmapFactory.decodeFile(SharedPreferenceUtil.getYgopath()+"pics/"+id+".jpg");
            }else{
                try {
                    if (zip!=null){
                        ZipEntry entry=zip.getEntry("pics/"+id+".jpg");
                        if (entry!=null){
                            // BitmapDrawable decodes the entry stream directly, with no byte copy
                            // as in setKt.
                            bitmap=new BitmapDrawable(zip.getInputStream(entry)).getBitmap();
                        }
                    }
                } catch (IOException e) {

                }
            }
        }
        return bitmap;
    }
    /**
     * Picks the folder to extract the archive at path token into. The default is the ygo path. If
     * the archive's first directory entry starts with "ygocore", the parent of the ygo path is
     * used instead, so the archive's own ygocore/ folder lands on the existing one.
     */
    public static String getJypath(String token){
        String targetResult=SharedPreferenceUtil.getYgopath();
        com.file.zip.ZipFile zip;
        try {
            // Uses com.file.zip.ZipFile rather than java.util.zip, and reads entries through
            // getEntries.
            zip = new com.file.zip.ZipFile(token);
            Enumeration<com.file.zip.ZipEntry> entries=zip.getEntries();
            while (entries.hasMoreElements()){
                com.file.zip.ZipEntry entry= entries.nextElement();
                // File entries are skipped. The loop stops at the first directory entry, whatever
                // its name, so an archive without directory entries keeps the default.
                if (entry.isDirectory()){
                    String[] segments=entry.getName().split("/");
                    if (segments[0].equals("ygocore")){
                        // Drops the last path segment. "/a/b/ygocore/".split("/") gives ["", "a",
                        // "b", "ygocore"] (split drops the trailing empty string), and joining the
                        // first three with "/" gives "/a/b/". The leading empty segment restores
                        // the leading slash.
                        String[] ygoSegments= SharedPreferenceUtil.getYgopath().split("/");
                        targetResult="";
                        for (int i=0;i<ygoSegments.length-1;i++){
                            targetResult+=ygoSegments[i]+"/";
                        }
                    }
                    break;
                }else {
                    continue;
                }
            }
        } catch (IOException i) {
        }
        return targetResult;
    }
    /**
     * Writes b as a quality-100 JPEG, removing any old file of that name first.
     */
    public static String saveBitmap(Bitmap b,String dirPath,String picName) throws FileNotFoundException, IOException{
        File file = new File(dirPath,picName+".jpg");
        if (file.exists()){
            file.delete();
        }
        FileOutputStream fout = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        fout.flush();
        fout.close();
        // The returned path uses plain concatenation, while the file itself was created with
        // File(dirPath, name). So dirPath needs a trailing separator for the two to agree:
        // "/sdcard/pics/" and "a" give "/sdcard/pics/a.jpg".
        return dirPath+picName+".jpg";
    }
    /**
     * Turns a Bmob error into readable text. Null gives "". Codes 9001 to 9024 have their own text
     * and any other code gets "未知错误". The exception's message is always appended in parentheses on
     * a new line: code 9016 with message "x" gives "没有网络连接呢,请检查喵的手机网络\n(x)".
     */
    public static String jsonBmobException(BmobException e) {
        if (e==null){
            return "";
        }
        String target;
        switch (e.getErrorCode()) {
            case 9001:
                target="应用信息初始化失败";
                break;
            case 9002:
                target="解析返回数据出错";
                break;
            case 9003:
                target="上传文件出错";
                break;
            case 9004:
                target="文件上传失败";
                break;
            case 9005:
                target="批量操作只支持最多50条";
                break;
            case 9006:
                target="信息id为空";
                break;
            case 9007:
                target="文件大小超过10M";
                break;
            case 9008:
                target="上传文件不存在";
                break;
            case 9009:
                target="没有缓存数据";
                break;
            case 9010:
                target="网络超时";
                break;
            case 9011:
                target="用户信息不能批量操作";
                break;
            case 9012:
                target="上下文为空";
                break;
            case 9013:
                target="（数据表名称）格式不正确";
                break;
            case 9014:
                target="第三方账号授权失败";
                break;
            case 9015:
                target="本地错误";
                break;
            case 9016:
                target="没有网络连接呢,请检查喵的手机网络";
                break;
            case 9017:
                target="第三方帐号登录失败";
                break;
            case 9018:
                target="参数不能为空";
                break;
            case 9019:
                target="手机号码/邮箱地址/验证码格式不正确";
                break;
            case 9020:
                target="保存CDN信息失败";
                break;
            case 9021:
                target="文件上传缺少wakelock权限";
                break;
            case 9022:
                target="文件上传失败，请重新上传";
                break;
            case 9023:
                target="应用信息未初始化";
                break;
            case 9024:
                target="请确认喵已经登录";
                break;
            default:
                target="未知错误";
                break;
        }
        return target+ "\n" + "("+ e.getMessage() + ")";
    }
    /**
     * Shows a short red snackbar with token. Its action opens a dialog from dialogt1(token,
     * message) whose button is relabelled to copy message to the clipboard and then dismiss the
     * dialog.
     */
    public static void snackExceptionToast(final Context context,View v,final String token,final String message){
        SnackbarUtil.ShortSnackbar(v,token, SnackbarUtil.white, SnackbarUtil.red).setActionTextColor(c(R.color.black)).setAction(s(R.string.start_exception), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DialogUtils instance is taken when the action is tapped, not when the
                // snackbar is shown, and the copy button dismisses it through the same reference.
                final DialogUtils du=DialogUtils.getInstance(context);
                Button button=du.dialogt1(token,message);
                button.setText(s(R.string.copy_exception));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyMessage(message);
                        du.dis();
                    }
                });
            }
        }).show();
    }
    /**
     * Starts the URL_AIFADIAN intent built by IntentUtil from the given context.
     */
    public static void startAifadian(Context context){
        context.startActivity(IntentUtil.getUrlIntent(URL_AIFADIAN));
    }
    /**
     * Copies through the application context with a null label, so it needs no Activity.
     */
    public static void copyMessage(String message) {
        ClipboardManager clipboardManager = (ClipboardManager) OurygoApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, message);
        clipboardManager.setPrimaryClip(clipData);
    }
    /**
     * snackShow uses black and primary colors; snackWarning uses SnackbarUtil's white and red, as
     * error snackbars do.
     */
    public static void snackShow(View v,String message){
        SnackbarUtil.ShortSnackbar(v,message,c(R.color.black),c(R.color.colorPrimary)).show();
    }
    public static void snackWarning(View v,String message){
        SnackbarUtil.ShortSnackbar(v,message,SnackbarUtil.white,SnackbarUtil.red).show();
    }
    /**
     * Wraps the address in a new OtherApp and delegates, so the result is either that object
     * filled in or null.
     */
    public static OtherApp getPgyUrlInformation(String url) throws IOException {
        OtherApp app=new OtherApp();
        app.setAppUrl(url);
        return getPgyUrlInformation(app);
    }
    /**
     * Null or empty input gives "". Otherwise the first prefix from lastFileUrlList that the URL
     * starts with is swapped for the fixed host string, keeping the rest; a URL matching no prefix
     * is returned unchanged.
     */
    public static String getCurrentBmobFileUrl(String file){
        String token="";
        if (TextUtils.isEmpty(file)==false){
            token=file;
            for (String a:lastFileUrlList
            ) {
                if (file.startsWith(a)){
                    // String.replace swaps every occurrence of the prefix, not only the leading
                    // one.
                    token=file.replace(a,"http://file.example");
                    break;
                }
            }
        }
        return token;
    }
    /**
     * Blocking network call through Jsoup, so it can't run on the Android main thread. A redirect
     * is not followed; that response's own page is parsed.
     */
    public static OtherApp getPgyUrlInformation(OtherApp app) throws IOException{
        Document doc = Jsoup.connect(app.getAppUrl()).followRedirects(false).execute().parse();
        String head=doc.head().getElementsByTag("title").text();
        System.out.println(head);

        String breadcrumb="";
        Element body = doc.body();
        Elements panel = body.getElementsByClass("breadcrumb");
        Elements lielement = panel.select("li");
        // Only the first li of the breadcrumb is read. It must contain both "版本：" and "build", or
        // the method returns null.
        breadcrumb=lielement.eq(0).text();
        int a=breadcrumb.indexOf("版本：");
        int b=breadcrumb.indexOf("build");
        String version_name,version_code,update,description,icon;
        if (a!=-1&&b!=-1){
            // "版本：" is three characters, so a+3 starts just after the colon. For "版本：2.5(build
            // 25)": a=0, b=7, the name is substring(3,6)="2.5", and the code is substring(12,15)="
            // 25", trimmed to "25". The last character and the one before "build" are always
            // dropped.
            version_name =breadcrumb.substring(a+3,b-1);
            version_code =breadcrumb.substring(b+5,breadcrumb.length()-1).trim();
            update=lielement.eq(1).text();
            // Line breaks are removed by deleting "<br>" from the HTML; other markup stays.
            String updatelog=body.select("div.update-description").html().replace("<br>","");
            description=body.select("div#description").html().replace("<br>","");
            Elements iconelement=body.select("div.span12").select("img");
            icon=iconelement.attr("src");

            app.setName(head);
            app.setIconUrl(icon);
            // parseInt throws NumberFormatException if the text after "build" isn't a plain
            // integer once trimmed.
            app.setVersionCode(Integer.parseInt(version_code));
            app.setVersionName(version_name);
            app.setMessage(description);
            app.setUpdateLog(updatelog);
            app.setGetAppInformation(true);
            return app;
        }else {
            return null;
        }
    }
    /**
     * 检测某个Service是否还存在
     */
    public static boolean isServiceExisted(Context context, String className) {
        // Compares class names across every entry getRunningServices returns; on recent Android
        // versions that list covers only the calling app's own services.
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> listInfo = am
                .getRunningServices(Integer.MAX_VALUE);
        if (listInfo.size() <= 0) {
            return false;
        }
        for (int i = 0; i < listInfo.size(); i++) {
            if (listInfo.get(i).service.getClassName().equals(className)) {
                // 判断名称
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    /**
     * Null gives false. An Activity counts as alive while not finishing, a Service while its own
     * class is in the running list, and an Application always. Any other Context type, including
     * wrappers, gives false.
     */
    public static boolean isContextExisted(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                if (((Activity)context).isFinishing() == false) {
                    return true;
                }
            }
            else if (context instanceof Service) {
                boolean isExisted = isServiceExisted(context, context.getClass().getName());
                if (isExisted == true) {
                    return true;
                }
            }
            else if (context instanceof Application) {
                return true;
            }
        }
        return false;
    }
    /**
     * Checks a theme zip against required file records fetched asynchronously: up to 100
     * DataRecord rows with state 0 and type 0. The listener gets "" when no file is missing and
     * none is extra; otherwise it gets a report. A query error is passed through jsonBmobException
     * instead.
     */
    public static void checkTheme(String zipPath,OnCheckThemeListener listener){
        BmobQuery<DataRecord> query = new BmobQuery<DataRecord>();
        query.setLimit(100);
        query.addWhereEqualTo("state", 0);
        query.addWhereEqualTo("type", 0);
        query.findObjects(new FindListener<DataRecord>() {
            @Override
            public void done(List<DataRecord> object, BmobException e) {
                String target;

                if (e == null) {
                    try {
                        ZipFile zip=new ZipFile(zipPath);
                        // getEntry("textures/") needs an explicit directory entry of that exact
                        // name, so the check depends on how the archive was built.
                        ZipEntry textures = zip.getEntry("textures/");
                        if (textures==null||textures.isDirectory()==false){
                            target="主题包最外层文件夹不是textures";
                        }else {
                            String error1="",error2="";
                            for (DataRecord up:
                                 object) {
                                // Each record names one required file relative to textures/. For
                                // each missing one, a line "name（message）" is added.
                                ZipEntry entry= zip.getEntry("textures/"+up.getName());
                                if (entry==null){
                                    error1+=up.getName()+"（"+up.getMessage()+"）"+"\n";
                                }
                            }
                            if (TextUtils.isEmpty(error1)==false){
                                error1="主题包文件错误：\n以下文件不存在：\n"+error1;
                            }
                            // Second pass: any entry that is neither one of the two allowed
                            // folders nor textures/<some record name> is listed as extra.
                            Enumeration<? extends ZipEntry> entries=zip.entries();
                            while(entries.hasMoreElements()){
                                ZipEntry entry=entries.nextElement();
                                String name=entry.getName();
                                Log.e("OYUTIL","name为"+name);
                                boolean isInclude=false;
                                for (DataRecord up:
                                        object) {
                                    if (name.equals("textures/")||name.equals("textures/extra/")){
                                        isInclude=true;
                                        break;
                                    }
                                    if (name.equals("textures/"+up.getName())){
                                        isInclude=true;
                                        break;
                                    }
                                }
                                if (isInclude==false){
                                    error2+=name+"\n";
                                }
                            }
                            if (error2.equals("")){
                            }else {
                                error2="\n以下为多余文件\n"+error2;
                            }
                            // Missing files come first, then extras, each list with its own
                            // heading.
                            target=error1+error2;

                        }


                    } catch (IOException io) {
                        target="读取压缩包失败,原因为"+io;
                    }
                } else {
                    target=jsonBmobException(e);
                }
                listener.onCheckTheme(target);
            }
        });
    }
    /**
     * Starts cls only when someone is logged in; otherwise isLogin has already shown a toast and
     * started login.
     */
    public void checkLogin(Context context,Class<?>  cls){
        if (this.isLogin(context)){
            Intent intent=new Intent(context,cls);
            context.startActivity(intent);
        }
    }
    /**
     * Has side effects when no user is present: a toast and a call to logInUser(context). So a
     * false result also means login has been started.
     */
    public boolean isLogin(Context context){
        UserManagement dx=UserManagement.getDx();
        if (dx.getUser()!=null){
            return true;
        }else {
            show("还没登录喵~");
            dx.logInUser(context);
        }
        return false;
    }
    /**
     * One OYUtil per distinct Context, found by a linear equals search.
     */
    private  static  List<OYUtil> contexts= new ArrayList<OYUtil>();
    private static OYUtil getGj(Context context){
        OYUtil util = null;
        for (OYUtil u:contexts
        ) {
            if (u.getContext().equals(context)){
                util=u;
                break;
            }
        }
        return util;
    }
    /**
     * Returns the cached instance for context or creates and stores one. The same context
     * therefore always gets the same Handler and DialogUtils.
     */
    public static OYUtil getdx(Context context){
        OYUtil util=getGj(context);
        if (util!=null){
            return util;
        }else {
            util=new OYUtil(context);
            contexts.add(util);
            return util;
        }
    }
    public Context getContext(){
        return this.context;
    }
    private Context context;
    private DialogUtils dialogUtils;
    /**
     * Private, so getdx is the only way in; the DialogUtils bound to this context is fetched once
     * here.
     */
    private OYUtil(Context context){
        this.context=context;
        dialogUtils=DialogUtils.getInstance(context);
    }
    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException. The back
     * arrow finishes that activity.
     */
    public void cshToolbar(Toolbar toolbar,String name){
        toolbar.setTitle(name);
        final AppCompatActivity activity=(AppCompatActivity)context;
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }
    /**
     * Clears only Glide's memory cache, leaving disk caches alone; Glide requires this call on the
     * main thread.
     */
    public void glideclear(){
        Glide.get(context).clearMemory();
    }
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that created this
     * OYUtil, which must have one. Codes: 7 dismiss and warn about background extraction; 8 obj is
     * Object[]{ImageView, Bitmap}, shown in the view; 601 progress text in obj; 603 show the
     * applying dialog; 604 success; 606 failure text in obj.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 7:
                    dialogUtils.dis();
                    show("主题应用成功,但背景解压失败\n可能是禁止了我们的内存写入权限所导致");
                    break;
                case 8:
                    Object[] objects=(Object[])msg.obj;
                    ImageView imageView=(ImageView)objects[0];
                    Bitmap bitmap=(Bitmap)objects[1];
                    imageView.setImageBitmap(bitmap);
                    break;
                case 601:
                    dialogUtils.setMessage("正在解压"+msg.obj.toString());
                    break;
                case 603:
                    dialogUtils.dialogj1("","正在应用中,请稍等");
                    break;
                case 604:
                    dialogUtils.dis();
                    show("应用成功");
                    break;
                case 606:
                    dialogUtils.dis();
                    show("应用失败"+msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Opens PostDetailedActivity with the post id under the extra key "id".
     */
    public void tieziIntent(String id){
        Intent intent=new Intent(context, PostDetailedActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
    /**
     * Returns true only when the duel app has a launch intent and its versionCode is at least
     * 300102. An older build, such as 300101, gets a toast and the download dialog; a missing app
     * gets the isDownloadygo prompt. Every other path returns false.
     */
    public boolean isygo(){
        Intent intent=IntentUtil.getAppIntent(context,"cn.garymb.ygomobile");
        if (intent!=null){
            try{
                PackageInfo info=context.getPackageManager().getPackageInfo("cn.garymb.ygomobile",0);
                // The two conditions together are a greater-or-equal test.
                if (info.versionCode>300102||info.versionCode==300102){
                    return true;
                }else {
                    show("YGOMobile版本过老,请下载最新版本");
                    OYDialogUtils.dialogDygo(context);
                }
            }catch (PackageManager.NameNotFoundException e){
                show("获取决斗软件信息失败,原因为"+e);
            }
        }else {
            isDownloadygo();
        }
        return false;
    }
    /**
     * key is appended raw after the already-encoded URL. Any exception from startActivity, such as
     * no app handling the scheme, gives false.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
    /**
     * Two-button prompt: cancel only dismisses, and confirm dismisses and then opens the download
     * dialog from OYDialogUtils.
     */
    public void isDownloadygo(){
        final DialogUtils dialogUtils=DialogUtils.getInstance(context);
        View[] view=dialogUtils.dialogt("","未下载决斗软件呢,是否去下载呢？");
        Button bn=(Button)view[0];
        Button bp=(Button)view[1];
        bn.setText("取消");
        bp.setText("去吧");
        bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtils.dis();
            }
        });
        bp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtils.dis();
                OYDialogUtils.dialogDygo(context);
            }
        });
    }
    /**
     * Applies the theme archive token by extracting it into the current ygo path, but only when
     * the duel app has a launch intent; otherwise the download prompt is shown.
     */
    public void yyzt(Context context,String token){
        if (IntentUtil.getAppIntent(context,"cn.garymb.ygomobile")!=null){
            String path = SharedPreferenceUtil.getYgopath();
            yyzt(context,path, token);
        }else {
            isDownloadygo();
        }
    }
    private void yyzt(final Context context,final String path, final String token){
        // An empty archive or target path stops here with a toast before any extraction starts.
        if (TextUtils.isEmpty(token)){
            show("主题不存在");
            return;
        }
        if (TextUtils.isEmpty(path)){
            show("解压路径为空");
            return;
        }
        // Every listener callback is turned into a Handler message, so dialog and toast updates
        // run on the Handler's thread whichever thread reports progress.
        new DecompressionZipThread(context, token, path, new OnUnZipListener() {
            @Override
            public void onReady() {
                handler.sendEmptyMessage(603);
            }

            @Override
            public void onPathProgress(String s) {
                HandlerUtil.sendMessage(handler,601,s);
            }

            @Override
            public void onUnZipOk() {
                handler.sendEmptyMessage(604);
            }

            @Override
            public void onUnZipException(String s) {
                HandlerUtil.sendMessage(handler,606,s);
            }
        });
    }
    /**
     * Passes manu straight through and the negation of backinstall as the second argument of
     * Beta.checkUpgrade.
     */
    public void checkUpdate(boolean manu,boolean backinstall){
        Beta.checkUpgrade(manu, !backinstall);
    }
    public String setTouxiang(ImageView imageView,MyUser myUser){
        String touxiang = "";
        if (myUser!=null){
            BmobFile avatar = myUser.getavatar();
            if (avatar!=null){
                touxiang=avatar.getFileUrl();
                setAvatar(touxiang,imageView);
            }else {
                // When no avatar is set, the email must not be null, or indexOf throws.
                String user=myUser.getEmail();

                if (user.indexOf("@qq.com")!=-1){
                    user=user.substring(0, user.indexOf("@qq.com"));
                    touxiang="http://q1.qlogo.cn/g?b=qq&nk=" + user + "&s=100&t=999";
                    setAvatar(touxiang,imageView);
                }else {
                    imageView.setImageResource(R.drawable.lt_tx);
                }}
        }else {
            imageView.setImageResource(R.drawable.lt_tx);
        }
        return touxiang;
    }
    public boolean isservicerun(String service){
        ActivityManager mActivityManager = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services are checked, unlike isServiceExisted, which asks for
        // Integer.MAX_VALUE.
        List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(30);
        for(int i = 0; i < mServiceList.size(); i++)
        {
            if (mServiceList.get(i).service.getClassName().toString().equals(service))
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Shares an image Uri; a null uri does nothing. Subject and text are added only when
     * non-empty. A non-empty info wraps the intent in a chooser with that title; otherwise the
     * intent is started directly.
     */
    public void ydkfx(String info,String message,String text,Uri uri) {
        if (uri == null) {
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/jpg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if (message != null && !"".equals(message)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, message);
        }
        if (text != null && !"".equals(text)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (info!=null&&"".equals(info)==false){
            context.startActivity(Intent.createChooser(shareIntent, info));
        }else {
            context.startActivity(shareIntent);
        }
    }
    /**
     * Formats a byte count. k is whole kilobytes and j whole megabytes. Below 1 MB the result is k
     * + "K", e.g. 500000 gives "488K"; under 1024 bytes it gives "0K".
     */
    public String fileDx(int bt){
        String size="";
        int rank=0;
        int k=bt/1024;
        int j=k/1024;
        if (j<1){
            rank=0;
        }else{
            rank=1;
        }
        if (rank==0){
            //拿到是多少k
            size=k%1024+"K";
        }else{
            //拿到的是多少M
            size=""+k%1024;
            int a=size.length();
            switch (a){
                case 1:size="00"+size;break;
                case 2:size="0"+size;break;
            }
            size=j+"."+size.substring(0,2)+"M";
        }
        return size;
    }
    /**
     * Sets the ISNav loader used for every image the picker shows to a plain Glide load with no
     * options.
     */
    public void getPicConfig(){
        // 自定义图片加载器
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
    }
    /**
     * Nothing is loaded when getImageXs() returns IMAGE_NO or url is empty; the view keeps its
     * previous content.
     */
    public void tuxian(String url,ImageView imageView){
        if (SharedPreferenceUtil.getImageXs()!=SharedPreferenceUtil.IMAGE_NO){
            if (!TextUtils.isEmpty(url)){
                // URLs starting with a prefix from lastFileUrlList are rewritten to the current
                // host before loading.
                url=getCurrentBmobFileUrl(url);
                Glide.with(context).load(Uri.parse(url)).apply(glideOption).into(imageView);
            }
        }

    }
    /**
     * A null BmobFile does nothing; otherwise the call goes to the URL overload with its display
     * setting and empty checks.
     */
    public void tuxian(BmobFile bmobFile,ImageView imageView){
        if (bmobFile!=null){
            tuxian(bmobFile.getFileUrl(),imageView);
        }

    }
    public void setAvatar(BmobFile bmobFile,ImageView imageView){
        if (bmobFile!=null){
            setAvatar(bmobFile.getFileUrl(),imageView);
        }
    }
    /**
     * Loads an avatar, honouring the IMAGE_NO setting and skipping empty URLs or a null context.
     */
    public void setAvatar(String file,ImageView imageView){
        if (SharedPreferenceUtil.getImageXs()!=SharedPreferenceUtil.IMAGE_NO){
            if (!TextUtils.isEmpty(file)){
                if (context!=null){
                    if (context instanceof Activity){
                        // Glide.with throws on a destroyed Activity, so loading is skipped then.
                        // Non-Activity contexts load without this check.
                        if(!((Activity) context).isDestroyed()){
                            file=getCurrentBmobFileUrl(file);
                            Glide.with(context).asBitmap().load(Uri.parse(file)).apply(avatarGlideOption).into(imageView);
                        }

                    }else {
                        file=getCurrentBmobFileUrl(file);
                        Glide.with(context).asBitmap().load(Uri.parse(file)).apply(avatarGlideOption).into(imageView);
                    }

                }
            }
        }
    }
    /**
     * new BigDecimal(double) takes the exact binary value, so HALF_UP rounds that value. 1.5 at
     * scale 0 gives 2.0, but 2.675 at scale 2 gives 2.67, since the stored double is just below
     * 2.675.
     */
    public double    formatDouble( double num, int newscale  ) {
        BigDecimal b =new BigDecimal(num);
        num = b.setScale( newscale, BigDecimal.ROUND_HALF_UP).doubleValue();  //四舍五入
        return num;
    }
    /**
     * Like snackExceptionToast, but the dialog body is jsonBmobException(e), which is "" for a
     * null e. The copy button copies that text through fzMessage.
     */
    public void toastBmobException(View view,final String message, final BmobException e) {
        SnackbarUtil.ShortSnackbar(view,message,SnackbarUtil.white,SnackbarUtil.red).setActionTextColor(Color.parseColor("#000000")).setAction("查看原因", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String j = jsonBmobException(e);
                Button button = dialogUtils.dialogt1(message, j);
                button.setText("复制错误原因");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fzMessage(j);
                        dialogUtils.dis();
                    }
                });
            }
        }).show();
    }
    /**
     * Uses this instance's context and the single-text setText of ClipboardManager, unlike
     * copyMessage, which builds ClipData.
     */
    public void fzMessage(String token){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(token);
    }

    /**
     * Instance form of closeKeyboard; the context must be an Activity, or the cast throws.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) context).getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
