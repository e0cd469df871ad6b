/*
 * Robolectric tests for the theme screens: the approved-theme list with its banner, search, detail
 * with download and apply, the local theme list, the user's own uploads and the upload wizard.
 * setUp saves two DataRecord rows named bg.jpg and cover.jpg; the upload test expects a zip
 * without cover.jpg to be refused with that name. Themes are made by theme(), which builds a zip
 * with zip(), uploads it and a preview through upload(), and saves a Zhuti row; stored() reads
 * every row back. A review state of 1 is listed, 2 waits for review and 3 is refused, as the tests
 * below use them.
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
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.BmobTable.Zhuti;
import com.selvitia.feihua.bean.table.DataRecord;
import com.selvitia.feihua.ui.activity.FileSelectActivity;
import com.selvitia.feihua.ui.activity.ThemeDetailedActivity;
import com.selvitia.feihua.ui.activity.ThemeDownloadListActivity;
import com.selvitia.feihua.ui.activity.ThemeListActivity;
import com.selvitia.feihua.ui.activity.ThemeSearchListActivity;
import com.selvitia.feihua.ui.activity.ThemeShenheActivity;
import com.selvitia.feihua.ui.activity.ThemeUploadActivity;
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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UploadFileListener;

/** Themes: list, search, detail and download, apply, local list, my uploads, upload wizard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ThemeTest {
    /**
     * Package name of the duel game that installGame() registers and that applying a theme looks
     * for.
     */
    private static final String GAME = "cn.garymb.ygomobile";

    @Before
    public void setUp() throws Exception {
        TestSupport.newStart();
        // Both records have state 0 and type 0.
        for (String name : new String[]{"bg.jpg", "cover.jpg"}) {
            DataRecord r = new DataRecord();
            r.setName(name);
            r.setMessage("主题文件");
            r.setState(0);
            r.setType(0);
            save(r);
        }
    }

    /** The duel game installed, with its launcher screen. */
    private static void installGame() {
        // The game's launcher activity is added, with a MAIN/LAUNCHER filter, so the package
        // manager can find the game as installed and launchable.
        ComponentName c = new ComponentName(GAME, GAME + ".MainActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    /** A theme zip with the textures folder and the given files. */
    static File zip(String name, String... files) throws Exception {
        // The zip is written to the app's cache directory; a second call with the same name
        // overwrites it.
        File z = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z))) {
            // The textures/ folder entry comes first, then each file inside it.
            out.putNextEntry(new ZipEntry("textures/"));
            for (String f : files) {
                out.putNextEntry(new ZipEntry("textures/" + f));
                // Each entry holds its own name as bytes, so every file is non-empty and its
                // content differs from the others.
                out.write(f.getBytes());
            }
        }
        return z;
    }

    private static BmobFile upload(File f) {
        BmobFile b = new BmobFile(f);
        // The upload's callback is delivered on the main looper, so idle() runs it before the
        // BmobFile is put into a row.
        b.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        idle();
        return b;
    }

    private Zhuti theme(String name, int ztsh, MyUser author) throws Exception {
        // The zip holds both bg.jpg and cover.jpg, so it passes the theme check.
        File z = zip(name + ".zip", "bg.jpg", "cover.jpg");
        Zhuti t = new Zhuti();
        t.setztname(name);
        t.setztjie(name + "的介绍");
        t.setZtsh(ztsh);
        t.setVercode(3);
        t.setztxiaci(0);
        // The zip's size in bytes; the detail test compares it with the size of the downloaded
        // file.
        t.setztdx((int) z.length());
        t.setZtwj(upload(z));
        t.setZtjt(Collections.singletonList(upload(CommunityTestPictures.png("preview.png"))));
        t.setztuser(author);
        return save(t);
    }

    private static List<Zhuti> stored() {
        List<Zhuti> out = new ArrayList<>();
        new BmobQuery<Zhuti>().findObjects(new FindListener<Zhuti>() {
            @Override
            public void done(List<Zhuti> list, BmobException e) {
                out.addAll(list);
            }
        });
        idle();
        return out;
    }

    @Test
    public void listShowsApprovedThemesWithTheBannerAndSearchFindsByName() throws Exception {
        // The author signs up but stays logged out, so the list is read as a visitor.
        MyUser author = TestSupport.user("maker", 0, false);
        Zhuti shown = theme("蓝色", 1, author);
        theme("待审", 2, author);
        // Three banner rows with display 3 and type 3 give the theme list's banner three pages,
        // indexes 0 to 2.
        for (int i = 0; i < 3; i++) {
            GuangGao ad = new GuangGao();
            ad.setGg_yc(3);
            ad.setGg_lx(3);
            save(ad);
        }
        org.robolectric.android.controller.ActivityController<ThemeListActivity> screen = Robolectric.buildActivity(ThemeListActivity.class).setup();
        ThemeListActivity list = screen.get();
        idle();
        // The banner moves on one page every 3 s: the third page after about 6 s.
        androidx.viewpager.widget.ViewPager banner = list.findViewById(R.id.vpAdvertise);
        // The banner runs on a java.util.Timer thread, so real time must pass. 7.5 s covers the
        // moves at about 3 s and 6 s but stops before a third move at about 9 s.
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 7500) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(2, banner.getCurrentItem());
        GridView grid = list.findViewById(R.id.zt_zt);
        // Only the theme with state 1 is in the grid; the one with state 2 is left out.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.cv_card).getVisibility());
        TestSupport.frames();
        // The name is tapped with real touch events through the window, as a finger would.
        TestSupport.tap(grid.getChildAt(0).findViewById(R.id.zt_item_name));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ThemeDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shown.getObjectId(), detail.getStringExtra("id"));

        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.zt_ss, 0);
        find(dialog().getWindow().getDecorView(), EditText.class, null).setText("蓝色");
        find(dialog().getWindow().getDecorView(), Button.class, null).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        // The search dialog sends its text to the search screen in the "zt" extra.
        assertEquals("蓝色", search.getStringExtra("zt"));
        ThemeSearchListActivity found = Robolectric.buildActivity(ThemeSearchListActivity.class, search).setup().get();
        idle();
        assertEquals(1, ((GridView) found.findViewById(R.id.zt_zt)).getAdapter().getCount());
        // A name that matches nothing shows a toast.
        Robolectric.buildActivity(ThemeSearchListActivity.class, new Intent().putExtra("zt", "没有的")).setup();
        idle();
        assertEquals("没有这个主题", toast());
        // The banner's timer stops with its screen.
        java.util.Timer timer = (java.util.Timer) TestSupport.get(TestSupport.get(banner, "mOnPageChangeListener"), "timer");
        screen.pause().stop().destroy();
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching
            // the AssertionError means destroying the screen left the timer running.
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            throw new AssertionError("the banner timer still runs");
        } catch (IllegalStateException stopped) {
        }
    }

    @Test
    public void detailDownloadsTheZipCountsItAndAppliesItAfterTheDataGrant() throws Exception {
        installGame();
        Zhuti t = theme("红色", 1, TestSupport.user("maker", 0, false));
        ThemeDetailedActivity detail = Robolectric.buildActivity(ThemeDetailedActivity.class,
                new Intent().putExtra("id", t.getObjectId())).setup().get();
        idle();
        assertEquals("红色", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("maker", ((TextView) detail.findViewById(R.id.zt_xx_user)).getText().toString());
        // A new theme shows zero downloads.
        assertEquals("0次下载", ((TextView) detail.findViewById(R.id.zt_xx_xc)).getText().toString());
        TextView button = detail.findViewById(R.id.zt_xx_xz);
        button.performClick();
        // The download runs on another thread; the button's text turns to "应用" once the zip is
        // saved.
        TestSupport.waitFor(() -> "应用".contentEquals(button.getText()));
        File saved = new File(OYUtil.PATH_GEN + "ourygo/YGO_Theme/红色.zip");
        assertEquals(t.getztdx().longValue(), saved.length());
        // The download is counted: the stored row now has a count of 1.
        assertEquals(Integer.valueOf(1), stored().get(0).getztxiaci());

        // The game's folder is under Android/data: applying asks for that grant first.
        button.performClick();
        // A second click applies the theme; since the game's folder is under Android/data, a
        // permission dialog comes first.
        assertTrue(texts(dialog()).contains("权限提示"));
        find(dialog().getWindow().getDecorView(), Button.class, "授权").performClick();
        Intent grant = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, grant.getAction());
        // The granted tree is Android/data on primary storage, sent back with read and write
        // flags.
        Uri data = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata");
        shadowOf(detail).receiveResult(grant, Activity.RESULT_OK, new Intent().setData(data)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        TestSupport.waitFor(() -> "应用成功".equals(toast()));
        // Applying unpacks the zip's textures into the game folder stored as ygopath.
        assertTrue(new File(SharedPreferenceUtil.getYgopath() + "textures/bg.jpg").isFile());
    }

    @Test
    public void applyingWithoutTheGameOffersItsDownload() throws Exception {
        // A game folder is set but the game is not installed in this test.
        SharedPreferenceUtil.getSharePath().edit().putString("ygopath", OYUtil.PATH_GEN + "ygo/").commit();
        File z = zip("绿.zip", "bg.jpg");
        // Opened as a file path, which the screen reads; a content URI is not offered to it.
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The app accepts a zip opened by file URI, and no activity accepts one given as a content
        // URI.
        assertFalse(pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(z), "application/zip"), 0).isEmpty());
        assertTrue(pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://files/绿.zip"), "application/zip"), 0).isEmpty());
        ThemeDownloadListActivity local = Robolectric.buildActivity(ThemeDownloadListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(z))).setup().get();
        idle();
        // Opening the zip without the game installed shows a dialog offering the game's download.
        assertTrue(texts(dialog()).contains("未下载决斗软件呢,是否去下载呢？"));
    }

    @Test
    public void localThemesApplyDeleteAndPickAZip() throws Exception {
        installGame();
        // Applied themes are unpacked under this game folder.
        SharedPreferenceUtil.getSharePath().edit().putString("ygopath", OYUtil.PATH_GEN + "ygo/").commit();
        File kept = zip("a.zip", "bg.jpg");
        File local = new File(OYUtil.PATH_GEN + "ourygo/YGO_Theme/a.zip");
        // Two local zips are placed directly in the theme folder, where the local list reads them.
        java.nio.file.Files.copy(kept.toPath(), local.toPath());
        java.nio.file.Files.copy(zip("b.zip", "cover.jpg").toPath(), new File(OYUtil.PATH_GEN + "ourygo/YGO_Theme/b.zip").toPath());
        ThemeDownloadListActivity screen = Robolectric.buildActivity(ThemeDownloadListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list's order is not fixed; the row holding a text exactly "a" is a.zip.
        int a = texts(item(list, 0)).contains("a") ? 0 : 1;
        item(list, a).findViewById(R.id.xl_yy).performClick();
        TestSupport.waitFor(() -> "应用成功".equals(toast()));
        assertTrue(new File(OYUtil.PATH_GEN + "ygo/textures/bg.jpg").isFile());

        item(list, 1 - a).findViewById(R.id.xl_sc).performClick();
        find(dialog().getWindow().getDecorView(), Button.class, "确定").performClick();
        assertEquals("删除成功", toast());
        // Clears the toasts so later waits cannot match an old "应用成功".
        org.robolectric.shadows.ShadowToast.reset();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(new File(OYUtil.PATH_GEN + "ourygo/YGO_Theme/b.zip").exists());

        screen.findViewById(R.id.ll_local_theme).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FileSelectActivity.class.getName(), pick.getComponent().getClassName());
        // Back out of the picker first: nothing happens.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(screen).receiveResult(pick, FileSelectActivity.TYPE_ZIP, new Intent().putExtra("path", zip("c.zip", "cover.jpg").getAbsolutePath()));
        TestSupport.waitFor(() -> "应用成功".equals(toast()));
        assertTrue(new File(OYUtil.PATH_GEN + "ygo/textures/cover.jpg").isFile());
    }

    @Test
    public void myUploadsShowTheReviewStateAndIntroduction() throws Exception {
        MyUser me = TestSupport.user("me", 0, true);
        // State 3 is a refused theme; the update below adds the refusal reason to the same row.
        Zhuti refused = theme("被拒", 3, me);
        Zhuti change = new Zhuti();
        change.setztyy("图片不清晰");
        change.update(refused.getObjectId(), new cn.bmob.v3.listener.UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        // Signing up the other user ends logged out, so the session of "me" has to be restored.
        theme("别人的", 1, TestSupport.user("other", 0, false));
        // Clears the user and listeners before logging in as "me" again; sxUser() then reloads
        // that user into UserManagement.
        TestSupport.newStart();
        cn.bmob.v3.BmobUser.loginByAccount("me", "pw", new cn.bmob.v3.listener.LogInListener<MyUser>() {
            @Override
            public void done(MyUser u, BmobException e) {
            }
        });
        idle();
        com.selvitia.feihua.Management.UserManagement.getDx().sxUser();
        ThemeShenheActivity screen = Robolectric.buildActivity(ThemeShenheActivity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Only the theme written by "me" is listed, not the other user's.
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> row = texts(item(list, 0));
        assertTrue(row.contains("被拒的介绍"));
        // A refused theme shows its reason after "审核失败".
        assertTrue(row.contains("审核失败\n失败原因:图片不清晰"));
    }

    private static long shownSteps(ThemeUploadActivity wizard) {
        // Counts the wizard's fragments that are added and not hidden, that is, the steps on
        // screen.
        return wizard.getSupportFragmentManager().getFragments().stream().filter(f -> f.isAdded() && !f.isHidden()).count();
    }

    @Test
    public void uploadWizardKeepsItsStepWhenTurnedAndShowsOneStepWhenMadeAgain() throws Exception {
        TestSupport.user("me", 0, true);
        org.robolectric.android.controller.ActivityController<ThemeUploadActivity> screen = Robolectric.buildActivity(ThemeUploadActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.fz_name)).setText("星空");
        ((EditText) screen.get().findViewById(R.id.fz_js)).setText("深色的星空");
        // With the name and introduction filled in, "next" moves the wizard to its second step.
        screen.get().findViewById(R.id.tv_upload).performClick();
        idle();
        ThemeUploadActivity wizard = screen.get();
        android.content.res.Configuration turned = new android.content.res.Configuration(wizard.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change is expected to keep the same activity instance, with its name
        // field and one visible step.
        screen.configurationChange(turned);
        assertTrue(wizard == screen.get());
        assertEquals("星空", wizard.zt_name);
        assertEquals(1, shownSteps(wizard));

        // Pictures picked a few at a time stop at eight.
        wizard.findViewById(R.id.fz_tubiao).performClick();
        ArrayList<String> icon = new ArrayList<>();
        icon.add(CommunityTestPictures.png("icon.png").getAbsolutePath());
        shadowOf(wizard).receiveResult(shadowOf(wizard).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", icon));
        wizard.findViewById(R.id.tv_upload).performClick();
        idle();
        android.widget.ListView images = wizard.findViewById(R.id.fz_list);
        // The image list starts with one item, the add slot, and shown tracks its count. The
        // picker's maxNum caps each batch, which the loop honours: 4 gives 5 items, 3 gives 8, and
        // the last batch of 4 is allowed just 1, giving 9, that is 8 pictures plus the slot.
        int shown = 1;
        for (int batch : new int[]{4, 3, 4}) {
            shadowOf(images).populateItems();
            // The last item is the add slot, whose click starts the picker.
            shadowOf(images).performItemClick(images.getAdapter().getCount() - 1);
            Intent picker = shadowOf(wizard).getNextStartedActivityForResult().intent;
            int allowed = Math.min(batch, ((com.yuyh.library.imgsel.config.ISListConfig) picker.getSerializableExtra(com.yuyh.library.imgsel.ui.ISListActivity.CONFIG)).maxNum);
            ArrayList<String> picked = new ArrayList<>();
            for (int i = 0; i < allowed; i++) picked.add(CommunityTestPictures.png("p" + shown + i + ".png").getAbsolutePath());
            shadowOf(wizard).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
            // expected is a fresh local so the lambda below can capture it.
            int expected = shown += allowed;
            TestSupport.waitFor(() -> images.getAdapter().getCount() == expected);
        }
        assertEquals(9, images.getAdapter().getCount());
        shadowOf(images).performItemClick(images.getAdapter().getCount() - 1);
        // With eight pictures, the add slot shows a toast and starts no picker.
        assertEquals("最多只能选择8张图片哦~", toast());
        assertEquals(null, shadowOf(wizard).getNextStartedActivityForResult());
        // A fresh activity after recreate still shows only one step.
        screen.recreate();
        idle();
        assertEquals(1, shownSteps(screen.get()));
    }

    @Test
    public void uploadWizardChecksTheZipOnceAndSavesAThemeForReview() throws Exception {
        MyUser me = TestSupport.user("me", 0, true);
        ThemeUploadActivity wizard = Robolectric.buildActivity(ThemeUploadActivity.class).setup().get();
        TextView next = wizard.findViewById(R.id.tv_upload);
        ((EditText) wizard.findViewById(R.id.fz_name)).setText("星空");
        next.performClick();
        // A name without the introduction is refused with a toast.
        assertEquals("信息未填完整", toast());
        ((EditText) wizard.findViewById(R.id.fz_js)).setText("深色的星空");
        next.performClick();
        idle();

        wizard.findViewById(R.id.fz_tubiao).performClick();
        Intent picker = shadowOf(wizard).getNextStartedActivityForResult().intent;
        ArrayList<String> icon = new ArrayList<>();
        icon.add(CommunityTestPictures.png("icon.png").getAbsolutePath());
        shadowOf(wizard).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", icon));
        next.performClick();
        idle();

        android.widget.ListView images = wizard.findViewById(R.id.fz_list);
        shadowOf(images).populateItems();
        // Item 0 is the add slot, the only item in the still-empty list; one picked preview brings
        // the count to 2.
        shadowOf(images).performItemClick(0);
        picker = shadowOf(wizard).getNextStartedActivityForResult().intent;
        ArrayList<String> previews = new ArrayList<>();
        previews.add(CommunityTestPictures.png("p1.png").getAbsolutePath());
        shadowOf(wizard).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", previews));
        TestSupport.waitFor(() -> images.getAdapter().getCount() == 2);
        next.performClick();
        idle();

        // A zip without the required files is refused with the check's text.
        wizard.findViewById(R.id.fz_xz).performClick();
        Intent pick = shadowOf(wizard).getNextStartedActivityForResult().intent;
        shadowOf(wizard).receiveResult(pick, FileSelectActivity.TYPE_ZIP, new Intent().putExtra("path", zip("bad.zip", "bg.jpg").getAbsolutePath()));
        // bad.zip lacks cover.jpg, so the check's dialog reports a format error that names it.
        TestSupport.waitFor(() -> texts(dialog()).contains("主题包格式错误"));
        assertTrue(String.join("", texts(dialog())).contains("cover.jpg"));
        // The dialog's first button closes it before the good zip is picked.
        find(dialog().getWindow().getDecorView(), Button.class, null).performClick();

        File good = zip("good.zip", "bg.jpg", "cover.jpg");
        wizard.findViewById(R.id.fz_xz).performClick();
        pick = shadowOf(wizard).getNextStartedActivityForResult().intent;
        // Counts the dialogs shown so far; checking the good zip must add exactly one waiting
        // dialog.
        int dialogsBefore = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        shadowOf(wizard).receiveResult(pick, FileSelectActivity.TYPE_ZIP, new Intent().putExtra("path", good.getAbsolutePath()));
        TestSupport.waitFor(() -> ((TextView) wizard.findViewById(R.id.fz_path)).getText().toString().contains("good.zip"));
        // One check, one waiting dialog.
        assertEquals(dialogsBefore + 1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        next.performClick();
        idle();
        // On the last step the "next" button reads "上传", and its banner preview has been laid out
        // with a height.
        assertEquals("上传", next.getText().toString());
        TestSupport.frames();
        assertTrue(wizard.findViewById(R.id.vpAdvertise).getHeight() > 0);

        next.performClick();
        // The save runs off the main thread; the wizard finishes once the theme row is stored.
        TestSupport.waitFor(() -> wizard.isFinishing());
        Zhuti saved = stored().get(0);
        assertEquals("星空", saved.getztname());
        assertEquals("深色的星空", saved.getztjie());
        // A new theme is saved with state 2, waiting for review, by the logged-in user, with one
        // preview and the zip's size.
        assertEquals(Integer.valueOf(2), saved.getZtsh());
        assertEquals(me.getObjectId(), saved.getztuser().getObjectId());
        assertEquals(1, saved.getZtjt().size());
        assertEquals(good.length(), saved.getztdx().longValue());
    }
}
