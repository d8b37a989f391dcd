/*
 * Static helpers for int arrays: parsing a delimited string, comparing or searching elements,
 * removing a run, joining a range into text, and summing. They keep no state and share none
 * between calls.
 */
package com.cz.framework;

public class IntegerArrayUtils {

    public static int[] split2IntArray(String aryStr, String separator) {
        // split takes a regular expression, so separators like "." or "|" must be escaped;
        // trailing empty pieces are dropped, while an empty middle piece makes parseInt throw.
        String[] strAry = aryStr.split(separator);
        int length = strAry.length;
        int[] intAry = new int[length];

        for (int i = 0; i < length; i++) {
            intAry[i] = Integer.parseInt(strAry[i]);
        }

        return intAry;
    }

    public static boolean isEquals(int[] src, int[] ary, int start, int end) {
        // Compares src[start..end) element by element against the front of ary; e.g. src {1,2,3},
        // ary {2,3,4}, start 1, end 3 compares 2 and 3 and returns true, because a range shorter
        // than ary only checks its prefix.
        if (end - start > ary.length) {
            return false;
        }

        if (end > src.length) {
            return false;
        }
        // The loop stops at whichever runs out first, ary or the range, so an empty range returns
        // true.
        for (int i = 0; i < ary.length && i + start < end; i++) {
            if (src[start + i] != ary[i]) {
                return false;
            }
        }

        return true;
    }

    public static boolean isContain(int ary[], int data) {
        for (int aryInt : ary) {
            if (aryInt == data) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching position, or -1 when the value is absent.
     */
    public static int findIndex(int[] ary, int value) {

        for (int i = 0; i < ary.length; i++) {
            if (ary[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 删除数组中的一段长度
     *
     * @param ary
     * @param start
     * @param count
     * @return 新的数组
     */
    public static int[] splice(int[] ary, int start, int count) {
        // Removes count elements from start, e.g. {1,2,3,4,5}, start 1, count 2 gives {1,4,5};
        // count above the length makes the array size negative and throws.
        int[] newAry = new int[ary.length - count];

        for (int i = 0; i < ary.length; i++) {
            if (i < start) {
                newAry[i] = ary[i];
            }

            // Elements after the removed run shift left by count.
            if (i >= start + count) {
                newAry[i - count] = ary[i];
            }
        }

        return newAry;
    }

    /**
     * 使用一个分隔符链接数组元素
     *
     * @param ary
     * @param separator 分隔符
     * @param start
     * @param end
     * @return 返回一个连接后的字符串
     * @exception IndexOutOfBoundsException 如果start<0||end<0||end>ary.length
     */
    public static String join(int[] ary, String separator, int start, int end) {
        if (start < 0 || end < 0 || end > ary.length) {
            throw new IndexOutOfBoundsException("ary size:" + ary.length + ", end is " + end);
        }

        // An empty or reversed range yields "" rather than throwing.
        if (ary.length == 0 || end - start <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (int i = start; i < end; i++) {
            builder.append(String.valueOf(ary[i])).append(separator);
        }

        // Drops the separator appended after the last element, e.g. {1,2,3}, ",", 0, 3 gives
        // "1,2,3".
        return builder.substring(0, builder.length() - separator.length());
    }

    /**
     * 求数值的和
     *
     * @param vals
     * @return
     */
    public static int sum(int... vals) {
        // The int sum wraps on overflow, and no arguments give 0.
        int sum = 0;
        for (int val : vals) {
            sum += val;
        }
        return sum;
    }
}
