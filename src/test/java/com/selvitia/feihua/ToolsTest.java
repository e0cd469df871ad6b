/*
 * Robolectric tests that drive the card tools through their screens and static helpers, each
 * starting from TestSupport.newStart() and building its own input: deck name lists, a team list
 * file, deck and ban-list files in the cache directory, and the test card database. The odds tests
 * go through odds and run, which build the screen, fill the count field, press the start button
 * and wait on the result dialog. The other tests call the file parsers and the CdbManagement
 * singleton directly. Within a test the order of calls matters, because that singleton's state
 * carries from one check to the next.
 */
package com.selvitia.feihua;

import static com.selvitia.feihua.TestSupport.dialog;
import static com.selvitia.feihua.TestSupport.idle;
import static com.selvitia.feihua.TestSupport.texts;
import static com.selvitia.feihua.TestSupport.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.raltevan.CardGroupManagement.B5;
import com.raltevan.CardGroupManagement.Card;
import com.raltevan.CardGroupManagement.File_ydk;
import com.raltevan.CardGroupManagement.management.CdbManagement;
import com.raltevan.CardGroupManagement.util.LflistConf;
import com.selvitia.feihua.ui.activity.PaibiaoActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Opening-hand odds, match pairing, deck and ban-list files, card databases. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Runs before each test, so every test reaches the helpers and singletons below only after
     * this reset.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.newStart();
    }

    /**
     * Hands the deck over as the "wzkb" extra: the names joined by newlines under a "#main" line,
     * so 40 names become one header line followed by 40 card lines. setup() takes the activity
     * through its start lifecycle before run looks up its views.
     */
    private B5 odds(List<String> deck) {
        return Robolectric.buildActivity(B5.class, new Intent().putExtra("wzkb", "#main\n" + String.join("\n", deck))).setup().get();
    }

    /**
     * Sets the trial count, presses start and blocks until a dialog holding "测试结果" shows. It then
     * joins every text of that dialog into one string, so callers can search for a rate such as
     * "先攻\t100.0%".
     */
    private String run(B5 screen, String count) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.b5_ed_cscs)).setText(count);
        screen.findViewById(R.id.b5_bu_kscs).performClick();
        TestSupport.waitFor(() -> texts(dialog()).contains("测试结果"));
        return String.join("", texts(dialog()));
    }

    @Test
    public void openingHandOddsCountTheTrialsMeetingTheConditions() throws Exception {
        // Forty different names, so no name can appear more than once in any hand.
        List<String> distinct = new ArrayList<>();
        for (int i = 0; i < 40; i++) distinct.add("卡" + i);
        B5 screen = odds(distinct);
        // With the count field still empty, pressing start gives this toast.
        screen.findViewById(R.id.b5_bu_kscs).performClick();
        assertEquals("测试次数不能为空", toast());
        // Every name at most 3 times: always met.
        assertTrue(run(screen, "20").contains("先攻\t100.0%"));

        // Forty copies of one name, so any opening hand holds that card several times.
        List<String> same = new ArrayList<>();
        for (int i = 0; i < 40; i++) same.add("同名卡");
        // Five copies in the first hand break "at most 3".
        assertTrue(run(odds(same), "20").contains("先攻\t0.0%"));
        // No trials: the dialog still shows, with no rate to give.
        assertTrue(run(screen, "0").contains("先攻\tNaN%"));
    }

    @Test
    public void matchPairingSuggestsTeamsPairsMembersAndCopiesTheSheet() throws Exception {
        // The team list file is written before the screen is built, so the first name field's
        // suggestions can hold both teams. The check asks for at least 2, not exactly 2.
        File list = new File(android.os.Environment.getExternalStorageDirectory() + "/ourygo/TeamList.txt");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), "猫猫队\n狗狗队".getBytes(StandardCharsets.UTF_8));
        PaibiaoActivity screen = Robolectric.buildActivity(PaibiaoActivity.class).setup().get();
        AutoCompleteTextView name1 = screen.findViewById(R.id.et_name1);
        assertTrue(name1.getAdapter().getCount() >= 2);
        name1.setText("猫猫队");
        ((EditText) screen.findViewById(R.id.et_name2)).setText("狗狗队");
        ((EditText) screen.findViewById(R.id.et_team1)).setText("甲,乙,丙");
        ((EditText) screen.findViewById(R.id.et_team2)).setText("丁,戊");

        // The advanced dialog is filled and confirmed first, so the sheet built next carries its
        // place line.
        screen.findViewById(R.id.tv_advanced).performClick();
        ((EditText) dialog().findViewById(R.id.et_address)).setText("社团活动室");
        dialog().findViewById(R.id.tv_ok).performClick();
        screen.findViewById(R.id.tv_paibiao).performClick();
        // The sheet is read from the message view of the dialog that pairing opens. The same
        // string is then compared with the clipboard and with the share intent, so all three must
        // match exactly.
        String sheet = ((android.widget.TextView) dialog().findViewById(R.id.tv_message)).getText().toString();
        assertTrue(sheet, sheet.startsWith("战队：猫猫队 VS 狗狗队"));
        assertTrue(sheet.contains("地点：社团活动室"));
        for (String member : new String[]{"甲", "乙", "丙", "丁", "戊"}) assertTrue(sheet.contains(member));
        // Three against two: one member gets a bye.
        assertTrue(sheet.contains("轮空"));
        dialog().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(sheet, clip.getPrimaryClip().getItemAt(0).getText().toString());
        dialog().findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(sheet, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deckFilesAreReadIntoMainExtraAndSide() throws Exception {
        // Three files in a cache folder: a deck with a comment line, a blank line and all three
        // sections; a deck in a subfolder; and a file that is not a deck.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deck");
        new File(dir, "sub").mkdirs();
        Files.write(new File(dir, "a.ydk").toPath(), "#created by test\n#main\n\n111\n222\n#extra\n333\n!side\n444\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "sub/b.ydk").toPath(), "#main\n555\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "notes.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        String[][] deck = File_ydk.ydk(new File(dir, "a.ydk").getPath());
        // Index 0 is main, 1 extra and 2 side. Neither the blank line nor the "#created" comment
        // is taken as a card.
        assertArrayEquals(new String[]{"111", "222"}, deck[0]);
        assertArrayEquals(new String[]{"333"}, deck[1]);
        assertArrayEquals(new String[]{"444"}, deck[2]);
        // messageYdk parses the same layout from a string rather than from a path.
        assertArrayEquals(new String[]{"1", "2"}, File_ydk.messageYdk("#main\n1\n2\n#extra\n3\n!side\n4")[0]);
        // The name listing runs after clear(). It must find the deck in the subfolder too, and a
        // count of two means the .txt file is not listed.
        File_ydk.clear();
        List<String> names = Arrays.asList(File_ydk.ydkname(dir.getPath()));
        assertEquals(2, names.size());
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.contains("a")) && names.stream().anyMatch(n -> n.contains("b")));
    }

    @Test
    public void banListAnswersTheLimitOfACardInAList() throws Exception {
        File conf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lflist.conf");
        // The header line names two lists, and each list then opens with "!" and its name. The
        // first list has one card under each of the three headings, and the second bans the card
        // that the first only limits.
        Files.write(conf.toPath(), ("#[2026.01][2025.10]\n!2026.01\n#forbidden\n11111111 --禁止\n#limit\n22222222 --限制\n"
                + "#semi limit\n33333333 --准限制\n!2025.10\n#forbidden\n22222222\n").getBytes(StandardCharsets.UTF_8));
        LflistConf lflist = LflistConf.getLflistConf(conf);
        // getNames gives the names sorted, here the reverse of the header's order.
        assertEquals(Arrays.asList("2025.10", "2026.01"), lflist.getNames());
        // Answers are 0 for forbidden, 1 for limit and 2 for semi-limit, and 3 for a card not in
        // the list. The last check shows that the same card can differ between lists.
        assertEquals(0, lflist.get("2026.01", "11111111"));
        assertEquals(1, lflist.get("2026.01", "22222222"));
        assertEquals(2, lflist.get("2026.01", "33333333"));
        assertEquals(3, lflist.get("2026.01", "44444444"));
        assertEquals(0, lflist.get("2025.10", "22222222"));
    }

    @Test
    public void cardDatabasesAreOpenedSearchedAndTracked() {
        CardsTest.cardDatabase();
        CdbManagement cdbs = CdbManagement.getdx();
        // The singleton is opened on the path kept in preferences, after CardsTest.cardDatabase()
        // has run.
        cdbs.setCdb(SharedPreferenceUtil.getCdbpath());
        // A partial name finds one card while the table holds three rows, so the query matches
        // names that contain the text.
        List<Card> found = OYUtil.cardQuery("白龙", cdbs.getCdb());
        assertEquals(1, found.size());
        assertEquals("青眼白龙", found.get(0).getName());
        Cursor all = cdbs.getCdb().rawQuery("select count(*) from datas", null);
        all.moveToNext();
        assertEquals(3, all.getInt(0));
        all.close();

        // A copy of found is handed over, so whatever removeCard changes, found is not touched.
        List<Card> picked = new ArrayList<>(found);
        cdbs.setXzcard(picked);
        assertTrue(cdbs.conCard(CardsTest.BLUE_EYES));
        cdbs.removeCard(CardsTest.BLUE_EYES);
        assertFalse(cdbs.conCard(CardsTest.BLUE_EYES));
        cdbs.setXzcdb(new ArrayList<>(Arrays.asList("cards.cdb")));
        assertTrue(cdbs.conCdb("cards.cdb"));
        // After closeCdb the getter gives null, so nothing later in this test may expect an open
        // database.
        cdbs.closeCdb();
        assertEquals(null, cdbs.getCdb());
        // The current database moves to a shorter list's first entry.
        List<java.util.Map<String, Object>> two = new ArrayList<>();
        for (int i = 0; i < 2; i++) two.add(new java.util.HashMap<>());
        cdbs.setCdbList(two);
        // Index 1 is made current in the two-entry list. The list is then cut to one entry and
        // index 0 set, and that entry's "dq" must read true.
        cdbs.setDqcdb(1);
        cdbs.setCdbList(new ArrayList<>(two.subList(0, 1)));
        cdbs.setDqcdb(0);
        assertEquals(true, cdbs.getCdbList().get(0).get("dq"));
    }
}
