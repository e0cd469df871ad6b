/*
 * Robolectric tests of MainActivity's home page: the announcement bar, the ad banner, the feature
 * grid and full module list, recommended apps read from a web page, and the paged news list with
 * admin edit and delete. Each test saves rows with TestSupport.save, opens the activity through
 * start, waits for the views to fill, then clicks and checks the started intents, dialogs and
 * stored rows. setUp resets two lists on the OtherAppManagement instance and starts a fresh
 * MockWebServer for each test, and tearDown shuts it down.
 */
package com.selvitia.feihua;

import static com.selvitia.feihua.TestSupport.dialog;
import static com.selvitia.feihua.TestSupport.frames;
import static com.selvitia.feihua.TestSupport.idle;
import static com.selvitia.feihua.TestSupport.item;
import static com.selvitia.feihua.TestSupport.save;
import static com.selvitia.feihua.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvitia.feihua.BmobTable.GongGao;
import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.BmobTable.Tiezi;
import com.selvitia.feihua.BmobTable.ZiXun;
import com.selvitia.feihua.bean.table.OtherApp;
import com.selvitia.feihua.ui.activity.MainActivity;
import com.selvitia.feihua.ui.activity.ModuleListActivity;
import com.selvitia.feihua.ui.activity.PaibiaoActivity;
import com.selvitia.feihua.ui.activity.PostDetailedActivity;
import com.selvitia.feihua.ui.activity.ResourceUpdateActivity;
import com.selvitia.feihua.ui.activity.ThemeListActivity;
import com.selvitia.feihua.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The home page (主页) of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h3000dp")
public class HomePageTest {
    /**
     * A new server per test; only the recommended-app test enqueues a response, and its URL is
     * stored as that app's address.
     */
    private MockWebServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.newStart();
        // Both lists are set to null by field name on the shared instance, so each test starts
        // with them unset.
        TestSupport.set(com.selvitia.feihua.util.OtherAppManagement.getInstance(), "otherAppList", null);
        TestSupport.set(com.selvitia.feihua.util.OtherAppManagement.getInstance(), "getInfoOtherAppList", null);
        SharedPreferenceUtil.setFirstStart(false);
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private View header() {
        return activity.findViewById(R.id.zy_gg).getRootView().findViewById(R.id.zy_ggli).getRootView();
    }

    /**
     * Builds MainActivity through its whole lifecycle and lets pending work settle before the test
     * looks at it.
     */
    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
    }

    private GongGao notice(String title, String content) {
        GongGao g = new GongGao();
        g.setBiaoti(title);
        g.setNeirong(content);
        return save(g);
    }

    @Test
    public void announcementsRotateNewestFirstAndATapShowsOne() throws Exception {
        notice("老公告", "旧的内容");
        notice("新公告", "新的内容");
        start();
        TextView bar = activity.findViewById(R.id.zy_gg);
        // The bar's container becomes visible once the notices have loaded, so the test waits for
        // that first.
        TestSupport.waitFor(() -> activity.findViewById(R.id.zy_ggli).getVisibility() == View.VISIBLE);
        // Robolectric's main looper clock moves forward 50 ms here, which runs only the work due
        // in that time; the newest notice must be showing.
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("新公告", bar.getText().toString());
        bar.performClick();
        assertTrue(texts(dialog()).contains("新的内容"));
        // Moving the clock 5 s ahead turns the bar to the older notice.
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("老公告", bar.getText().toString());
    }

    @Test
    public void bannerShowsHomeAdsAndOpensTheirLink() throws Exception {
        GuangGao ad = new GuangGao();
        ad.setGg_name("比赛");
        // The first two ads share these field values (1 and 0) and appear in the banner; the
        // third, with 3 and 3, is left out, so the pager counts 2.
        ad.setGg_yc(1);
        ad.setGg_lx(0);
        ad.setGg_wz("https://match.example/");
        save(ad);
        GuangGao second = new GuangGao();
        second.setGg_yc(1);
        second.setGg_lx(0);
        second.setGg_wz("https://match.example/");
        save(second);
        GuangGao other = new GuangGao();
        other.setGg_yc(3);
        other.setGg_lx(3);
        save(other);
        Tiezi post = new Tiezi();
        post.setImage(new java.util.ArrayList<>());
        ZiXun news = new ZiXun();
        news.setZs_message(save(post));
        save(news);
        start();
        LinearLayout board = activity.findViewById(R.id.llAdvertiseBoard);
        // The board holds a single child, the banner, once it has been built.
        TestSupport.waitFor(() -> board.getChildCount() == 1);
        frames();
        androidx.viewpager.widget.ViewPager pager = board.findViewById(R.id.vpAdvertise);
        assertEquals(2, pager.getAdapter().getCount());
        pager.findViewById(R.id.ivAdvertise).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://match.example/", open.getDataString());
        // It turns every 3 s, also after the news below it has loaded.
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.zx_rec)).getAdapter().getItemCount() == 2);
        long start = System.currentTimeMillis();
        // Polls for up to 7 s of real time, running the looper every 50 ms, and stops as soon as
        // the pager leaves page 0, giving a 3 s turn two chances to happen.
        while (System.currentTimeMillis() - start < 7000 && pager.getCurrentItem() == 0) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void featureGridOpensScreensAndLinksAndMoreShowsAllModules() throws Exception {
        start();
        RecyclerView grid = activity.findViewById(R.id.rv_other);
        // The grid shows 8 entries: the first five open these screens in order, and entry 5 opens
        // a web address.
        assertEquals(8, grid.getAdapter().getItemCount());
        Class<?>[] screens = {ResourceUpdateActivity.class, ThemeListActivity.class, PaibiaoActivity.class,
                com.raltevan.CardGroupManagement.D5.class, com.msk86.ygoroid.YGOActivity.class};
        for (int i = 0; i < screens.length; i++) {
            item(grid, i).performClick();
            // Each getNextStartedActivity call takes one intent from the queue, so each check sees
            // only the intent of its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        item(grid, 5).performClick();
        assertEquals("https://ygo233.com", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.ll_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModuleListActivity.class.getName(), more.getComponent().getClassName());
        ModuleListActivity list = Robolectric.buildActivity(ModuleListActivity.class, more).setup().get();
        RecyclerView all = list.findViewById(R.id.rv_list);
        // The full module list has 10 entries, and the last one, index 9, opens a forum address.
        assertEquals(10, all.getAdapter().getItemCount());
        item(all, 9).performClick();
        assertEquals("http://bbs.newwise.com/forum-8-1.html", shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void recommendedAppsAreReadFromTheirPageAndShowTheirInfo() throws Exception {
        // The served page supplies the app's name from its title and the version from the first
        // breadcrumb item. That item, "1.2 build 12)", is shown in the dialog as "1.2（12）" next to
        // the update description.
        server.enqueue(new MockResponse().setBody("<html><head><title>决斗助手</title></head><body>"
                + "<ul class=\"breadcrumb\"><li>版本：1.2 build 12)</li><li>2026-12-01</li></ul>"
                + "<div class=\"update-description\">修复问题</div><div id=\"description\">好用的工具</div>"
                + "<div class=\"span12\"><img src=\"\"></div></body></html>"));
        OtherApp app = new OtherApp();
        app.setState(1);
        app.setOrder(1);
        app.setAppUrl(server.url("/app").toString());
        save(app);
        OtherApp hidden = new OtherApp();
        hidden.setState(0);
        // State 0 keeps this app out of the list, so only one row shows.
        hidden.setAppUrl("http://127.0.0.1:1/none");
        save(hidden);
        start();
        // The progress bar is hidden once loading has finished.
        TestSupport.waitFor(() -> activity.findViewById(R.id.pb_app).getVisibility() == View.GONE);
        RecyclerView apps = activity.findViewById(R.id.rv_app_list);
        assertEquals(1, apps.getAdapter().getItemCount());
        assertTrue(texts(item(apps, 0)).contains("决斗助手"));
        item(apps, 0).performClick();
        assertTrue(texts(dialog()).contains("1.2（12）"));
        assertTrue(texts(dialog()).contains("修复问题"));
        dialog().findViewById(R.id.tv_download).performClick();
        assertEquals(app.getAppUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void newsShowTenAPageLoadMoreAndOpenTheirPost() throws Exception {
        Tiezi post = new Tiezi();
        post.settitle("赛事报道");
        post.setImage(new java.util.ArrayList<>());
        save(post);
        for (int i = 1; i <= 12; i++) {
            ZiXun z = new ZiXun();
            z.setZs_title("资讯" + i);
            z.setZs_message(post);
            save(z);
        }
        start();
        RecyclerView news = activity.findViewById(R.id.zx_rec);
        // The header is row 0; the first page of 10 fills the screen, so the next page loads.
        TestSupport.waitFor(() -> news.getAdapter().getItemCount() == 13);
        assertTrue(texts(item(news, 1)).contains("资讯12"));
        assertTrue(texts(item(news, 10)).contains("资讯3"));
        assertTrue(texts(item(news, 12)).contains("资讯1"));
        // A news row opens PostDetailedActivity with the linked post's objectId in "id".
        item(news, 1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(post.getObjectId(), open.getStringExtra("id"));
    }

    @Test
    public void adminLongPressEditsAndDeletesNews() throws Exception {
        // Type 1 with true gives the acting user the rights that make the long-press menu offer
        // editing.
        TestSupport.user("admin", 1, true);
        Tiezi post = new Tiezi();
        post.settitle("帖子");
        save(post);
        ZiXun z = new ZiXun();
        z.setZs_title("旧标题");
        z.setZs_message(post);
        save(z);
        start();
        RecyclerView news = activity.findViewById(R.id.zx_rec);
        item(news, 1).performLongClick();
        android.widget.ListView options = TestSupport.find(dialog().getWindow().getDecorView(), android.widget.ListView.class, null);
        shadowOf(options).populateItems();
        // Menu row 0 opens a dialog with one EditText and one Button for the new title.
        shadowOf(options).performItemClick(0);
        ((android.widget.EditText) TestSupport.find(dialog().getWindow().getDecorView(), android.widget.EditText.class, null)).setText("新标题");
        TestSupport.find(dialog().getWindow().getDecorView(), android.widget.Button.class, null).performClick();
        idle();
        // The stored row is read back, and the assertion runs inside the callback once the
        // following idle has run it.
        new cn.bmob.v3.BmobQuery<ZiXun>().getObject(z.getObjectId(), new cn.bmob.v3.listener.QueryListener<ZiXun>() {
            @Override
            public void done(ZiXun stored, cn.bmob.v3.exception.BmobException e) {
                assertEquals("新标题", stored.getZs_title());
            }
        });
        idle();

        item(news, 1).performLongClick();
        options = TestSupport.find(dialog().getWindow().getDecorView(), android.widget.ListView.class, null);
        shadowOf(options).populateItems();
        // Menu row 2 deletes the item, leaving only the header row, so the count drops to 1.
        shadowOf(options).performItemClick(2);
        idle();
        TestSupport.waitFor(() -> news.getAdapter().getItemCount() == 1);
        assertEquals(1, news.getAdapter().getItemCount());
    }
}
