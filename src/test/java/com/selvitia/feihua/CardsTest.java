/*
 * Robolectric tests for the card screens, run against a small SQLite card database written before
 * each test at the path in the cdbpath preference. setUp resets the app through
 * TestSupport.newStart and then builds that database, so every test starts with the same three
 * cards. Card info and combo records are saved through TestSupport.save or by the screens, and
 * read back with BmobQuery. The tests drive the UI through views, menus and dialogs. They check
 * texts, toasts, the clipboard and the intents the screens start.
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

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raltevan.CardGroupManagement.CardDetailActivity;
import com.raltevan.CardGroupManagement.ComboAdd;
import com.raltevan.CardGroupManagement.D5;
import com.raltevan.CardGroupManagement.YrpManagement;
import com.raltevan.CardGroupManagement.helper.CardCdbHelper;
import com.selvitia.feihua.BmobTable.CardInformation;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/** Card detail from the card database, combos, card info, the duel tool and replays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CardsTest {
    /**
     * The main card in most tests. The same id keys its row in both tables and is passed as the km
     * extra.
     */
    static final String BLUE_EYES = "89631139";

    /** A small card database at the cdbpath preference, made with the app's own schema. */
    static void cardDatabase() {
        new File(OYUtil.PATH_OURYGO).mkdirs();
        // The old file is deleted first so that each test starts with exactly these three cards
        // and no rows from an earlier test.
        new File(SharedPreferenceUtil.getCdbpath()).delete();
        // The tables are created with the app's own CREATE statements, so column names match what
        // the screens query.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SharedPreferenceUtil.getCdbpath(), null);
        db.execSQL(CardCdbHelper.CREATE_DATAS);
        db.execSQL(CardCdbHelper.CREATE_TEXTS);
        // id, ot, type, level, attribute, race, atk, def
        card(db, BLUE_EYES, "青眼白龙", "以高攻击力著称的传说之龙。", "3", 0x11, 8, 0x10, 0x2000, 3000, 2500);
        // This card has zero level and stats. The combo test searches for its name and expects
        // exactly one result.
        card(db, "12345", "增援", "从卡组把1只战士族怪兽加入手卡。", "1", 0x2, 0, 0, 0, 0, 0);
        // The level column packs 4 in the low bits and 8 at bits 16 and 24. The pendulum test
        // expects 4 as the shown level, type 0x1000021 as 怪兽|效果|灵摆 and attribute 0x20 as 暗.
        card(db, "777", "灵摆龙", "灵摆效果。", "1", 0x1000021, 4 + (8 << 16) + (8 << 24), 0x20, 0x2000, 2500, 2000);
        db.close();
    }

    private static void card(SQLiteDatabase db, String id, String name, String desc, String ot, int type, int level,
                             int attribute, int race, int atk, int def) {
        // Values are bound as arguments, so names need no escaping. Each card needs one row in
        // datas and one in texts with the same id.
        db.execSQL("insert into datas (id, ot, type, level, attribute, race, atk, def) values (?,?,?,?,?,?,?,?)",
                new Object[]{id, ot, type, level, attribute, race, atk, def});
        db.execSQL("insert into texts (id, name, desc) values (?,?,?)", new Object[]{id, name, desc});
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.newStart();
        cardDatabase();
    }

    private CardDetailActivity detail(String km) {
        // setup runs create, start and resume, so the screen has already queried the database when
        // the test reads it.
        return Robolectric.buildActivity(CardDetailActivity.class, new Intent().putExtra("km", km)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * cards is read in pairs of name then id. info(0, 1, "m", "增援", "12345") links one card named
     * 增援 with id 12345, and an odd count would index past the end.
     */
    private CardInformation info(int type, int sh, String message, String... cards) {
        CardInformation c = new CardInformation();
        c.setCard_km(BLUE_EYES);
        c.setCard_type(type);
        c.setCard_sh(sh);
        c.setCard_message(message);
        List<ComboAdd.AssociatedCard> list = new ArrayList<>();
        for (int i = 0; i < cards.length; i += 2) {
            ComboAdd.AssociatedCard a = new ComboAdd.AssociatedCard();
            a.setName(cards[i]);
            a.setId(cards[i + 1]);
            list.add(a);
        }
        c.setCard_associated(list);
        return save(c);
    }

    @Test
    public void cardDetailDecodesTheDatabaseAndShowsItsTabs() throws Exception {
        // Going by the asserts below, type 0 with sh 1 is a shown combo, and sh 2 is still under
        // review and hidden. Type 1 appears as card information.
        info(0, 1, "先手展开", "增援", "12345");
        info(0, 2, "审核中的combo");
        info(1, 1, "传说中的卡片资料");
        CardDetailActivity screen = detail(BLUE_EYES);
        // Lets pending queries finish before the views are read.
        idle();
        assertEquals("青眼白龙", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        // The first card's type 0x11, attribute 0x10 and race 0x2000 are expected to show as these
        // words, and its ot of 3 as OCG&TCG.
        assertEquals("怪兽|通常", text(screen, R.id.a5_tx_lb));
        assertEquals("光", text(screen, R.id.a5_tx_sx));
        assertEquals("8", text(screen, R.id.a5_tx_xj));
        assertEquals("龙", text(screen, R.id.a5_tx_zz));
        assertEquals("3000", text(screen, R.id.a5_tx_gjl));
        assertEquals("2500", text(screen, R.id.a5_tx_fyl));
        assertEquals("OCG&TCG", text(screen, R.id.a5_tx_gs));

        ViewPager pages = screen.findViewById(R.id.a5_pag);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pages.getAdapter().getCount(); i++) tabs.add(pages.getAdapter().getPageTitle(i).toString());
        List<String> shown = new ArrayList<>();
        // Each page is selected and settled in turn, because only pages near the current one have
        // their views built. The texts from all pages are pooled.
        for (int i = 0; i < tabs.size(); i++) {
            pages.setCurrentItem(i);
            TestSupport.settle();
            shown.addAll(texts(pages));
        }
        assertTrue(shown.toString(), shown.contains("以高攻击力著称的传说之龙。"));
        // This line is not in the database, so the detail screen is expected to supply it for this
        // card.
        assertTrue(shown.contains("出现吧，青眼白龙！"));
        assertTrue(shown.contains("传说中的卡片资料"));
        assertTrue(shown.contains("先手展开"));
        assertTrue(!shown.contains("审核中的combo"));

        // Tapping the toolbar copies the card name. Tapping the id field then replaces the clip
        // with the id.
        screen.findViewById(R.id.toolbar).performClick();
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("青眼白龙", clip.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.a5_tx_km).performClick();
        assertEquals(BLUE_EYES, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pendulumScalesAndMissingCardsAreDecoded() {
        CardDetailActivity screen = detail("777");
        assertEquals("怪兽|效果|灵摆", text(screen, R.id.a5_tx_lb));
        assertEquals("4", text(screen, R.id.a5_tx_xj));
        assertEquals("暗", text(screen, R.id.a5_tx_sx));
        // Built with create only, because the screen finishes itself when the id has no row.
        CardDetailActivity missing = Robolectric.buildActivity(CardDetailActivity.class, new Intent().putExtra("km", "404")).create().get();
        assertTrue(missing.isFinishing());
        assertEquals("未查询到该卡信息", toast());
    }

    @Test
    public void comboIsAddedWithSearchedCardsForReviewAndAStoredComboOpensItsCards() throws Exception {
        CardDetailActivity screen = detail(BLUE_EYES);
        // The add menu item starts ComboAdd with the card id in km, and the test builds ComboAdd
        // from that very intent.
        shadowOf(screen).clickMenuItem(R.id.m_add);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(BLUE_EYES, add.getStringExtra("km"));
        ComboAdd combo = Robolectric.buildActivity(ComboAdd.class, add).setup().get();
        Toolbar bar = combo.findViewById(R.id.toolbar);
        // Confirming with no text shows the empty-content toast and keeps the screen open.
        bar.getMenu().performIdentifierAction(R.id.ac_qd, 0);
        assertEquals("combo内容不能为空", toast());

        // Adding a card opens a search dialog. Searching 增援 finds one row, and tapping that row
        // closes the dialog with the card attached.
        combo.findViewById(R.id.ca_addcard).performClick();
        ((EditText) dialog().findViewById(R.id.dc_name)).setText("增援");
        dialog().findViewById(R.id.dc_ss).performClick();
        RecyclerView found = dialog().findViewById(R.id.dc_rec);
        assertEquals(1, found.getAdapter().getItemCount());
        item(found, 0).performClick();
        assertFalse(TestSupport.dialogShowing());
        ((EditText) combo.findViewById(R.id.ca_messgae)).setText("增援检索");
        // A second confirm, now with text, saves the combo and finishes the screen.
        bar.getMenu().performIdentifierAction(R.id.ac_qd, 0);
        idle();
        assertTrue(combo.isFinishing());
        List<CardInformation> saved = new ArrayList<>();
        // Queries every CardInformation record. None was saved before in this test, so index 0 is
        // the new combo.
        new BmobQuery<CardInformation>().findObjects(new FindListener<CardInformation>() {
            @Override
            public void done(List<CardInformation> list, BmobException e) {
                saved.addAll(list);
            }
        });
        idle();
        // New combos are saved with sh 2, the value the detail test shows as hidden, so they wait
        // for review.
        assertEquals(Integer.valueOf(2), saved.get(0).getCard_sh());
        assertEquals("增援", saved.get(0).getCard_associated().get(0).getName());

        // Once approved it is listed in the combo tab; a tap shows it and its card opens.
        CardInformation approved = new CardInformation();
        // The record gets sh 1, the value that the combo tab lists.
        approved.setCard_sh(1);
        approved.update(saved.get(0).getObjectId(), new cn.bmob.v3.listener.UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        // A new detail screen queries again and so sees the approved combo.
        CardDetailActivity again = detail(BLUE_EYES);
        ViewPager pages = again.findViewById(R.id.a5_pag);
        for (int i = 0; i < pages.getAdapter().getCount(); i++)
            if ("combo".equalsIgnoreCase(pages.getAdapter().getPageTitle(i).toString())) pages.setCurrentItem(i);
        TestSupport.settle();
        // The combo page's view made again (its fragment kept) lists each combo once.
        androidx.fragment.app.Fragment comboPage = again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.raltevan.CardGroupManagement.FragmentCombo).findFirst().get();
        // commitNow runs each transaction at once, so the view is rebuilt before the list is read.
        again.getSupportFragmentManager().beginTransaction().detach(comboPage).commitNow();
        again.getSupportFragmentManager().beginTransaction().attach(comboPage).commitNow();
        idle();
        ListView combos = comboPage.getView().findViewById(R.id.cb_list);
        assertEquals(1, combos.getAdapter().getCount());
        // populateItems makes the ListView create its rows so that performItemClick has a row to
        // click.
        shadowOf(combos).populateItems();
        shadowOf(combos).performItemClick(0);
        assertTrue(texts(dialog()).contains("增援检索"));
        ListView cards = dialog().findViewById(R.id.dc_list);
        shadowOf(cards).populateItems();
        assertTrue(texts(cards).contains("增援"));
        shadowOf(cards).performItemClick(0);
        // Tapping the linked card starts a detail screen for its id.
        assertEquals("12345", shadowOf(again).getNextStartedActivity().getStringExtra("km"));
    }

    @Test
    public void cardInfoDialogShowsCopiesAndOpensTheCard() {
        // ComboAdd only serves as a host activity for the dialog.
        ComboAdd combo = Robolectric.buildActivity(ComboAdd.class, new Intent().putExtra("km", BLUE_EYES)).setup().get();
        com.selvitia.feihua.util.OYDialogUtils.dialogci(combo, false, BLUE_EYES);
        List<String> shown = texts(dialog());
        assertTrue(shown.toString(), shown.contains("[" + BLUE_EYES + "]"));
        assertTrue(shown.contains("光"));
        // The confirm button copies text that starts with the name followed by the bracketed id,
        // and closes the dialog.
        dialog().findViewById(R.id.dci_qd).performClick();
        ClipboardManager clip = (ClipboardManager) combo.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("青眼白龙[" + BLUE_EYES + "]"));
        // Opened again because the confirm closed the first dialog.
        com.selvitia.feihua.util.OYDialogUtils.dialogci(combo, false, BLUE_EYES);
        // Tapping the name starts the detail screen for the card.
        dialog().findViewById(R.id.dci_name).performClick();
        assertEquals(BLUE_EYES, shadowOf(combo).getNextStartedActivity().getStringExtra("km"));
    }

    @Test
    public void duelToolKeepsFourPlayersLifePoints() {
        D5 duel = Robolectric.buildActivity(D5.class).setup().get();
        // Player 1 is selected and starts at 8000: minus 1000 and minus 500 gives 6500, and
        // halving gives 3250.
        duel.findViewById(R.id.d5_bu_reduce1000).performClick();
        duel.findViewById(R.id.d5_bu_reduce500).performClick();
        assertEquals("玩家1：6500", text(duel, R.id.d5_tv_w1));
        duel.findViewById(R.id.d5_bu_halve).performClick();
        assertEquals("玩家1：3250", text(duel, R.id.d5_tv_w1));
        ((EditText) duel.findViewById(R.id.d5_et_number)).setText("250");
        duel.findViewById(R.id.d5_bu_plus).performClick();
        duel.findViewById(R.id.d5_bu_double).performClick();
        assertEquals("玩家1：7000", text(duel, R.id.d5_tv_w1));
        ((RadioButton) duel.findViewById(R.id.d5_rb_w3)).setChecked(true);
        // Player 3 starts at 0 and stays at 0 after plus100, so a player outside the game gets no
        // points. Join sets 8000 and sign-out resets to 0.
        duel.findViewById(R.id.d5_bu_plus100).performClick();
        assertEquals("玩家3：0", text(duel, R.id.d5_tv_w3));
        duel.findViewById(R.id.d5_bu_join).performClick();
        assertEquals("玩家3：8000", text(duel, R.id.d5_tv_w3));
        duel.findViewById(R.id.d5_bu_Signout).performClick();
        assertEquals("玩家3：0", text(duel, R.id.d5_tv_w3));
        // The coin result is random, so either face passes. The dice only has to show a drawable.
        duel.findViewById(R.id.d5_bu_coin).performClick();
        assertTrue(texts(dialog()).contains("正面") || texts(dialog()).contains("反面"));
        duel.findViewById(R.id.d5_bu_dice).performClick();
        assertTrue(((android.widget.ImageView) dialog().findViewById(R.id.d5_gif_ys)).getDrawable() != null);
    }

    @Test
    public void replayOpenedFromOutsideIsCopiedIntoTheGame() throws Exception {
        // Points the game path at a folder under PATH_GEN that has a replay subfolder, where the
        // copy is expected to land.
        String ygo = OYUtil.PATH_GEN + "ygo/";
        // commit writes at once, so the screen reads the new path.
        SharedPreferenceUtil.getSharePath().edit().putString("ygopath", ygo).commit();
        new File(ygo + "replay/").mkdirs();
        File yrp = new File(OYUtil.PATH_GEN, "duel.yrp");
        Files.write(yrp.toPath(), new byte[]{7, 7});
        // A VIEW intent with a file URI is how a replay arrives from another app. The screen
        // copies the file, shows a toast and finishes.
        YrpManagement screen = Robolectric.buildActivity(YrpManagement.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(yrp))).setup().get();
        assertEquals("已复制录像到YGOmobile中", toast());
        assertTrue(screen.isFinishing());
        // The copy keeps the file name and the exact two bytes.
        assertTrue(Arrays.equals(new byte[]{7, 7}, Files.readAllBytes(new File(ygo + "replay/duel.yrp").toPath())));
        // A link into the app's own data folder is not copied out.
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "own.yrp");
        Files.write(own.toPath(), new byte[]{1});
        // The failure toast starts with 复制录像失败, and the replay folder gets no file.
        Robolectric.buildActivity(YrpManagement.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(own))).setup();
        assertTrue(toast().startsWith("复制录像失败"));
        assertFalse(new File(ygo + "replay/own.yrp").exists());
    }
}
