/*
 * Robolectric tests that drive the app's community features through their real screens: the main
 * activity's community tab, writing a post, a post's detail page with comments and replies, a user
 * card, the image viewer and adding post types. Each test seeds rows with the post and type
 * helpers, which go through TestSupport.save. It then builds an activity with Robolectric, clicks
 * views, dialog rows and menu items, and checks the toasts, the started intents and the stored
 * rows, which it reads back with all. The tall screen qualifier lets long lists lay out many rows
 * at once.
 */
package com.selvitia.feihua;

import static com.selvitia.feihua.TestSupport.dialog;
import static com.selvitia.feihua.TestSupport.find;
import static com.selvitia.feihua.TestSupport.frames;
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
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selvitia.feihua.BmobTable.MessageAlert;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.BmobTable.PingLun;
import com.selvitia.feihua.BmobTable.TieType;
import com.selvitia.feihua.BmobTable.Tiezi;
import com.selvitia.feihua.bean.TieziMessage;
import com.selvitia.feihua.ui.activity.ImageDetailActivity;
import com.selvitia.feihua.ui.activity.MainActivity;
import com.selvitia.feihua.ui.activity.PostAddActivity;
import com.selvitia.feihua.ui.activity.PostDetailedActivity;
import com.selvitia.feihua.ui.activity.PostTypeAddActivity;
import com.selvitia.feihua.ui.activity.UserMingpianActivity;
import com.selvitia.feihua.ui.fragment.FragmentMain;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

/** The community page (社区), posts, comments, user cards, images and post types. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityTest {
    /**
     * Set only by communityPage; the tests that read its started intents call communityPage first.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.newStart();
        ((List<?>) TestSupport.get(com.selvitia.feihua.Management.PinglunManagement.getdx(), "data")).clear();
        SharedPreferenceUtil.setFirstStart(false);
    }

    /**
     * Builds a post whose body is one message part holding the title plus "的内容", with an empty
     * neirong and a comment count of 0. For example, "帖子21" gets the part text "帖子21的内容", which
     * the first test looks for in the row. The type may be null. The saved object is returned so
     * its objectId can be compared later.
     */
    private Tiezi post(MyUser author, String title, TieType type) {
        Tiezi t = new Tiezi();
        t.settitle(title);
        t.setneirong("");
        TieziMessage m = new TieziMessage();
        m.setMessage(title + "的内容");
        t.setMessage(Collections.singletonList(m));
        t.settiezuo(author);
        t.setTie_type(type);
        t.setPls(0);
        return save(t);
    }

    /**
     * A null parent makes a top-level type; every type made here carries the same file-URL icon.
     */
    private TieType type(String name, TieType parent) {
        TieType t = new TieType();
        t.setName(name);
        t.setType(parent);
        t.setIcon(new cn.bmob.v3.datatype.BmobFile("icon.png", "", "file:///none/icon.png"));
        return save(t);
    }

    /**
     * Builds MainActivity, switches the main fragment's ViewPager to page index 1, which is the
     * community list, and waits until that list has an adapter before settling and returning it.
     */
    private RecyclerView communityPage() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentMain main = (FragmentMain) activity.getSupportFragmentManager().findFragmentById(com.selvitia.feihua.R.id.flContent);
        ((ViewPager) main.getView().findViewById(R.id.main_pag)).setCurrentItem(1);
        RecyclerView list = activity.findViewById(R.id.sq_rec);
        // The helper polls for the adapter rather than assuming it is set when setup returns.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        TestSupport.settle();
        return list;
    }

    /**
     * Fetches every stored row of a class with one BmobQuery, choosing a listener typed for Tiezi,
     * PingLun or MessageAlert; any other class gets the TieType listener. Each listener appends
     * the rows it is given to out and ignores the exception argument.
     */
    private static <T> List<T> all(Class<T> c) {
        List<T> out = new ArrayList<>();
        FindListener<T> l = c == Tiezi.class ? (FindListener<T>) new FindListener<Tiezi>() {
            @Override
            public void done(List<Tiezi> list, BmobException e) {
                out.addAll((List<T>) list);
            }
        } : c == PingLun.class ? (FindListener<T>) new FindListener<PingLun>() {
            @Override
            public void done(List<PingLun> list, BmobException e) {
                out.addAll((List<T>) list);
            }
        } : c == MessageAlert.class ? (FindListener<T>) new FindListener<MessageAlert>() {
            @Override
            public void done(List<MessageAlert> list, BmobException e) {
                out.addAll((List<T>) list);
            }
        } : (FindListener<T>) new FindListener<TieType>() {
            @Override
            public void done(List<TieType> list, BmobException e) {
                out.addAll((List<T>) list);
            }
        };
        new BmobQuery<T>().findObjects(l);
        // The query answers through its callback, so the pending work is run before out is
        // returned; otherwise the list could still be empty.
        idle();
        return out;
    }

    /**
     * Checks the first page of 20, newest first, the avatar and row clicks, loading the next page,
     * and how the name colour is reset.
     */
    @Test
    public void communityListsPostsNewestFirstTwentyAPageAndOpensThem() throws Exception {
        MyUser author = TestSupport.user("author", 1, false);
        // Saving 21 posts, one more than a page, leaves exactly one for page two: "帖子21" sits at
        // row 0 and "帖子1", the oldest, becomes row 20 once the list scrolls.
        for (int i = 1; i <= 21; i++) post(author, "帖子" + i, null);
        RecyclerView list = communityPage();
        assertEquals(20, list.getAdapter().getItemCount());
        List<String> first = texts(item(list, 0));
        assertTrue(first.contains("帖子21"));
        assertTrue(first.contains("author"));
        assertTrue(first.contains("帖子21的内容"));

        // The avatar opens the author's card, with the author's objectId in the "id" extra.
        item(list, 0).findViewById(R.id.sq_touxiang).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserMingpianActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(author.getObjectId(), card.getStringExtra("id"));
        item(list, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailedActivity.class.getName(), open.getComponent().getClassName());
        // Scrolling to the end loads the next page.
        list.scrollBy(0, 100000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("帖子1", ((com.selvitia.feihua.adapter.PostBQAdapter) list.getAdapter()).getItem(20).gettitle());
        // A row that showed the admin's name shows an ordinary user's in the plain colour.
        Tiezi plain = post(TestSupport.user("plain", 0, false), "普通帖", null);
        ((com.selvitia.feihua.adapter.PostBQAdapter) list.getAdapter()).setNewData(new ArrayList<>(Collections.singletonList(plain)));
        assertEquals(com.selvitia.feihua.util.OYUtil.c(R.color.black), ((TextView) item(list, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
    }

    @Test
    public void postTypeFilterNarrowsTheListAndLongPressClearsIt() throws Exception {
        MyUser author = TestSupport.user("author", 0, false);
        TieType deck = type("卡组", null);
        post(author, "卡组帖", deck);
        post(author, "闲聊帖", type("闲聊", null));
        RecyclerView list = communityPage();
        assertEquals(2, list.getAdapter().getItemCount());
        activity.findViewById(R.id.main_setting).performClick();
        idle();
        // populateItems makes Robolectric create the dialog's rows so their texts can be read. The
        // index is found by name, so the test does not depend on where "卡组" sits.
        ListView types = find(dialog().getWindow().getDecorView(), ListView.class, null);
        shadowOf(types).populateItems();
        int index = texts(types).indexOf("卡组");
        shadowOf(types).performItemClick(index);
        TestSupport.settle();
        assertFalse(TestSupport.dialogShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(item(list, 0)).contains("卡组帖"));
        // The filter is kept on the activity; compared by objectId because the object read back is
        // not the one saved here.
        assertEquals(deck.getObjectId(), activity.getShequType().getObjectId());

        // A long press on the same button clears the filter, and both posts come back.
        activity.findViewById(R.id.main_setting).performLongClick();
        TestSupport.settle();
        assertNull(activity.getShequType());
        assertEquals(2, list.getAdapter().getItemCount());

        // A type without an icon filters too.
        TieType bare = new TieType();
        bare.setName("无图标");
        save(bare);
        activity.findViewById(R.id.main_setting).performClick();
        idle();
        types = find(dialog().getWindow().getDecorView(), ListView.class, null);
        shadowOf(types).populateItems();
        shadowOf(types).performItemClick(texts(types).indexOf("无图标"));
        TestSupport.settle();
        assertFalse(TestSupport.dialogShowing());
        assertEquals(bare.getObjectId(), activity.getShequType().getObjectId());
    }

    /**
     * Writes an 8 by 8 ARGB bitmap as a PNG into the given context's cache directory and returns
     * the file, for the tests to hand to image pickers as a picked path.
     */
    private static File picture(Context c, String name) throws Exception {
        File f = new File(c.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Walks through writing a post. A missing type is refused first and empty content second; then
     * a text part and an image part are added, the post is sent, and the stored row and the
     * refreshed list are checked.
     */
    @Test
    public void newPostIsSavedWithItsTypeTextAndPictureAndShowsInTheList() throws Exception {
        // The third argument is true only for the user who then acts on the screen.
        MyUser me = TestSupport.user("writer", 0, true);
        type("攻略", null);
        RecyclerView list = communityPage();
        FragmentMain main = (FragmentMain) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        // The button that opens the writing screen is taken as the second child of the fragment's
        // root view.
        View fab = ((android.view.ViewGroup) main.getView()).getChildAt(1);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Captured as a request for a result, so the same intent can be handed back to the main
        // activity once the post is sent.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PostAddActivity.class.getName(), add.getComponent().getClassName());

        PostAddActivity screen = Robolectric.buildActivity(PostAddActivity.class, add).setup().get();
        RecyclerView types = screen.findViewById(R.id.fa_type);
        RecyclerView parts = screen.findViewById(R.id.fa_message);
        screen.findViewById(R.id.action_qd);
        // Confirming with nothing filled in shows the type error, so the type is checked before
        // the title and content.
        shadowOf(screen).clickMenuItem(R.id.action_qd);
        assertEquals("请选择分类", toast());

        // The first row of the type list opens a dialog of types; row 0 is "攻略", the only type
        // saved.
        item(types, 0).performClick();
        idle();
        ListView choices = find(dialog().getWindow().getDecorView(), ListView.class, null);
        shadowOf(choices).populateItems();
        shadowOf(choices).performItemClick(0);
        idle();
        assertFalse(TestSupport.dialogShowing());
        ((EditText) screen.findViewById(R.id.fa_title)).setText("我的第一帖");
        shadowOf(screen).clickMenuItem(R.id.action_qd);
        assertEquals("内容不能为空", toast());

        // The text part is filled through a dialog holding one EditText and one Button.
        item(parts, 0).findViewById(R.id.is_tv).performClick();
        find(dialog().getWindow().getDecorView(), EditText.class, null).setText("大家好");
        find(dialog().getWindow().getDecorView(), Button.class, null).performClick();
        item(parts, 0).findViewById(R.id.is_image).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture(screen, "photo.png").getAbsolutePath());
        // The picker's reply carries the chosen absolute paths as a string list under "result".
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        shadowOf(screen).clickMenuItem(R.id.action_qd);
        idle();
        assertEquals("发表成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // get(0) is the new post, because no other post was saved in this test.
        Tiezi saved = all(Tiezi.class).get(0);
        assertEquals("我的第一帖", saved.gettitle());
        assertEquals(me.getObjectId(), saved.gettiezuo().getObjectId());
        // The saved type reference is matched by objectId against all stored types to read its
        // name.
        assertEquals("攻略", all(TieType.class).stream().filter(t -> t.getObjectId().equals(saved.getTie_type().getObjectId())).findFirst().get().getName());
        assertEquals("大家好", saved.getMessage().get(0).getMessage());
        assertTrue(saved.getMessage().get(0).getImage().getFileUrl().endsWith("photo.png"));

        // Returning RESULT_OK for the request intent makes the community list reload, and the new
        // post then shows in row 0.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        TestSupport.settle();
        assertTrue(texts(item(list, 0)).contains("我的第一帖"));
    }

    /**
     * Opens a post through the app link and checks the view count, the sensitive-word refusal,
     * replies and the alerts they make, copying a comment and sharing.
     */
    @Test
    public void postDetailCountsTheViewAndTakesCommentsAndReplies() throws Exception {
        MyUser author = TestSupport.user("author", 0, false);
        MyUser other = TestSupport.user("other", 0, false);
        Tiezi t = post(author, "讨论", type("闲聊", null));
        // The body ends with an empty reference, shown as text.
        t.getMessage().get(0).setMessage("讨论的内容--[]");
        // The changed body is written back before the detail screen opens; the update's error is
        // not checked.
        t.update(new cn.bmob.v3.listener.UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        // An earlier comment by the other user, saved directly, so the post's comment count stays
        // 0.
        PingLun old = new PingLun();
        old.setUser(other);
        old.setneirong("第一条评论");
        old.setTiezi(t);
        save(old);
        MyUser me = TestSupport.user("me", 0, true);

        // The shared web page address is not the app's; the app's own link form, whose query holds "params", opens the post.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://posts.example/html/detail.html?id=" + t.getObjectId()));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://posts.example/app/post?params=" + t.getObjectId()));
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The query goes through the intent filters of the app's manifest as Robolectric loads
        // them.
        assertTrue(pm.queryIntentActivities(page, 0).isEmpty() && !pm.queryIntentActivities(link, 0).isEmpty());
        PostDetailedActivity screen = Robolectric.buildActivity(PostDetailedActivity.class, link).setup().get();
        idle();
        ListView comments = screen.findViewById(R.id.list);
        shadowOf(comments).populateItems();
        // The post body is row 0 of the same list as the comments, which is why the other user's
        // comment is row 1 below.
        assertTrue(texts(comments).contains("讨论的内容--[]"));
        assertTrue(texts(comments).contains("第一条评论"));
        Tiezi stored = all(Tiezi.class).get(0);
        // Opening the screen once raises the view count from unset to 1.
        assertEquals(Integer.valueOf(1), stored.getViewed());

        EditText input = screen.findViewById(R.id.pl_ed);
        // This text is refused with a toast, and nothing is stored: the final count of 4 comments
        // is the old one plus the three sent afterwards.
        input.setText("你们都是垃圾");
        screen.findViewById(R.id.pl_fs).performClick();
        assertEquals("发送内容包含敏感词", toast());

        // A reply to the other user's comment alerts that user.
        shadowOf(comments).performItemClick(1);
        assertEquals("回复:other", ((TextView) screen.findViewById(R.id.pl_hf)).getText().toString());
        input.setText("同意");
        screen.findViewById(R.id.pl_fs).performClick();
        idle();
        assertEquals("评论成功", toast());
        assertFalse(screen.findViewById(R.id.pl_hf).isShown());
        // A reply to one's own comment alerts nobody; the next comment on the post alerts its author.
        shadowOf(comments).populateItems();
        shadowOf(comments).performItemClick(2);
        input.setText("补充");
        screen.findViewById(R.id.pl_fs).performClick();
        idle();
        input.setText("顶");
        screen.findViewById(R.id.pl_fs).performClick();
        idle();

        assertEquals(4, all(PingLun.class).size());
        // Three comments were sent through the screen, so the count is 3; the directly saved
        // comment is not counted, and the view count stays 1.
        assertEquals(Integer.valueOf(3), all(Tiezi.class).get(0).getPls());
        assertEquals(Integer.valueOf(1), all(Tiezi.class).get(0).getViewed());
        List<MessageAlert> alerts = all(MessageAlert.class);
        // Two alerts: the reply to the other user's comment goes to that user, and the plain
        // comment "顶" goes to the post's author. The reply to my own comment adds none.
        assertEquals(2, alerts.size());
        assertEquals(other.getObjectId(), alerts.get(0).getHfuser().getObjectId());
        assertEquals(author.getObjectId(), alerts.get(1).getHfuser().getObjectId());
        assertEquals(me.getObjectId(), alerts.get(1).getSenduser().getObjectId());

        shadowOf(comments).populateItems();
        // The listener is called directly with a null view; a long press on row 1 copies that
        // comment's text to the clipboard.
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 1, 0);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第一条评论", clip.getPrimaryClip().getItemAt(0).getText().toString());
        ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.tz_fx, 0);
        Intent share = shadowOf(screen).getNextStartedActivity();
        // The share menu starts a chooser, and the wrapped intent's text ends with the post's
        // objectId.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT).endsWith(t.getObjectId()));
    }

    @Test
    public void commentsThatCannotBeLoadedStopTheLoadingAndSayWhy() throws Exception {
        Tiezi t = post(TestSupport.user("author", 0, false), "讨论", null);
        // Only create runs at first, so the network can be dropped before the remaining lifecycle
        // steps.
        org.robolectric.android.controller.ActivityController<PostDetailedActivity> opening =
                Robolectric.buildActivity(PostDetailedActivity.class, new Intent().putExtra("id", t.getObjectId())).create();
        // The post has come; the network goes before its comments are asked for.
        TestSupport.network(false);
        idle();
        // The network is back before start and resume, yet the failed request still leaves the
        // loading image hidden and shows "加载失败".
        TestSupport.network(true);
        PostDetailedActivity screen = opening.start().resume().visible().get();
        TestSupport.frames();
        assertEquals(View.GONE, screen.findViewById(R.id.pl_image).getVisibility());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("加载失败"));
    }

    /**
     * Type 1 makes the user-type tag visible, and the card lists only this user's post although
     * two posts are stored.
     */
    @Test
    public void userCardShowsTheUserAdminTagAndTheirPosts() throws Exception {
        MyUser admin = TestSupport.user("boss", 1, false);
        post(admin, "公告帖", null);
        post(TestSupport.user("someone", 0, false), "别人的帖", null);
        UserMingpianActivity card = Robolectric.buildActivity(UserMingpianActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMingpianActivity.class).putExtra("id", admin.getObjectId())).setup().get();
        idle();
        assertEquals("boss", ((TextView) card.findViewById(R.id.mp_name)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_user_type).getVisibility());
        RecyclerView posts = card.findViewById(R.id.mp_rec);
        assertEquals(1, posts.getAdapter().getItemCount());
        assertTrue(texts(item(posts, 0)).contains("公告帖"));
    }

    @Test
    public void imageViewerSavesThePictureUnderOurygo() throws Exception {
        File photo = picture(RuntimeEnvironment.getApplication(), "big.png");
        ImageDetailActivity viewer = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent().putExtra("uri", Uri.fromFile(photo).toString())).setup().get();
        // The picture loads asynchronously, so the test polls until the ImageView has a drawable
        // before opening the menu.
        TestSupport.waitFor(() -> ((android.widget.ImageView) viewer.findViewById(R.id.image)).getDrawable() != null);
        viewer.findViewById(R.id.xx_menu).performClick();
        ListView menu = find(dialog().getWindow().getDecorView(), ListView.class, null);
        shadowOf(menu).populateItems();
        // Menu row 0 saves the picture; the toast names the folder under OYUtil.PATH_GEN.
        shadowOf(menu).performItemClick(0);
        assertTrue(toast(), toast().startsWith("成功保存到" + OYUtil.PATH_GEN + "ourygo/image/bc/"));
        // Exactly one file is expected in that folder after a single save.
        assertEquals(1, new File(OYUtil.PATH_GEN + "ourygo/image/bc/").list().length);
    }

    /**
     * Checks adding a child type: the icon is required, a failed parent list closes its dialog,
     * and the stored type keeps its parent and icon.
     */
    @Test
    public void adminAddsPostTypesWithIconAndParent() throws Exception {
        TestSupport.user("admin", 1, true);
        type("老类别", null);
        TieType parent = type("新类别", null);
        PostTypeAddActivity screen = Robolectric.buildActivity(PostTypeAddActivity.class).setup().get();
        // Pressing add before anything is picked gives the icon error first.
        screen.findViewById(R.id.sa_add).performClick();
        assertEquals("图标不能为空", toast());
        screen.findViewById(R.id.sa_icon).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture(screen, "icon.png").getAbsolutePath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        ((TextView) screen.findViewById(R.id.sa_name)).setText("子类别");
        // Without a network the list of parents fails, closes its waiting dialog and says so.
        TestSupport.network(false);
        screen.findViewById(R.id.sa_gl).performClick();
        idle();
        TestSupport.network(true);
        assertFalse(TestSupport.dialogShowing());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("加载失败"));
        // The second attempt, with the network back, lists the parents.
        screen.findViewById(R.id.sa_gl).performClick();
        idle();
        ListView parents = find(dialog().getWindow().getDecorView(), ListView.class, null);
        shadowOf(parents).populateItems();
        // Oldest first.
        assertEquals(Arrays.asList("老类别", "新类别"), texts(parents).subList(0, 2));
        shadowOf(parents).performItemClick(1);
        assertFalse(TestSupport.dialogShowing());
        screen.findViewById(R.id.sa_add).performClick();
        idle();
        assertEquals("添加成功", toast());
        TieType added = all(TieType.class).stream().filter(t -> "子类别".equals(t.getName())).findFirst().get();
        assertEquals(parent.getObjectId(), added.getType().getObjectId());
        assertTrue(added.getIcon().getFileUrl().endsWith("icon.png"));
    }
}
