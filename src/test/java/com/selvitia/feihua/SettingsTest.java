/*
 * Robolectric tests for the settings list in MainActivity's drawer and for the admin screens it
 * opens. They check which activity each row starts, which service a row starts and stops, what the
 * settings screens store in preferences, and which rows reach the Bmob tables. Every test begins
 * from TestSupport.newStart(), so no user or login listener is left over from an earlier test.
 * settings() builds MainActivity and navigates to the settings fragment, and opened() then takes
 * started activities from that same MainActivity. Rows written through Bmob are read back by
 * stored(), and the Gallery provider answers picture picks with a real file path.
 */
package com.selvitia.feihua;

import static com.selvitia.feihua.TestSupport.dialog;
import static com.selvitia.feihua.TestSupport.find;
import static com.selvitia.feihua.TestSupport.idle;
import static com.selvitia.feihua.TestSupport.item;
import static com.selvitia.feihua.TestSupport.save;
import static com.selvitia.feihua.TestSupport.texts;
import static com.selvitia.feihua.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.selvitia.feihua.BmobTable.GongGao;
import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.BmobTable.Tiezi;
import com.selvitia.feihua.BmobTable.ZiXun;
import com.selvitia.feihua.service.MainService;
import com.selvitia.feihua.ui.activity.AnnouncementAddActivity;
import com.selvitia.feihua.ui.activity.AnnouncementManagementActivity;
import com.selvitia.feihua.ui.activity.BannerAddActivity;
import com.selvitia.feihua.ui.activity.BannerManagementActivity;
import com.selvitia.feihua.ui.activity.FileSelectActivity;
import com.selvitia.feihua.ui.activity.MainActivity;
import com.selvitia.feihua.ui.activity.PostTypeAddActivity;
import com.selvitia.feihua.ui.activity.PushManagementActivity;
import com.selvitia.feihua.ui.activity.SettingPathActivity;
import com.selvitia.feihua.ui.activity.SettingSwitchActivity;
import com.selvitia.feihua.ui.activity.TeamToastListActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/** The settings list and the screens it opens, and the admin screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SettingsTest {

    /** The gallery's answer to ACTION_PICK: the picked picture's file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * The file path the next query returns; each test sets it before sending a pick result,
         * and every query answers with it whatever URI is asked.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded, so queries to its authority
            // are routed here.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: the cursor always has the one DATA
            // column and one row, so a screen reading DATA from the first row gets path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG picture.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not exercised by these tests: insert returns no URI, and delete and
            // update report zero rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Set by settings(); opened() reads this instance's queue of started activities, so opened()
     * only works after settings() has run.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static state between tests, so the signed-in user and login listeners
        // are reset before any screen is built.
        TestSupport.newStart();
        // Marks the first start as done before MainActivity is created in settings().
        SharedPreferenceUtil.setFirstStart(false);
    }

    private RecyclerView settings() {
        // setup() runs create, start and resume, so the drawer menu exists for the navigation call
        // below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_main)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        // Runs the fragment transaction the navigation posted, so the settings fragment is
        // attached before it is searched for.
        idle();
        // get() on the Optional fails the test if no SettingFragment was attached by the
        // navigation.
        RecyclerView list = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.selvitia.feihua.ui.fragment.SettingFragment).findFirst().get()
                .getView().findViewById(R.id.rv_list);
        // Lets the RecyclerView lay out its rows; item() needs a view holder bound at each
        // position.
        TestSupport.frames();
        return list;
    }

    private String opened() {
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // screen started, and null once none is left; the assertNull checks use this to prove a
        // click started exactly one screen.
        Intent i = shadowOf(main).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void settingsListOpensItsScreensAndFollowsLoginAndLogout() throws Exception {
        RecyclerView list = settings();
        // A logged-out user sees four rows: 0 team list, 1 service dialog, 2 switches, 3 paths.
        assertEquals(4, list.getAdapter().getItemCount());
        item(list, 0).performClick();
        assertEquals(TeamToastListActivity.class.getName(), opened());
        item(list, 2).performClick();
        assertEquals(SettingSwitchActivity.class.getName(), opened());
        item(list, 3).performClick();
        assertEquals(SettingPathActivity.class.getName(), opened());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        // Row 1 shows a dialog instead of a screen. The empty loop above drained the
        // started-service queue, so the next entry there can only come from pressing "开启".
        item(list, 1).performClick();
        find(dialog().getWindow().getDecorView(), Button.class, "开启").performClick();
        assertEquals(MainService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        item(list, 1).performClick();
        find(dialog().getWindow().getDecorView(), Button.class, "关闭").performClick();
        // "关闭" is expected to stop the same service, read from the stopped-service queue.
        assertEquals(MainService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        // An admin logging in gets the admin entries; positions still open the right screens.
        TestSupport.user("admin", 1, true);
        // The login reaches the list through its listener; the frames let it rebind with the admin
        // rows.
        TestSupport.frames();
        // An admin sees nine rows; rows 0 to 3 are unchanged and 4 to 8 are the admin entries.
        assertEquals(9, list.getAdapter().getItemCount());
        item(list, 3).performClick();
        assertEquals(SettingPathActivity.class.getName(), opened());
        // Nothing else was queued, so the click on row 3 started one screen only.
        assertNull(opened());
        // Row 6 opens a dialog rather than a screen and is exercised in
        // adminAddsNewsLinkedToAPost.
        item(list, 4).performClick();
        assertEquals(PostTypeAddActivity.class.getName(), opened());
        item(list, 5).performClick();
        assertEquals(PushManagementActivity.class.getName(), opened());
        item(list, 7).performClick();
        assertEquals(AnnouncementManagementActivity.class.getName(), opened());
        item(list, 8).performClick();
        assertEquals(BannerManagementActivity.class.getName(), opened());
        // Logging out through the UserManagement singleton must shrink the list back to the four
        // basic rows.
        com.selvitia.feihua.Management.UserManagement.getDx().logOutUser();
        TestSupport.frames();
        assertEquals(4, list.getAdapter().getItemCount());
        item(list, 3).performClick();
        assertEquals(SettingPathActivity.class.getName(), opened());
        // After the logout, row 3 again starts one screen only.
        assertNull(opened());
    }

    @Test
    public void teamListSwitchesAndPathsAreStored() throws Exception {
        // Two names are added through the name field and the add button, then the one at position
        // 0 is removed by a long click.
        TeamToastListActivity teams = Robolectric.buildActivity(TeamToastListActivity.class).setup().get();
        ((EditText) teams.findViewById(R.id.tl_name)).setText("猫猫队");
        teams.findViewById(R.id.tl_add).performClick();
        ((EditText) teams.findViewById(R.id.tl_name)).setText("狗狗队");
        teams.findViewById(R.id.tl_add).performClick();
        ListView names = teams.findViewById(R.id.tl_list);
        // The shadow has to create the item views before the long-click listener can be given a
        // position.
        shadowOf(names).populateItems();
        names.getOnItemLongClickListener().onItemLongClick(names, null, 0, 0);
        File file = new File(android.os.Environment.getExternalStorageDirectory() + "/ourygo/TeamList.txt");
        // After removing "猫猫队", the file holds only the remaining name, "狗狗队".
        assertEquals("狗狗队", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        SettingSwitchActivity switches = Robolectric.buildActivity(SettingSwitchActivity.class).setup().get();
        ((Switch) switches.findViewById(R.id.sw_scwz)).setChecked(true);
        ((Spinner) switches.findViewById(R.id.sp_imagexs)).setSelection(SharedPreferenceUtil.IMAGE_NO);
        // Spinner selection callbacks are posted to the main looper; idling runs them before the
        // preferences are read.
        idle();
        assertTrue(SharedPreferenceUtil.getKgUploadLocation());
        assertEquals(SharedPreferenceUtil.IMAGE_NO, SharedPreferenceUtil.getImageXs());

        SettingPathActivity paths = Robolectric.buildActivity(SettingPathActivity.class).setup().get();
        paths.findViewById(R.id.tv_ygopath).performClick();
        Intent pick = shadowOf(paths).getNextStartedActivityForResult().intent;
        // The path screen opens FileSelectActivity and passes the kind of pick in the "lx" extra.
        assertEquals(FileSelectActivity.TYPE_PATH, pick.getIntExtra("lx", -1));
        // The picked path comes back with FileSelectActivity.TYPE_PATH as the result code and the
        // path in the "path" extra; the screen stores it and shows it in the clicked view.
        shadowOf(paths).receiveResult(pick, FileSelectActivity.TYPE_PATH, new Intent().putExtra("path", "/sdcard/ygo/"));
        assertEquals("/sdcard/ygo/", SharedPreferenceUtil.getYgopath());
        assertEquals("/sdcard/ygo/", ((TextView) paths.findViewById(R.id.tv_ygopath)).getText().toString());
        paths.findViewById(R.id.tv_cdbpath).performClick();
        pick = shadowOf(paths).getNextStartedActivityForResult().intent;
        // The database pick is answered the same way, with TYPE_CDB as the result code.
        shadowOf(paths).receiveResult(pick, FileSelectActivity.TYPE_CDB, new Intent().putExtra("path", "/sdcard/my.cdb"));
        assertEquals("/sdcard/my.cdb", SharedPreferenceUtil.getCdbpath());
    }

    @Test
    public void adminAddsNewsLinkedToAPost() throws Exception {
        // The admin logs in before settings() builds the list, so row 6, the news entry, exists.
        TestSupport.user("admin", 1, true);
        Tiezi post = new Tiezi();
        post.settitle("周末比赛");
        // The saved post is the one the news dialog lists for linking.
        save(post);
        RecyclerView list = settings();
        item(list, 6).performClick();
        // The title goes into the first EditText of the news dialog, and its first Button confirms
        // it.
        find(dialog().getWindow().getDecorView(), EditText.class, null).setText("比赛通知");
        find(dialog().getWindow().getDecorView(), Button.class, null).performClick();
        // Idling lets the next dialog, the list of posts, appear; dialog() always returns the
        // latest one shown.
        idle();
        ListView posts = find(dialog().getWindow().getDecorView(), ListView.class, null);
        shadowOf(posts).populateItems();
        // Position 0 is the only post saved above; clicking it saves the news item linked to it.
        shadowOf(posts).performItemClick(0);
        idle();
        assertEquals("添加成功", toast());
        List<ZiXun> news = new ArrayList<>();
        // Reads back every ZiXun row; the callback is delivered when the looper idles below.
        new BmobQuery<ZiXun>().findObjects(new FindListener<ZiXun>() {
            @Override
            public void done(List<ZiXun> l, BmobException e) {
                news.addAll(l);
            }
        });
        idle();
        assertEquals("比赛通知", news.get(0).getZs_title());
        // The news item points at the post by object id.
        assertEquals(post.getObjectId(), news.get(0).getZs_message().getObjectId());
    }

    @Test
    public void announcementsAreAddedEditedAndDeleted() throws Exception {
        AnnouncementAddActivity add = Robolectric.buildActivity(AnnouncementAddActivity.class).setup().get();
        add.findViewById(R.id.ggadd_add).performClick();
        // Pressing add with empty title and content only shows a toast and saves nothing.
        assertEquals("信息未填完整", toast());
        ((EditText) add.findViewById(R.id.ggadd_bt)).setText("停服公告");
        ((EditText) add.findViewById(R.id.ggadd_nr)).setText("今晚维护");
        add.findViewById(R.id.ggadd_add).performClick();
        idle();
        // A successful save finishes the add screen.
        assertTrue(add.isFinishing());

        AnnouncementManagementActivity manage = Robolectric.buildActivity(AnnouncementManagementActivity.class).setup().get();
        // Lets the announcement query deliver its rows before the list is read.
        idle();
        manage.findViewById(R.id.gl_addgg).performClick();
        assertEquals(AnnouncementAddActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        ListView list = manage.findViewById(R.id.gl_gglb);
        shadowOf(list).populateItems();
        assertTrue(texts(list).contains("停服公告"));
        // Clicking the title of row 0 opens an edit dialog with one EditText and a confirm Button.
        list.getChildAt(0).findViewById(R.id.gg_bt).performClick();
        find(dialog().getWindow().getDecorView(), EditText.class, null).setText("维护公告");
        find(dialog().getWindow().getDecorView(), Button.class, null).performClick();
        idle();
        // The new title is saved to the table and the dialog is closed.
        assertEquals("维护公告", stored(GongGao.class).get(0).getBiaoti());
        assertFalse(TestSupport.dialogShowing());
        // The item views are populated again so the new title is read from the refreshed adapter.
        shadowOf(list).populateItems();
        assertTrue(texts(list).contains("维护公告"));

        list.getChildAt(0).findViewById(R.id.gg_delgg).performClick();
        // Deleting asks for confirmation with "确定" before the row is removed.
        find(dialog().getWindow().getDecorView(), Button.class, "确定").performClick();
        idle();
        assertTrue(stored(GongGao.class).isEmpty());
        assertFalse(TestSupport.dialogShowing());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> stored(Class<T> c) {
        List<T> out = new ArrayList<>();
        if (c == GongGao.class) new BmobQuery<GongGao>().findObjects(new FindListener<GongGao>() {
            @Override
            public void done(List<GongGao> l, BmobException e) {
                out.addAll((List<T>) l);
            }
        });
        else new BmobQuery<GuangGao>().findObjects(new FindListener<GuangGao>() {
            @Override
            public void done(List<GuangGao> l, BmobException e) {
                out.addAll((List<T>) l);
            }
        });
        idle();
        return out;
    }

    @Test
    public void bannersAreAddedWithAPictureReplacedCopiedAndDeleted() throws Exception {
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Gallery.path = CommunityTestPictures.png("banner.png").getAbsolutePath();
        BannerAddActivity add = Robolectric.buildActivity(BannerAddActivity.class).setup().get();
        add.findViewById(R.id.ggadd_tp).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The activity result carries only a content URI; the screen looks it up and gets
        // Gallery.path from the DATA column.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ((EditText) add.findViewById(R.id.ggadd_name)).setText("夏季赛");
        ((EditText) add.findViewById(R.id.ggadd_lj)).setText("https://match.example/");
        ((Spinner) add.findViewById(R.id.ggadd_yc)).setSelection(1);
        ((Spinner) add.findViewById(R.id.ggadd_lx)).setSelection(0);
        // Runs the posted spinner callbacks so both selections are taken before adding.
        idle();
        add.findViewById(R.id.ggadd_add).performClick();
        idle();
        assertEquals("添加成功", toast());
        GuangGao saved = stored(GuangGao.class).get(0);
        assertEquals(Integer.valueOf(1), saved.getGg_yc());
        // The stored picture's URL ends with the picked file's name, which shows the Gallery path
        // was uploaded.
        assertTrue(saved.getGg_tp().getFileUrl().endsWith("banner.png"));

        BannerManagementActivity manage = Robolectric.buildActivity(BannerManagementActivity.class).setup().get();
        idle();
        ListView list = manage.findViewById(R.id.gl_gglb);
        shadowOf(list).populateItems();
        assertTrue(texts(list).contains("夏季赛"));
        // The copy-link button of row 0 puts the banner's link on the clipboard.
        list.getChildAt(0).findViewById(R.id.gg_fzlj).performClick();
        ClipboardManager clip = (ClipboardManager) manage.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://match.example/", clip.getText().toString());

        // A new path makes the replacement pick return a different file, so the check below can
        // tell the pictures apart.
        Gallery.path = CommunityTestPictures.png("banner2.png").getAbsolutePath();
        list.getChildAt(0).findViewById(R.id.gg_tp).performClick();
        pick = shadowOf(manage).getNextStartedActivityForResult().intent;
        shadowOf(manage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        idle();
        assertEquals("替换图片成功", toast());
        assertTrue(stored(GuangGao.class).get(0).getGg_tp().getFileUrl().endsWith("banner2.png"));

        // Deleting also asks for "确定"; afterwards the table is empty.
        list.getChildAt(0).findViewById(R.id.gg_del).performClick();
        find(dialog().getWindow().getDecorView(), Button.class, "确定").performClick();
        idle();
        assertEquals("删除成功", toast());
        assertTrue(stored(GuangGao.class).isEmpty());

        // A banner whose display, link and content types were never set is listed too.
        GuangGao bare = new GuangGao();
        bare.setGg_name("未设置");
        TestSupport.save(bare);
        // A new screen is built so that the list is loaded again and includes the bare row.
        manage = Robolectric.buildActivity(BannerManagementActivity.class).setup().get();
        idle();
        list = manage.findViewById(R.id.gl_gglb);
        shadowOf(list).populateItems();
        assertTrue(texts(list).contains("未设置"));
    }

    @Test
    public void pushIsSentToAllAndReachesTheAppsReceiver() {
        PushManagementActivity push = Robolectric.buildActivity(PushManagementActivity.class).setup().get();
        push.findViewById(R.id.push_push).performClick();
        // Pressing push with title and message empty only shows a toast.
        assertEquals("信息未填完整", toast());
        ((EditText) push.findViewById(R.id.push_title)).setText("新版本");
        ((EditText) push.findViewById(R.id.push_message)).setText("快来更新");
        ((EditText) push.findViewById(R.id.push_uri)).setText("https://app.example/");
        push.findViewById(R.id.push_push).performClick();
        idle();
        assertEquals("推送成功", toast());
        // The push is expected as the application's first broadcast, with the push action and the
        // message text inside the "msg" extra.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(BmobPushManager.ACTION_MESSAGE, sent.getAction());
        assertTrue(sent.getStringExtra("msg").contains("快来更新"));
        // The app registers MyPushMessageReceiver for that broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sent).stream()
                .anyMatch(r -> r instanceof MyPushMessageReceiver));
    }
}
