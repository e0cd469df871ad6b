/*
 * Reads ydk deck files and splits them into main, extra and side card lists, and scans directory
 * trees for ydk files. messageYdk parses deck text already held in memory by finding the three
 * section markers. ydk reads a file line by line and keeps the lines that contain a digit. ydkname
 * and ydkpath walk a directory tree recursively and add results onto static arrays, merging each
 * level with hb. Those static arrays persist between calls, so clear must be called before a new
 * scan, or results from earlier scans remain in the returned array.
 */
package com.raltevan.CardGroupManagement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * ydk文件管理类
 */
public class File_ydk {

    /**
     * The offsets 5, 6 and 5 in messageYdk are the lengths of these three markers, used to skip
     * past each one.
     */
    public final static String DECK_MAIN = "#main";
    public final static String DECK_EX = "#extra";
    public final static String DECK_SIDE = "!side";

    /**
     * Static state shared by the recursive scans: the cached arrays hold the current directory's
     * results, and the all arrays hold everything added since the last clear.
     */
    static String[] cachedPaths = {};
    static String[] allPaths = {};
    static String[] cachedNames = {};
    static String[] allNames = {};

    /**
     * ydk内容解析
     *
     * @param deckString 卡组字符串
     * @return 主卡组、额外卡组、副卡组数组
     */
    public static String[][] messageYdk(String deckString) {
        // Sections are expected in the order main, extra, side; if a later marker comes before an
        // earlier one, substring is given a begin past its end and throws. A missing section stays
        // an empty array.
        String[][] all = {new String[0], new String[0], new String[0]};
        int main = deckString.indexOf(DECK_MAIN);//主卡组
        int extra = deckString.indexOf(DECK_EX);//额外卡组
        int side = deckString.indexOf(DECK_SIDE);//副卡组
        if (main != -1) {//主卡组数组
            // Example: for "#main\n1\n2\n#extra\n3", main is 0 and extra is 10, so substring(5,10)
            // gives "\n1\n2\n", which trims to "1\n2" and splits into ["1","2"].
            if (extra != -1) all[0] = deckString.substring(main + 5, extra).trim().split("\n");
            else if (side != -1)
                all[0] = deckString.substring(main + 5, side).trim().split("\n");
            else all[0] = deckString.substring(main + 5, deckString.length()).trim().split("\n");
        }
        // A marker with nothing after it trims to "", and splitting "" gives one empty string
        // rather than an empty array.
        if (extra != -1) {//额外卡组数组
            if (side != -1)
                all[1] = deckString.substring(extra + 6, side).trim().split("\n");
            else all[1] = deckString.substring(extra + 6, deckString.length()).trim().split("\n");
        }
        if (side != -1) {//副卡组数组
            all[2] = deckString.substring(side + 5, deckString.length()).trim().split("\n");
        }
        return all;
    }

    /**
     * 读取路径卡组
     *
     * @param path 路径
     * @return 卡组
     */
    public static String[][] ydk(String path) {

        // Collects only lines containing at least one digit, since lines matching \D* are skipped.
        // e.g. "#main" is dropped and "12345" is kept. A line starting "#ex" switches to extra and
        // one starting "!" switches to side.
        try {
            // Each section starts empty, so a file with no lines for a section still returns an
            // array of length zero in that slot.
            String[][] cards = {{}, {}, {}};
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            String temp;
            String main = "";
            String extra = "";
            String side = "";
            int flag = 0;
            while ((temp = br.readLine()) != null) {
                if (temp.startsWith("#ex")) flag = 1;
                if (temp.startsWith("!")) flag = 2;
                // The section switch happens before the digit test, so a marker line that contains
                // a digit is stored in the section it opens.
                if (!temp.matches("\\D*")) {
                    switch (flag) {
                        case 0:
                            main += temp + " ";
                            break;
                        case 1:
                            extra += temp + " ";
                            break;
                        case 2:
                            side += temp + " ";
                            break;
                    }
                }
            }
            br.close();
            // These empty checks are needed because "".split(" ") returns [""], not an empty
            // array. A non-empty string such as "1 2 " splits to ["1","2"], because split drops
            // trailing empty strings.
            if (main.equals("")) cards[0] = new String[0];
            else cards[0] = main.split(" ");
            if (extra.equals("")) cards[1] = new String[0];
            else cards[1] = extra.split(" ");
            if (side.equals("")) cards[2] = new String[0];
            else cards[2] = side.split(" ");
            return cards;
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so it also
            // returns three empty arrays.
            return new String[][]{new String[0], new String[0], new String[0]};
        }

    }

    /**
     * 返回所有名字
     *
     * @param directoryPath 目录
     * @return 名字
     */
    public static String[] ydkname(String directoryPath) {
        try {
            File directory = new File(directoryPath);
            // A top-level path that does not exist returns a new empty array rather than allNames.
            // In a recursive call the return value is ignored.
            if (!directory.exists()) {
                return new String[0];
            }
            if (directory.isDirectory()) {
                // The suffix test is case-sensitive, and it also matches a directory whose name
                // ends in ".ydk".
                File[] files = directory.listFiles(getFileExtensionFilter(".ydk"));
                cachedNames = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    // The name is the text after the last "/" with everything from the last dot
                    // removed, so "/decks/a.b.ydk" gives "a.b".
                    String[] text = files[i].toString().split("/");
                    String name = text[text.length - 1];
                    int dex = name.lastIndexOf(".");
                    if(dex!=-1)name=name.substring(0, dex);
                    cachedNames[i] = name;
                }
                // Puts this directory's names in front of those already collected, then recurses
                // into each subdirectory, which adds onto the same static array.
                allNames = hb(cachedNames, allNames);
                File[] direto = directory.listFiles(getDirFileFilter());
                for (int i = 0; i < direto.length; i++) ydkname(direto[i].toString());
            }
        } catch (Exception e) {

        }
        // Any exception during the walk is caught, and the names collected up to that point are
        // returned.
        return allNames;
    }

    /**
     * 返回所有路径
     *
     * @param directoryPath 目录
     * @return 路径
     */
    public static String[] ydkpath(String directoryPath) {
        try {
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                return new String[0];
            }
            if (directory.isDirectory()) {
                File[] files = directory.listFiles(getFileExtensionFilter(".ydk"));
                cachedPaths = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    cachedPaths[i] = files[i].toString();
                }
                // The path list grows the same way as the name list, with this directory's paths
                // first and earlier results after them.
                allPaths = hb(cachedPaths, allPaths);
                File[] direto = directory.listFiles(getDirFileFilter());
                for (int i = 0; i < direto.length; i++) ydkpath(direto[i].toString());
            }
        } catch (Exception e) {

        }
        return allPaths;
    }

    /**
     * 返回指定后缀的filter
     *
     * @param _extension 后缀
     * @return filter
     */
    public static FilenameFilter getFileExtensionFilter(final String _extension) {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(_extension);
            }
        };
    }

    /**
     * 返回只接受目录的filter
     *
     * @return filter
     */
    public static FileFilter getDirFileFilter() {
        return new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Only directories, which the scans use to recurse.
                return f.isDirectory();
            }
        };
    }

    /**
     * 连接数组
     *
     * @param a 数组a
     * @param b 数组b
     * @return a,b
     */
    public static String[] hb(String[] a, String[] b) {
        // Copies a, then b, into one new array; for a=["x"] and b=["y","z"] the result is
        // ["x","y","z"]. Neither input is changed.
        int alen = a.length;
        int blen = b.length;
        String[] result = new String[alen + blen];
        for (int i = 0; i < alen + blen; i++) {
            if (i < a.length) result[i] = a[i];
            else result[i] = b[i - a.length];
        }
        return result;
    }

    /**
     * 清除
     */
    public static void clear() {
        // Resets all four arrays so the next ydkname or ydkpath scan starts from empty instead of
        // adding to the previous results.
        cachedPaths = new String[0];
        allPaths = new String[0];
        cachedNames = new String[0];
        allNames = new String[0];
    }

}
