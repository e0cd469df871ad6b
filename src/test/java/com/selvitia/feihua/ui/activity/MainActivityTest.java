/*
 * Robolectric tests of the main screen. start() builds the activity and drains queued work, and
 * the helpers header, nav and toolShown reach the drawer header, run drawer menu items and read
 * the view shown in the title bar. Each test resets state with TestSupport.newStart(), then sets
 * preference values such as the first-start flag or the scheduled prompt count and creates any
 * users it needs. All of this happens before start(), since the activity reads them while
 * starting. The login tests share the login field: loginDialog sets it and type reads it, so
 * loginDialog must run before type.
 */
package com.selvitia.feihua.ui.activity;

import static com.selvitia.feihua.TestSupport.dialog;
import static com.selvitia.feihua.TestSupport.idle;
import static com.selvitia.feihua.TestSupport.texts;
import static com.selvitia.feihua.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.selnevo.wonderful.ui.AboutFragment;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.TestSupport;
import com.selvitia.feihua.ui.fragment.FragmentMain;
import com.selvitia.feihua.ui.fragment.SettingFragment;
import com.selvitia.feihua.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.bmob.v3.BmobUser;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start(). Every helper below reads it, so none of them may run before start().
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.newStart();
    }

    /**
     * idle() runs the work queued during startup, so any dialog or toast from starting is present
     * when the test checks for it.
     */
    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private View header() {
        return ((NavigationView) activity.findViewById(R.id.nav_main)).getHeaderView(0);
    }

    /**
     * Runs the menu item as if it were picked in the drawer. The boolean says whether an action
     * handled it.
     */
    private boolean nav(int id) {
        return ((NavigationView) activity.findViewById(R.id.nav_main)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * The title bar holds one child at a time, and the tests compare that child with the view
     * expected for the current page.
     */
    private View toolShown() {
        return ((FrameLayout) activity.findViewById(R.id.tool_layout)).getChildAt(0);
    }

    @Test
    public void firstStartShowsMainPagesAndWelcomeThenSchedulesTheSponsorPrompt() {
        start();
        FragmentMain main = (FragmentMain) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        assertTrue(main.isVisible());
        ViewPager pager = main.getView().findViewById(R.id.main_pag);
        assertEquals("主页", pager.getAdapter().getPageTitle(0));
        assertEquals("社区", pager.getAdapter().getPageTitle(1));
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.main_name)).getText().toString());
        assertTrue(String.join("", texts(dialog())).contains("欢迎使用OURYGO"));
        // The first start clears the flag and picks the next prompt count, which must fall between
        // 11 and 30.
        assertFalse(SharedPreferenceUtil.isFirstStart());
        int next = SharedPreferenceUtil.getNextAifadianNum();
        assertTrue(next >= 11 && next <= 30);
    }

    @Test
    public void startWhoseCountEqualsTheScheduledOnePromptsAgain() {
        SharedPreferenceUtil.setFirstStart(false);
        // With first start off, the scheduled count is set to the start count read here before
        // start(), and starting then shows the sponsor prompt.
        SharedPreferenceUtil.setNextAifadianNum(SharedPreferenceUtil.getAppStartTimes());
        start();
        assertTrue(String.join("", texts(dialog())).contains("如果喵觉得软件好用"));
    }

    @Test
    public void drawerSwapsFragmentsAndBackReturnsToMain() throws Exception {
        SharedPreferenceUtil.setFirstStart(false);
        start();
        // Each drawer choice swaps the shown fragment for another. idle() lets the transaction
        // finish before visibility is checked.
        nav(R.id.nav_setting);
        idle();
        SettingFragment setting = (SettingFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingFragment).findFirst().get();
        assertTrue(setting.isVisible());
        nav(R.id.nav_about);
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AboutFragment && f.isVisible()));
        assertFalse(setting.isVisible());

        // With the drawer open, back only closes it.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false turns off the animation, so the drawer is open at once without waiting on
        // idle().
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AboutFragment && f.isVisible()));
        // With the drawer closed, back goes from the about page to the main fragment.
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        idle();
        FragmentMain main = (FragmentMain) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentMain).findFirst().get();
        assertTrue(main.isVisible());
        // Its view made again has two tabs, and the main fragment one login listener.
        activity.getSupportFragmentManager().beginTransaction().detach(main).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(main).commitNow();
        assertEquals(2, ((ViewPager) main.getView().findViewById(R.id.main_pag)).getAdapter().getCount());
        // Reads the "logInListeners" field through TestSupport.get and counts the entries that are
        // this fragment. A count of one after reattaching shows the listener is not added twice.
        assertEquals(1, ((java.util.List<?>) TestSupport.get(UserManagement.getDx(), "logInListeners")).stream().filter(l -> l == main).count());
        // On the main page the first back only shows the toast, and a second back right after it
        // finishes the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出程序喵~", toast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerNotifyNeedsLoginAndSponsorOpensTheLink() {
        SharedPreferenceUtil.setFirstStart(false);
        start();
        // With no user, the notify item gives the login toast and opens the login dialog,
        // recognized by its "找回密码" text.
        nav(R.id.nav_notify);
        idle();
        assertEquals("还没登录喵~", toast());
        assertTrue(texts(dialog()).contains("找回密码"));
        // The sponsor item starts an ACTION_VIEW intent with a link rather than a screen of the
        // app.
        nav(R.id.nav_aifadian);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://sponsor.example/", link.getDataString());
    }

    @Test
    public void titleBarFollowsThePageAndItsButtonsAct() {
        SharedPreferenceUtil.setFirstStart(false);
        start();
        // On the first page the title bar holds the activity's own main_tab view, checked by
        // identity.
        assertSame(activity.main_tab, toolShown());
        FragmentMain main = (FragmentMain) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        ((ViewPager) main.getView().findViewById(R.id.main_pag)).setCurrentItem(1);
        idle();
        View shequ = toolShown();
        assertTrue(shequ.findViewById(R.id.ts_fb) != null);
        // With no user, the post button refuses with the login toast.
        shequ.findViewById(R.id.ts_fb).performClick();
        idle();
        assertEquals("还没登录喵~", toast());

        // After a user is logged in and a post type saved, the same button starts the post screen
        // and the message button starts the notify screen.
        TestSupport.user("poster", 0, true);
        com.selvitia.feihua.BmobTable.TieType type = new com.selvitia.feihua.BmobTable.TieType();
        type.setName("卡组");
        // The type saved here is the one the choice dialog below must list. The callback does
        // nothing.
        type.save(new cn.bmob.v3.listener.SaveListener<String>() {
            @Override
            public void done(String s, cn.bmob.v3.exception.BmobException e) {
            }
        });
        shequ.findViewById(R.id.ts_fb).performClick();
        assertEquals(PostAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shequ.findViewById(R.id.ts_message).performClick();
        assertEquals(PostNotifyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The setting button of the community page opens the post type choice.
        activity.findViewById(R.id.main_setting).performClick();
        idle();
        assertTrue(texts(dialog()).contains("卡组"));

        // On the settings page the bar holds a plain text view with the app name.
        nav(R.id.nav_setting);
        idle();
        assertEquals("OURYGO", ((TextView) toolShown()).getText().toString());
    }

    private void loginDialog() {
        // With no user, clicking the avatar opens the login dialog. It is kept in login for type
        // and for the clicks that follow.
        header().findViewById(R.id.yh_avatar).performClick();
        idle();
        login = dialog();
    }

    private android.app.Dialog login;

    /**
     * Fills a field of the current login dialog, so loginDialog must have run first.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void signUpThenLogInByEmailAfterVerifyingAndLogOut() {
        SharedPreferenceUtil.setFirstStart(false);
        start();
        loginDialog();
        // Switches the dialog to sign-up mode, where the email field is used as well.
        login.findViewById(R.id.ll_sign_in).performClick();
        type(R.id.yhed_name, "neko");
        type(R.id.yhed_password, "secret");
        type(R.id.yhed_email, "neko@mail.cn");
        login.findViewById(R.id.dt_qd).performClick();
        idle();
        assertEquals("注册成功,请到邮箱中激活用户", toast());
        // A successful sign-up closes the dialog.
        assertFalse(TestSupport.dialogShowing());

        // Not verified yet: refused, with the offer to send the mail again.
        loginDialog();
        type(R.id.yhed_name, "neko@mail.cn");
        type(R.id.yhed_password, "secret");
        login.findViewById(R.id.dt_qd).performClick();
        idle();
        assertTrue(toast() + texts(dialog()), texts(dialog()).contains("用户邮箱未激活"));
        assertNull(UserManagement.getDx().getUser());
        // TestSupport.find looks up the button by its text in the refusal dialog. The dialog that
        // follows asks for the address to send to.
        TestSupport.find(dialog().getWindow().getDecorView(), Button.class, "重新发送").performClick();
        ((EditText) TestSupport.find(dialog().getWindow().getDecorView(), EditText.class, null)).setText("neko@mail.cn");
        TestSupport.find(dialog().getWindow().getDecorView(), Button.class, "发送验证邮邮件").performClick();
        idle();
        assertEquals("请求验证邮件成功，请到neko@mail.cn邮箱中进行激活。", toast());
        assertFalse(TestSupport.dialogShowing());

        loginDialog();
        // Find-password mode sends a mail to the typed address and closes the dialog.
        login.findViewById(R.id.ll_get_pwd).performClick();
        type(R.id.yhed_email, "neko@mail.cn");
        login.findViewById(R.id.dt_qd).performClick();
        idle();
        assertEquals("邮件已经发送,请到neko@mail.cn这个邮箱进行操作喵~", toast());
        assertFalse(TestSupport.dialogShowing());

        loginDialog();
        type(R.id.yhed_name, "neko@mail.cn");
        type(R.id.yhed_password, "secret");
        login.findViewById(R.id.dt_qd).performClick();
        idle();
        // This time login succeeds, and the name shows both in the drawer header and in the title
        // bar.
        assertEquals("登录成功", toast());
        assertFalse(TestSupport.dialogShowing());
        assertEquals("neko", ((TextView) header().findViewById(R.id.yh_name)).getText().toString());
        assertEquals("neko", ((TextView) activity.findViewById(R.id.main_name)).getText().toString());

        // A long press on the avatar logs out, clearing the current user and putting back both
        // labels.
        header().findViewById(R.id.yh_avatar).performLongClick();
        assertNull(BmobUser.getCurrentUser(MyUser.class));
        assertEquals("点击登录", ((TextView) header().findViewById(R.id.yh_name)).getText().toString());
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.main_name)).getText().toString());
    }

    @Test
    public void accountMistakesAreRefused() {
        SharedPreferenceUtil.setFirstStart(false);
        // Two users exist before start: the sign-up below must reject the first one's name, and
        // the second is frozen later in the test.
        TestSupport.user("taken", 0, false);
        MyUser frozen = TestSupport.user("frozen", 0, false);
        start();
        loginDialog();
        // The toast is checked without idle(), so this refusal comes at once on the click.
        login.findViewById(R.id.dt_qd).performClick();
        assertEquals("用户名或密码不能为空", toast());

        login.findViewById(R.id.ll_sign_in).performClick();
        type(R.id.yhed_name, "taken");
        type(R.id.yhed_password, "x");
        type(R.id.yhed_email, "other@mail");
        login.findViewById(R.id.dt_qd).performClick();
        // An address with no dot after the "@" is refused as malformed. With a dot it passes that
        // check, and the sign-up of the taken name then fails.
        assertEquals("邮箱格式不正确", toast());
        type(R.id.yhed_email, "other@mail.com");
        login.findViewById(R.id.dt_qd).performClick();
        idle();
        assertTrue(toast().startsWith("注册失败"));

        // Back in login mode, a wrong password gives a failure toast.
        login.findViewById(R.id.ll_login).performClick();
        type(R.id.yhed_name, "taken");
        type(R.id.yhed_password, "wrong");
        login.findViewById(R.id.dt_qd).performClick();
        idle();
        assertTrue(toast().startsWith("登录失败"));

        MyUser change = new MyUser();
        // The user's state is turned off with a reason through an update, so the next login is
        // refused with that reason in the toast and no user is kept.
        change.setUserzt(false);
        change.setDjyy("违规");
        change.update(frozen.getObjectId(), new cn.bmob.v3.listener.UpdateListener() {
            @Override
            public void done(cn.bmob.v3.exception.BmobException e) {
            }
        });
        loginDialog();
        type(R.id.yhed_name, "frozen");
        type(R.id.yhed_password, "pw");
        login.findViewById(R.id.dt_qd).performClick();
        idle();
        assertEquals("帐号被冻结了呢,冻结原因为：违规", toast());
        assertNull(UserManagement.getDx().getUser());
    }

    @Test
    public void signatureIsStoredWithinFiftyCharacters() {
        SharedPreferenceUtil.setFirstStart(false);
        MyUser u = TestSupport.user("sig", 0, true);
        start();
        // With a user logged in at start, the signature line is visible and a click opens an edit
        // dialog.
        TextView qm = header().findViewById(R.id.yh_qm);
        assertEquals(View.VISIBLE, qm.getVisibility());
        qm.performClick();
        EditText input = TestSupport.find(dialog().getWindow().getDecorView(), EditText.class, null);
        Button ok = TestSupport.find(dialog().getWindow().getDecorView(), Button.class, null);
        // Blank input is refused, since spaces count as empty.
        input.setText("   ");
        ok.performClick();
        assertEquals("签名不能为空", toast());
        // Fifty-one characters break the 50-character limit.
        input.setText(new String(new char[51]).replace('\0', 'a'));
        ok.performClick();
        assertEquals("签名不能超过50字", toast());
        // A valid value is saved, then shown in the header and stored on the current user.
        input.setText("今天也要决斗");
        ok.performClick();
        idle();
        assertEquals("修改成功", toast());
        assertEquals("今天也要决斗", qm.getText().toString());
        assertEquals("今天也要决斗", BmobUser.getCurrentUser(MyUser.class).getsignature());
    }

    @Test
    public void pickedAvatarIsUploadedAndSetOnTheUser() throws Exception {
        SharedPreferenceUtil.setFirstStart(false);
        TestSupport.user("pic", 0, true);
        start();
        // With a user logged in, the avatar click starts the image picker for a result instead of
        // opening the login dialog.
        header().findViewById(R.id.yh_avatar).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.yuyh.library.imgsel.ui.ISListActivity", picker.getComponent().getClassName());
        File png = new File(activity.getCacheDir(), "face.png");
        // A small file is written so the path handed back in the "result" list points to something
        // that can be uploaded.
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(png.getAbsolutePath());
        // receiveResult delivers the picker's answer to the activity. The checks after it expect
        // the success toast and a local file URL ending in the file name.
        shadowOf(activity).receiveResult(picker, MainActivity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        idle();
        assertEquals("替换成功", toast());
        String url = BmobUser.getCurrentUser(MyUser.class).getavatar().getFileUrl();
        assertTrue(url.startsWith("file:") && url.endsWith("face.png"));
    }
}
