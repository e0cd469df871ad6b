package com.raltevan.CardGroupManagement.util;

public class CardUtil {
    /**
     * These must equal CARD_TYPE resource text exactly, since they are compared against
     * getCardType output.
     */
    private static String[] exType = new String[]{"融合","同调","超量","连接"};
    /**
     * 判断是否是Ex
     */
    public static boolean isEx(int v) {
        for (String s : CardMessage.getCardType(v)) {
            for (String x : exType) {
                if(s.equals(x)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Packs the level into bits 0-7, the right scale into 16-23 and the left into 24-31, as
     * getLevels reads them. For example, (2, 5, 4) gives 4 + 327680 + 33554432 = "33882116". A
     * left scale of 128 or more makes the value negative.
     */
    public static String getLevel(int leftScale, int rightScale, int level) {
        return "" + ((level & 0xff) + ((rightScale & 0xff) << 16) + ((leftScale & 0xff) << 24));
    }

    /**
     * 根据刻度获取等级
     */
    public static String[] getLevels(int v, String leftScale, String rightScale) {
        // The first element is the count of 1 bits in rightScale, e.g. "5" (101) gives "2". The
        // other two elements are "0".
        if ((v & Integer.valueOf("4000000", 16)) != 0) {
            String s = Integer.toBinaryString(Integer.parseInt(rightScale));
            return new String[]{s.length() - s.replaceAll("1", "").length() + "", "0", "0"};
        } else {
            long l = Integer.parseInt(leftScale);
            return new String[]{getLevel(l), getLeftScale(l), getRightScale(l)};
        }
    }

    public static String getLeftScale(final long leftScale) {
        return "" + ((leftScale >> 24) & 0xff);
    }

    public static String getRightScale(final long rightScale) {
        return "" + ((rightScale >> 16) & 0xff);
    }

    public static String getLevel(final long level) {
        return "" + (level & 0xff);
    }
}
