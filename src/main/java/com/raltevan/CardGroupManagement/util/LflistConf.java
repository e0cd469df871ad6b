/*
 * Parses a text file of named card lists into a map from list name to card ids and their
 * categories, and serves lookups from one shared instance. The first getLflistConf call builds
 * that instance with double-checked locking on the volatile field; later calls return it and
 * ignore their file argument.
 */
package com.raltevan.CardGroupManagement.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 禁卡表文件
 */
public class LflistConf {
    private Map<String, Map<String, Integer>> map = new HashMap<String, Map<String, Integer>>();
    private static volatile LflistConf lflistConf;

    public static LflistConf getLflistConf(File file) {
        if (lflistConf == null) {
            synchronized (LflistConf.class) {
                if (lflistConf == null) {
                    lflistConf = new LflistConf(file);
                }
            }
        }
        return lflistConf;
    }

    public static LflistConf getLflistConf(String fileName) {
        return getLflistConf(new File(fileName));
    }

    private LflistConf(File file) {
        Scanner scanner = null;
        try {
            scanner = new Scanner(file);
            Map<String, Integer> set = null;
            String key = null;
            int i = 0;
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // A "!" followed by four digits starts a new list; the previous list is stored
                // first, and a repeated name replaces the earlier one.
                if (line.matches("!\\d{4}.*")) {
                    if (set != null)
                        map.put(key, set);
                    key = line.substring(1);
                    set = new HashMap<String, Integer>();
                } else if (line.matches("#f.*")) {
                    // A new list header does not reset the category, so it carries over until the
                    // next #f, #l or #s line.
                    i = 0;
                } else if (line.matches("#l.*")) {
                    i = 1;
                } else if (line.matches("#s.*")) {
                    i = 2;
                } else if (line.matches("\\d{8}.*")) {
                    // Only the first eight digits are kept as the id; a repeated id takes the
                    // later category.
                    set.put(line.substring(0, 8), i);
                }
            }
            if (set != null)
                map.put(key, set);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (scanner != null)
                scanner.close();
        }
    }

    private LflistConf(String fileName) {
        this(new File(fileName));
    }

    /*类型:0为#f段,1为#l段,2为#s段,3为未列出*/
    public int get(String name, String cardId) {
        // name must be a key from getNames, because an unknown list makes map.get(name) return
        // null.
        return map.get(name).get(cardId) != null ? map.get(name).get(cardId) : 3;
    }

    public List<String> getNames() {
        ArrayList<String> list = new ArrayList<>(map.keySet());
        Collections.sort(list);
        return list;
    }

}
