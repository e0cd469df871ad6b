/*
 * Robolectric tests for activities and fragments that no other screen in the app opens, and for
 * the screens in the com.selnevo.wonderful package. Each test builds its screen with
 * Robolectric.buildActivity, or adds a fragment to a MainActivity's flContent with a committed
 * transaction. It seeds data through TestSupport helpers such as save and user, then clicks views.
 * It then reads back text, started or result intents, files on disk, or state held by the
 * management singletons. The tall w400dp-h2000dp qualifier gives list views room to lay out their
 * rows.
 */
package com.selvitia.feihua;

import static com.selvitia.feihua.TestSupport.dialog;
import static com.selvitia.feihua.TestSupport.find;
import static com.selvitia.feihua.TestSupport.idle;
import static com.selvitia.feihua.TestSupport.save;
import static com.selvitia.feihua.TestSupport.texts;
import static com.selvitia.feihua.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevo.wonderful.ui.JuedouActivity;
import com.selnevo.wonderful.ui.NewKatuxiazai;
import com.selnevo.wonderful.ui.NewPaibiao;
import com.selnevo.wonderful.ui.NewPathjy;
import com.selnevo.wonderful.ui.NewYgoxiazai;
import com.selvitia.feihua.BmobTable.GroupChatMessage;
import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.Management.LiaotianManagement;
import com.selvitia.feihua.ui.activity.LastUpdateActivity;
import com.selvitia.feihua.ui.activity.MainActivity;
import com.selvitia.feihua.ui.activity.ResourceUpdateActivity;
import com.selvitia.feihua.ui.activity.UserInfoActivity;
import com.selvitia.feihua.ui.fragment.GroupChatFragment;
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
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.bmob.v3.BmobUser;

/** Screens that nothing in the app opens, as the system could start them, and old versions' screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OtherScreensTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; each test below builds on the state it leaves.
        TestSupport.newStart();
    }

    @Test
    public void pastUpdatesListTheirAdsAndOpenTheLink() {
        // Two ads that differ only in gg_yc. The past-updates list is expected to show the one
        // with 2 and to leave out the one with 1.
        GuangGao ad = new GuangGao();
        ad.setGg_name("上月更新");
        ad.setGg_yc(2);
        ad.setGg_lx(0);
        ad.setGg_wz("https://news.example/1");
        // The picture's URL names a local file that does not exist, so the row has a picture field
        // to bind without reaching any server.
        ad.setGg_tp(new cn.bmob.v3.datatype.BmobFile("1.png", "", "file:///none/1.png"));
        save(ad);
        GuangGao home = new GuangGao();
        home.setGg_name("首页广告");
        home.setGg_yc(1);
        save(home);
        LastUpdateActivity screen = Robolectric.buildActivity(LastUpdateActivity.class).setup().get();
        idle();
        ListView list = screen.findViewById(R.id.wq_list);
        // populateItems makes the shadowed ListView build its row views, so texts and
        // getChildAt(0) have children to read.
        shadowOf(list).populateItems();
        assertTrue(texts(list).contains("上月更新"));
        assertTrue(!texts(list).contains("首页广告"));
        // Clicking wq_kb in the first row must start an activity whose data string is exactly the
        // ad's gg_wz link.
        list.getChildAt(0).findViewById(R.id.wq_kb).performClick();
        assertEquals("https://news.example/1", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void ownProfileShowsTheUserChangesTheSignatureAndLogsOut() {
        // Signs in a user named me through the test helper. The profile is expected to show that
        // name in zl_name and the status text 良好 in zl_sq for it.
        TestSupport.user("me", 0, true);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        idle();
        assertEquals("me", ((TextView) screen.findViewById(R.id.zl_name)).getText().toString());
        assertEquals("良好", ((TextView) screen.findViewById(R.id.zl_sq)).getText().toString());
        // Tapping zl_qm opens a dialog whose EditText and Button are found by class. The idle
        // after the confirm lets the save finish before the current user's signature is read back.
        screen.findViewById(R.id.zl_qm).performClick();
        find(dialog().getWindow().getDecorView(), EditText.class, null).setText("新签名");
        find(dialog().getWindow().getDecorView(), Button.class, null).performClick();
        idle();
        assertEquals("新签名", BmobUser.getCurrentUser(MyUser.class).getsignature());
        // zl_td logs out: the current user becomes null, and the screen sets a result intent whose
        // isd extra is d.
        screen.findViewById(R.id.zl_td).performClick();
        assertNull(BmobUser.getCurrentUser(MyUser.class));
        assertEquals("d", shadowOf(screen).getResultIntent().getStringExtra("isd"));
    }

    @Test
    public void oldResourceScreenUnzipsIntoTheSavedFolder() throws Exception {
        NewYgoxiazai screen = Robolectric.buildActivity(NewYgoxiazai.class).setup().get();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "target");
        // The screen takes its target folder from path.txt in the app's private files, so the
        // cache-dir target path is written there before the unzip is asked for.
        try (FileOutputStream out = screen.openFileOutput("path.txt", 0)) {
            out.write(target.getPath().getBytes());
        }
        // A one-entry zip whose only file, pics/1.jpg, holds a single byte.
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("pics/1.jpg"));
            out.write(1);
        }
        // Clicking 解压 starts a picker for a result. The second result carries the zip's path in
        // the path extra, the same extra FileSelectActivity returns.
        screen.findViewById(R.id.解压).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Back out of the picker first: nothing happens.
        shadowOf(screen).receiveResult(pick, 0, null);
        shadowOf(screen).receiveResult(pick, 0, new Intent().putExtra("path", zip.getPath()));
        // Unzipping finishes after receiveResult returns, so the test polls until the file appears
        // under target with its pics folder kept.
        TestSupport.waitFor(() -> new File(target, "pics/1.jpg").isFile());
    }

    @Test
    public void oldPictureScreenTakesABackedOutPickAndListsAFolderItCannotRead() throws Exception {
        NewKatuxiazai screen = Robolectric.buildActivity(NewKatuxiazai.class).setup().get();
        screen.findViewById(R.id.图解).performClick();
        // A picker result with no data must leave the screen running rather than finishing it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 0, null);
        assertTrue(!screen.isFinishing());
        // A saved folder that cannot be read lists only the way back.
        try (FileOutputStream out = screen.openFileOutput("path.txt", 0)) {
            out.write("/no/such/folder".getBytes());
        }
        // NewPathjy is built only after path.txt holds the unreadable folder, so it reads that
        // value when it is created.
        NewPathjy folders = Robolectric.buildActivity(NewPathjy.class).setup().get();
        assertEquals(1, ((ListView) folders.findViewById(R.id.wjxz)).getAdapter().getCount());
    }

    @Test
    public void oldDuelScreenOpensItsFourScreensAndOldPairingScreenPairsMembers() {
        JuedouActivity duel = Robolectric.buildActivity(JuedouActivity.class).setup().get();
        assertEquals("游戏王", duel.getSupportActionBar().getTitle().toString());
        // Buttons and expected screen classes are paired by index. Each click is checked against
        // the next activity in the started queue before the following click.
        int[] buttons = {R.id.决斗, R.id.卡图下载, R.id.禁卡表更新, R.id.排表};
        Class<?>[] screens = {NewYgoxiazai.class, NewKatuxiazai.class, ResourceUpdateActivity.class, NewPaibiao.class};
        for (int i = 0; i < buttons.length; i++) {
            duel.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(duel).getNextStartedActivity().getComponent().getClassName());
        }

        // The pairing screen reads comma-separated names from the two team fields. Clicking 排表
        // writes the schedule into 复制框, which must hold the first-round header and every name.
        NewPaibiao pairing = Robolectric.buildActivity(NewPaibiao.class).setup().get();
        ((EditText) pairing.findViewById(R.id.一队)).setText("甲,乙");
        ((EditText) pairing.findViewById(R.id.二队)).setText("丙,丁");
        pairing.findViewById(R.id.排表).performClick();
        String sheet = ((EditText) pairing.findViewById(R.id.复制框)).getText().toString();
        assertTrue(sheet, sheet.contains("------第一轮------"));
        for (String m : new String[]{"甲", "乙", "丙", "丁"}) assertTrue(sheet.contains(m));
        // An empty entry in the first team is skipped, and every member of the second is paired.
        ((EditText) pairing.findViewById(R.id.一队)).setText("甲,,乙");
        ((EditText) pairing.findViewById(R.id.二队)).setText("丙,丁,戊");
        // With two names left in the first team against three in the second, the sheet must also
        // contain 轮空 alongside all five names.
        pairing.findViewById(R.id.排表).performClick();
        sheet = ((EditText) pairing.findViewById(R.id.复制框)).getText().toString();
        for (String m : new String[]{"甲", "乙", "丙", "丁", "戊", "轮空"}) assertTrue(sheet, sheet.contains(m));
    }

    @Test
    public void leftPanelShowsTheUserAndLogsOut() throws Exception {
        TestSupport.user("left", 0, true);
        // Marks the first start as done before MainActivity is built for this test.
        SharedPreferenceUtil.setFirstStart(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The left panel is added by hand with commitNow, so its view exists before idle and the
        // name check.
        com.selvitia.feihua.ui.fragment.FragmentMainLeft left = new com.selvitia.feihua.ui.fragment.FragmentMainLeft();
        main.getSupportFragmentManager().beginTransaction().add(R.id.flContent, left).commitNow();
        idle();
        assertEquals("left", ((TextView) left.getView().findViewById(R.id.yh_name)).getText().toString());
        // After logout the panel's name field must switch to 点击登录. The panel therefore hears about
        // the logout while it is attached.
        left.getView().findViewById(R.id.yh_logout).performClick();
        assertNull(BmobUser.getCurrentUser(MyUser.class));
        assertEquals("点击登录", ((TextView) left.getView().findViewById(R.id.yh_name)).getText().toString());
        // A view made again registers the panel once; a removed panel is no longer told.
        main.getSupportFragmentManager().beginTransaction().detach(left).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(left).commitNow();
        // Reads UserManagement's private logInListeners list by reflection. The same list object
        // is checked again after removal, so the assertions see the live list.
        java.util.List<?> listeners = (java.util.List<?>) TestSupport.get(com.selvitia.feihua.Management.UserManagement.getDx(), "logInListeners");
        // After a detach and attach rebuilds the view, the panel must appear in the list exactly
        // once, not once per view creation.
        assertEquals(1, listeners.stream().filter(l -> l == left).count());
        main.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        assertFalse(listeners.contains(left));
    }

    @Test
    public void groupChatLoadsTheMessagesThroughLiaotianManagement() throws Exception {
        MyUser sender = TestSupport.user("sender", 0, false);
        // The message is saved before MainActivity is built, so it is already there when the chat
        // asks for its history.
        save(new GroupChatMessage(sender, "sender", "大家好", ""));
        SharedPreferenceUtil.setFirstStart(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GroupChatFragment chat = new GroupChatFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.flContent, chat).commitNow();
        // Marking the fragment visible is what starts the load. idle then lets it finish before
        // LiaotianManagement's list is read.
        chat.setUserVisibleHint(true);
        idle();
        // Each loaded message is a map with the text under neirong and the sender's name under
        // name.
        Map<String, Object> first = LiaotianManagement.getdx().getSl().get(0);
        assertEquals("大家好", first.get("neirong"));
        assertEquals("sender", first.get("name"));
        // Leaving the chat before its history comes is fine.
        GroupChatFragment left = new GroupChatFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.flContent, left).commitNow();
        left.setUserVisibleHint(true);
        // The second fragment is removed right after being made visible and before idle. Any
        // history it asked for therefore arrives after it is gone, and the activity must still be
        // running.
        main.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        idle();
        assertFalse(main.isFinishing());
    }
}
