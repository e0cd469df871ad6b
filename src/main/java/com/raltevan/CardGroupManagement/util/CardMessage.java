/*
 * Translates card fields between stored codes and display names using pairs of parallel
 * string-array resources. An entry in a *_16 array is the code for the name at the same index in
 * its partner array. Every array is loaded when the class is initialized, through the application
 * context, so that context must already exist. Decoders turn codes or type bit masks into names
 * and return "N/A" or a fallback when nothing matches. The *_16 encoders go the other way and
 * return "0" for null, empty or unknown input.
 */
package com.raltevan.CardGroupManagement.util;

import com.selvitia.feihua.R;
import com.selvitia.feihua.logo.OurygoApplication;

import java.util.ArrayList;
import java.util.List;

public class CardMessage {
    public static String[] CARD_RACE = getArray(R.array.CARD_RACE);
    public static String[] CARD_RACE_16 = getArray(R.array.CARD_RACE_16);

    public static String[] CARD_EFFECT_TYPE = getArray(R.array.CARD_EFFECT_TYPE);
    public static String[] CARD_EFFECT_TYPE_16 = getArray(R.array.CARD_EFFECT_TYPE_16);

    static {
        CARD_RACE = getArray(R.array.CARD_RACE);
    }

    public static String[] CARD_OT = getArray(R.array.CARD_OT);
    public static String[] CARD_OT_16 = getArray(R.array.CARD_OT_16);

    public static String[] CARD_LEVELS = getArray(R.array.CARD_LEVELS);

    public static String[] CARD_LEVELS_16 = getArray(R.array.CARD_LEVELS_16);
    public static String[] CARD_TYPE = getArray(R.array.CARD_TYPE);
    public static String[] CARD_TYPE_16 = getArray(R.array.CARD_TYPE_16);
    public static String[] CARD_ATTRIBUTE = getArray(R.array.CARD_ATTRIBUTE);
    public static String[] CARD_ATTRIBUTE_16 = getArray(R.array.CARD_ATTRIBUTE_16);
    public static String[] CARD_LINK = getArray(R.array.CARD_LINK);
    public static String[] CARD_LINK_16 = getArray(R.array.CARD_LINK_16);

    public static final String[] CDB_TEXTS = new String[]{"id", "name", "desc", "str1", "str2", "str3", "str4", "str5", "str6", "str7", "str8", "str9", "str10", "str11", "str12", "str13", "str14", "str15", "str16"};
    public static final String[] CDB_DATAS = new String[]{"id", "ot", "type", "level", "attribute", "race", "atk", "def", "alias", "category", "setcode"};

    private static String[] getArray(int id) {
        return OurygoApplication.getContext().getResources().getStringArray(id);
    }

    public static String getRace(String s) {
        if (!s.equals("0")) {
            // The stored race is decimal while CARD_RACE_16 holds lowercase hex, so "16" becomes
            // "10" before matching; non-numeric input throws NumberFormatException.
            String v = Integer.toHexString(Integer.parseInt(s));
            for (int i = 0; i < CARD_RACE_16.length; i++) {
                if (v.equals(CARD_RACE_16[i])) {
                    return CARD_RACE[i];
                }
            }
        }
        return "N/A";
    }

    public static String getLevel(int v, String s) {
        // A level applies only when type bit 0x1 is set and bit 0x4000000 is clear; with that
        // flag, CardUtil.getLevels counts the bits of the right scale instead.
        if ((v & 0x00000001) == 1) {
            if ((v & Integer.valueOf("4000000", 16)) != 0) {
                return "N/A";
            } else {
                // Takes the low byte of the packed value, so "33882116" gives 4.
                return CardUtil.getLevel(Long.parseLong(s));
            }
        } else {
            return "N/A";
        }
    }

    public static String getAttribute(String s) {
        if (!s.equals("0")) {
            for (int i = 0; i < CARD_ATTRIBUTE_16.length; i++) {
                // Unlike getRace, the code is compared as given, with no hex conversion.
                if (CARD_ATTRIBUTE_16[i].equals(s)) {
                    return CARD_ATTRIBUTE[i];
                }
            }
        }
        return "N/A";
    }

    public static String getLevel_16(String s) {
        if (s == null || s.equals("")) {
            return "0";
        }
        for (int i = 0; i < CARD_LEVELS.length; i++) {
            if (CARD_LEVELS[i].equals(s)) {
                return CARD_LEVELS_16[i];
            }
        }
        return "0";
    }

    public static String getAttribute_16(String s) {
        if (s == null || s.equals("")) {
            return "0";
        }
        for (int i = 0; i < CARD_ATTRIBUTE.length; i++) {
            if (CARD_ATTRIBUTE[i].equals(s)) {
                return CARD_ATTRIBUTE_16[i];
            }
        }
        return "0";
    }

    public static String getRace_16(String s) {
        if (s == null || s.equals("")) {
            return "0";
        }
        for (int i = 0; i < CARD_RACE.length; i++) {
            // Matches by substring, so the first race name containing s wins and array order
            // decides which one that is.
            if (CARD_RACE[i].indexOf(s) != -1) {
                return CARD_RACE_16[i];
            }
        }
        return "0";
    }

    public static String getLink_16(String s) {
        // One character per link arrow; index 4 is never written because entries from index 4 on
        // shift up by one.
        StringBuffer buffer = new StringBuffer("000000000");
        if (s != null && !s.equals("")) {
            for (int i = 0; i < CARD_LINK.length; i++) {
                if (s.indexOf(CARD_LINK[i]) != -1) {
                    if (i < 4) {
                        buffer.replace(i, i + 1, "1");
                    } else {
                        int j = i + 1;
                        buffer.replace(j, j + 1, "1");
                    }
                }
            }
        }
        // Reversing makes index 0 the lowest bit: matches at entries 0 and 4 set indexes 0 and 5,
        // giving binary 100001 = 33, returned as "21".
        return Integer.toHexString(Integer.parseInt(buffer.reverse().toString(), 2));
    }

    public static String getOT(String ot) {
        for (int i = 0; i < CARD_OT_16.length; i++) {
            if (CARD_OT_16[i].equals(ot)) {
                return CARD_OT[i];
            }
        }
        // Fixed fallback label when no code matches, including for null input.
        return "未知归属";
    }

    public static List<String> getCardType(int v) {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < CARD_TYPE_16.length; i++) {
            int x = Integer.valueOf(CARD_TYPE_16[i], 16);
            // An entry is added only when all of its bits are set, so v = 0x21 matches codes "1"
            // and "20"; a code of "0" would always match.
            if ((v & x) == x) {
                list.add(CARD_TYPE[i]);
            }
        }

        return list;
    }

    public static List<String> getEffectType(int v) {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < CARD_EFFECT_TYPE_16.length; i++) {
            // Codes are parsed as long so values above the int range still parse; v is widened
            // before masking.
            long x = Long.valueOf(CARD_EFFECT_TYPE_16[i], 16);
            if ((v & x) == x) {
                list.add(CARD_EFFECT_TYPE[i]);
            }
        }

        return list;
    }

    public static String getAtk(int v, String s) {
        // Attack and defense are shown only when type bit 0x1 is set, the same test getLevel uses.
        if ((v & 0x00000001) != 0) {
            return s;
        } else {
            return "N/A";
        }
    }

    public static String getDef(int v, String s) {
        if ((v & 0x00000001) != 0) {
            return s;
        } else {
            return "N/A";
        }
    }
}
