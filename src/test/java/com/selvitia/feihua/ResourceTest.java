/*
 * Robolectric tests for resource handling: the FileSelectActivity picker, unzipping resource packs
 * into the game folder or Android/data, copying a ban list in as lflist.conf, the recommended-apps
 * list and the advance-card page. A MockWebServer started in setUp answers each test's HTTP
 * requests in the order the replies were enqueued. The ourygo.advance.url system property points
 * Network233Activity at that server, and tearDown shuts the server down and clears the property.
 * Files are laid out under OYUtil paths with zipBytes and file. A picked file reaches a screen
 * through receiveResult with a path extra, the way FileSelectActivity returns it. Work that ends
 * later is awaited with TestSupport.waitFor.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.chioceFileListView.ChioceFileView;
import com.selvitia.feihua.bean.table.OtherApp;
import com.selvitia.feihua.ui.activity.FileSelectActivity;
import com.selvitia.feihua.ui.activity.Network233Activity;
import com.selvitia.feihua.ui.activity.ResourceUpdateActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Resource packs, ban lists, the file picker, recommended apps and advance cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ResourceTest {
    /**
     * Game folder that the pack and ban-list tests store as the ygopath preference. It ends in a
     * slash, so the paths below are joined to it by plain concatenation.
     */
    private final String ygo = OYUtil.PATH_GEN + "ygo/";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.newStart();
        // Nulls the two app lists held by the OtherAppManagement singleton by reflection, so the
        // recommended-apps list starts empty in each test.
        TestSupport.set(com.selvitia.feihua.util.OtherAppManagement.getInstance(), "otherAppList", null);
        TestSupport.set(com.selvitia.feihua.util.OtherAppManagement.getInstance(), "getInfoOtherAppList", null);
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.clearProperty("ourygo.advance.url");
    }

    /**
     * Builds a zip in memory. A name ending in a slash becomes a folder entry with no data. Every
     * other entry holds its own name in UTF-8 as content, so pics/1.jpg gets the 10 bytes of the
     * string pics/1.jpg.
     */
    private static byte[] zipBytes(String... entries) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                if (!e.endsWith("/")) out.write(e.getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private static File file(String path, byte[] content) throws Exception {
        File f = new File(path);
        // Creates any missing parent folders first, so callers can name nested paths such as
        // picks/sub/theme.zip directly.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content);
        return f;
    }

    /**
     * lx selects which kind of pick the screen makes (TYPE_ZIP, TYPE_PATH, or 2 in the ban-list
     * tests), and path is the folder it opens in.
     */
    private FileSelectActivity picker(int lx, String path) {
        return Robolectric.buildActivity(FileSelectActivity.class,
                new Intent().putExtra("lx", lx).putExtra("path", path)).setup().get();
    }

    /**
     * Clicks a row by its shown text; folders are listed with a trailing slash, as in sub/. The
     * rows must be populated before indexOf can find the name.
     */
    private static void tap(FileSelectActivity screen, String name) {
        ListView list = find(screen.getWindow().getDecorView(), ListView.class, null);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(texts(list).indexOf(name));
    }

    @Test
    public void filePickerBrowsesFoldersRefusesOtherKindsAndReturnsThePath() throws Exception {
        File dir = new File(OYUtil.PATH_GEN + "picks/");
        file(dir + "/sub/theme.zip", new byte[]{1});
        file(dir + "/notes.txt", new byte[]{1});
        FileSelectActivity zip = picker(FileSelectActivity.TYPE_ZIP, dir.getPath());
        // In zip mode the picker's toolbar title is zip选择.
        assertEquals("zip选择", ((Toolbar) ((ChioceFileView) find(zip.getWindow().getDecorView(), ChioceFileView.class, null)).getTool()).getTitle());
        // A file without the zip suffix is refused with a toast, and the picker stays open.
        tap(zip, "notes.txt");
        assertEquals("请选择zip后缀的文件", toast());
        tap(zip, "sub/");
        tap(zip, "theme.zip");
        // Choosing theme.zip finishes the picker. The result code is TYPE_ZIP itself rather than
        // RESULT_OK, and the path extra is the full file path.
        assertTrue(zip.isFinishing());
        assertEquals(FileSelectActivity.TYPE_ZIP, shadowOf(zip).getResultCode());
        assertEquals(dir + "/sub/theme.zip", shadowOf(zip).getResultIntent().getStringExtra("path"));

        // In folder mode, after opening sub/, the action_qd menu item returns the current folder
        // with its trailing slash and result code TYPE_PATH.
        FileSelectActivity folder = picker(FileSelectActivity.TYPE_PATH, dir.getPath());
        tap(folder, "sub/");
        ((Toolbar) ((ChioceFileView) find(folder.getWindow().getDecorView(), ChioceFileView.class, null)).getTool())
                .getMenu().performIdentifierAction(R.id.action_qd, 0);
        assertEquals(FileSelectActivity.TYPE_PATH, shadowOf(folder).getResultCode());
        assertEquals(dir + "/sub/", shadowOf(folder).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void resourcePackIsUnzippedIntoTheGameFolder() throws Exception {
        // commit writes the preference before returning, so the screen built next already sees the
        // game folder.
        SharedPreferenceUtil.getSharePath().edit().putString("ygopath", ygo).commit();
        // The pack mixes a folder entry with two files in different folders, so the extraction
        // must recreate both the pics and deck folders.
        File pack = file(OYUtil.PATH_GEN + "pack.zip", zipBytes("pics/", "pics/1.jpg", "deck/a.ydk"));
        ResourceUpdateActivity screen = Robolectric.buildActivity(ResourceUpdateActivity.class).setup().get();
        // A file that is no zip fails and leaves no waiting dialog; backing out does nothing.
        screen.findViewById(R.id.ll_unzip).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // broken.zip holds one byte and is no zip archive, so its unzip fails.
        shadowOf(screen).receiveResult(pick, FileSelectActivity.TYPE_ZIP, new Intent().putExtra("path", file(OYUtil.PATH_GEN + "broken.zip", new byte[]{1}).getPath()));
        TestSupport.waitFor(() -> texts(dialog()).contains("解压准备中") && !dialog().isShowing());

        screen.findViewById(R.id.ll_unzip).performClick();
        pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The unzip button asks the picker for zip files through the lx extra.
        assertEquals(FileSelectActivity.TYPE_ZIP, pick.getIntExtra("lx", -1));
        shadowOf(screen).receiveResult(pick, FileSelectActivity.TYPE_ZIP, new Intent().putExtra("path", pack.getPath()));
        TestSupport.waitFor(() -> texts(dialog()).contains("解压成功"));
        assertTrue(new File(ygo + "pics/1.jpg").isFile());
        assertTrue(new File(ygo + "deck/a.ydk").isFile());
    }

    /**
     * With no ygopath stored, the pack's target is OYUtil.PATH_MOBILE, as the last assertion
     * checks. The screen first shows the 权限提示 dialog, and its 授权 button starts a request for a
     * folder grant.
     */
    @Test
    public void resourcePackIntoAndroidDataAsksForTheGrantFirst() throws Exception {
        File pack = file(OYUtil.PATH_GEN + "pack.zip", zipBytes("pics/1.jpg"));
        ResourceUpdateActivity screen = Robolectric.buildActivity(ResourceUpdateActivity.class).setup().get();
        screen.findViewById(R.id.ll_unzip).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, FileSelectActivity.TYPE_ZIP, new Intent().putExtra("path", pack.getPath()));
        assertTrue(texts(dialog()).contains("权限提示"));
        find(dialog().getWindow().getDecorView(), Button.class, "授权").performClick();
        Intent grant = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The reply mirrors a document-tree pick: a tree URI for Android/data on primary storage
        // with read and write grant flags.
        shadowOf(screen).receiveResult(grant, Activity.RESULT_OK, new Intent()
                .setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        TestSupport.waitFor(() -> texts(dialog()).contains("解压成功"));
        assertTrue(new File(OYUtil.PATH_MOBILE + "pics/1.jpg").isFile());
    }

    @Test
    public void banListIsRenamedAndCopiedIntoTheGameConfig() throws Exception {
        SharedPreferenceUtil.getSharePath().edit().putString("ygopath", ygo).commit();
        new File(ygo + "core/3.5/config/").mkdirs();
        // The source ban list starts with a #[2026.01] header, and its bytes must arrive unchanged
        // in the game's config folder.
        File conf = file(OYUtil.PATH_GEN + "lists/2026.conf", "#[2026.01]\n!2026.01\n".getBytes(StandardCharsets.UTF_8));
        ResourceUpdateActivity screen = Robolectric.buildActivity(ResourceUpdateActivity.class).setup().get();
        // A list that cannot take the name lflist.conf (a folder has it) is not copied.
        new File(OYUtil.PATH_GEN + "taken/lflist.conf/").mkdirs();
        File other = file(OYUtil.PATH_GEN + "taken/2026.conf", "#[2026.01]\n".getBytes(StandardCharsets.UTF_8));
        screen.findViewById(R.id.ll_table).performClick();
        find(dialog().getWindow().getDecorView(), Button.class, "选择禁卡表").performClick();
        // The ban-list picker answers with result code 2, matching the lx it was started with.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 2, new Intent().putExtra("path", other.getPath()));
        // Because a folder already holds the name lflist.conf, the rename fails and this toast is
        // the only outcome.
        TestSupport.waitFor(() -> "请确定你选择的文件是lflist.conf或者目录中没有lflist.conf文件".equals(toast()));
        screen.findViewById(R.id.ll_table).performClick();
        find(dialog().getWindow().getDecorView(), Button.class, "选择禁卡表").performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(2, pick.getIntExtra("lx", -1));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // The second pick succeeds: the file is renamed to lflist.conf in its own folder and
        // copied byte for byte into core/3.5/config of the game folder.
        shadowOf(screen).receiveResult(pick, 2, new Intent().putExtra("path", conf.getPath()));
        File copied = new File(ygo + "core/3.5/config/lflist.conf");
        TestSupport.waitFor(copied::isFile);
        assertEquals("#[2026.01]\n!2026.01\n", new String(Files.readAllBytes(copied.toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(OYUtil.PATH_GEN + "lists/lflist.conf").isFile());
    }

    @Test
    public void failedBanListCopyIsAnalysed() throws Exception {
        // A separate game folder with no core/3.5/config inside, so the first copy attempt fails
        // on the missing folder.
        String ygo = OYUtil.PATH_GEN + "ygo-analysed/";
        SharedPreferenceUtil.getSharePath().edit().putString("ygopath", ygo).commit();
        new File(ygo).mkdirs();
        ResourceUpdateActivity screen = Robolectric.buildActivity(ResourceUpdateActivity.class).setup().get();
        // Two passes with the same missing source file. The first reports the missing config
        // folder by path. The folder is then created, so the second pass reports an unknown cause
        // carrying FileNotFoundException.
        for (String cause : new String[]{ygo + "core/3.5/config/目录不存在", "未知原因,错误为java.io.FileNotFoundException"}) {
            screen.findViewById(R.id.ll_table).performClick();
            find(dialog().getWindow().getDecorView(), Button.class, "选择禁卡表").performClick();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(pick, 2, new Intent().putExtra("path", OYUtil.PATH_GEN + "none/lflist.conf"));
            TestSupport.waitFor(() -> texts(dialog()).contains("卡表替换失败,是否分析原因？"));
            // Answering 是 runs the analysis, whose toast must begin with the expected cause.
            find(dialog().getWindow().getDecorView(), Button.class, "是").performClick();
            assertTrue(toast(), toast().startsWith(cause));
            new File(ygo + "core/3.5/config/").mkdirs();
        }
    }

    @Test
    public void recommendedAppsListRefreshesAndShowsTheInfo() throws Exception {
        OtherApp app = new OtherApp();
        app.setState(1);
        app.setName("卡查");
        // The app's URL points at the mock server, which has one 404 reply queued; the list is
        // still expected to show the app by name.
        app.setAppUrl("http://127.0.0.1:" + server.getPort() + "/missing");
        server.enqueue(new MockResponse().setResponseCode(404));
        save(app);
        ResourceUpdateActivity screen = Robolectric.buildActivity(ResourceUpdateActivity.class).setup().get();
        RecyclerView apps = screen.findViewById(R.id.rv_app);
        TestSupport.waitFor(() -> apps.getAdapter().getItemCount() == 1);
        assertTrue(texts(item(apps, 0)).contains("卡查"));
        // Tapping the row opens a dialog that repeats the app's name.
        item(apps, 0).performClick();
        assertTrue(texts(dialog()).contains("卡查"));
    }

    @Test
    public void advanceCardsAreReadDownloadedAndUnzipped() throws Exception {
        server.enqueue(new MockResponse().setBody("<html><body><ul class=\"auto-generated\"><li>新增3张</li></ul>"
                + "<div class=\"buttons\"><a href=\"#\">说明</a><a href=\"" + server.url("/AdvanceCard.zip") + "\">下载</a></div>"
                + "<table><tbody class=\"auto-generated\"><tr><td><a href=\"http://127.0.0.1:1/1.jpg\">图</a></td><td>闪刀姬</td><td>效果一<br>效果二</td></tr>"
                + "<tr><td><a href=\"\">图</a></td><td>新卡</td><td>无</td></tr></tbody></table></body></html>"));
        // Second queued reply: the zip fetched by the download button. Its entries sit under
        // ygocore/.
        server.enqueue(new MockResponse().setBody(new Buffer().write(zipBytes("ygocore/", "ygocore/expansions/pre.cdb", "ygocore/script/c1.lua"))));
        System.setProperty("ourygo.advance.url", server.url("/pre").toString());
        TestSupport.user("me", 0, true);
        // The grant on Android/data is already given.
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Network233Activity screen = Robolectric.buildActivity(Network233Activity.class).setup().get();
        RecyclerView cards = screen.findViewById(R.id.rv_card);
        TestSupport.waitFor(() -> cards.getAdapter() != null);
        assertEquals(3, cards.getAdapter().getItemCount());
        assertTrue(texts(item(cards, 0)).contains("新增3张"));
        assertTrue(texts(item(cards, 1)).contains("闪刀姬"));
        // A long press copies the card's effect text, with the br between the two effects turned
        // into a newline.
        item(cards, 1).performLongClick();
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("效果一\n") && copied.endsWith("效果二"));

        // Downloading keeps the zip under PATH_OURYGO/download. Installing places the entries
        // found under ygocore/expansions/ straight into PATH_EXPANSIONS.
        screen.findViewById(R.id.bt_download).performClick();
        TestSupport.waitFor(() -> texts(dialog()).contains("安装成功"));
        assertTrue(new File(OYUtil.PATH_OURYGO + "download/AdvanceCard.zip").isFile());
        assertTrue(new File(OYUtil.PATH_EXPANSIONS + "pre.cdb").isFile());

        // Installed cards offer their removal (done through the Android/data document grant).
        Network233Activity again = Robolectric.buildActivity(Network233Activity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.bt_del_advance_card).getVisibility());
    }

    @Test
    public void advanceCardRemovalWaitsForTheFolderGrant() throws Exception {
        // The expansions folder exists beforehand, so the final check shows a refused grant
        // deletes nothing.
        new File(OYUtil.PATH_EXPANSIONS).mkdirs();
        System.setProperty("ourygo.advance.url", server.url("/pre").toString());
        server.enqueue(new MockResponse().setResponseCode(404));
        Network233Activity screen = Robolectric.buildActivity(Network233Activity.class).setup().get();
        // The page request gets the queued 404, and the screen reports 加载数据失败.
        TestSupport.waitFor(() -> toast() != null && toast().startsWith("加载数据失败"));
        screen.findViewById(R.id.bt_del_advance_card).performClick();
        find(dialog().getWindow().getDecorView(), Button.class, "授权").performClick();
        Intent grant = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Cancelling the grant request must show 授权失败 and leave no dialog open.
        shadowOf(screen).receiveResult(grant, Activity.RESULT_CANCELED, null);
        assertEquals("授权失败", toast());
        assertFalse(TestSupport.dialogShowing());
        assertTrue(new File(OYUtil.PATH_EXPANSIONS).isDirectory());
    }

    @Test
    public void unreadableAdvancePageShowsItsFailure() throws Exception {
        // A page without the card list fails as an unreachable one does.
        server.enqueue(new MockResponse().setBody("<html><body>维护中</body></html>"));
        System.setProperty("ourygo.advance.url", server.url("/pre").toString());
        Robolectric.buildActivity(Network233Activity.class).setup();
        TestSupport.waitFor(() -> toast() != null && toast().startsWith("加载数据失败"));
        assertFalse(TestSupport.dialogShowing());
        // Clears the recorded toasts, so the next wait must see a fresh failure toast rather than
        // the first one.
        org.robolectric.shadows.ShadowToast.reset();
        System.setProperty("ourygo.advance.url", "http://127.0.0.1:" + server.getPort() + "/gone");
        // With the server shut down the request to gone cannot connect. This failure must give the
        // same toast as the page without a card list.
        server.shutdown();
        Robolectric.buildActivity(Network233Activity.class).setup();
        TestSupport.waitFor(() -> toast() != null && toast().startsWith("加载数据失败"));
    }
}
