/*
 * Random and numeric helpers: random lowercase-alphanumeric strings, random ints and int arrays,
 * order numbers and codes built from the current time plus random digits, comma joining and
 * decimal rounding. Most methods build on randomNum or buildRandom; they keep no state of their
 * own.
 */
package com.cz.framework;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Random;

public class NumUtil {

    /**
     * The 36-symbol alphabet, 26 lowercase letters then 10 digits.
     */
    private static char str[] = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0',
            '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    private final static int MAX_NUM = 10000000;

    public static String genRandomNum(int pwd_len) {
        int maxNum = 36;
        int i;
        int count = 0;
        StringBuffer pwd = new StringBuffer("");
        Random r = new SecureRandom();
        while (count < pwd_len) {

            // nextInt(36) already returns 0..35, so every pass appends one character and the loop
            // runs exactly pwd_len times.
            i = Math.abs(r.nextInt(maxNum));

            if (i >= 0 && i < str.length) {
                pwd.append(str[i]);
                count++;
            }
        }
        return pwd.toString();
    }

    /**
     * 返回一个指定随机数
     *
     */
    public static int getRanNum() {
        Random random = new Random();
        // Returns a value from 1 to 10,000,000 inclusive.
        return random.nextInt(MAX_NUM) + 1;
    }

    /**
     * 获取订单编号：时间戳+3位随机数
     *
     * @return
     */
    public static String getOrderNo() {
        // A 17-digit millisecond timestamp followed by three random digits, so two calls in the
        // same millisecond can collide only on those digits.
        return DateUtil.dateToStr(new Date(), "yyyyMMddHHmmssSSS") + buildRandom(3);
    }

    public static String getOrderNo(int count) {
        return DateUtil.dateToStr(new Date(), "yyyyMMddHHmmssSSS") + buildRandom(count);
    }

    /**
     * 获取len位的随机数
     *
     * @param length
     * @return
     */
    public static int buildRandom(int length) {
        // Builds a number with exactly length digits: random is lifted into [0.1, 1), times
        // 10^length, then truncated; e.g. length 3: 0.0567 becomes 0.1567, giving 156, and 0.42
        // gives 420, so the range is 100..999.
        int num = 1;
        double random = Math.random();
        if (random < 0.1) {
            random += 0.1;
        }
        // num is an int, so length must stay at 9 or less for 10^length to fit.
        for (int i = 0; i < length; i++) {
            num = num * 10;
        }
        return (int) ((random * num));
    }

    public static String getCode() {
        Long currTime = System.currentTimeMillis() / 1000;
        // "A", then epoch seconds, then a two-digit random number.
        return "A" + currTime + "" + buildRandom(2);
    }

    public static String getCode(String prefix, int randomCount) {
        Long currTime = System.currentTimeMillis() / 1000;
        return prefix + currTime + "" + buildRandom(randomCount);
    }

    /**
     * 生成无重复的数字
     *
     * @param minNum
     * @param maxNum
     * @param len
     * @return
     */
    public static int[] getRandomArray(int minNum, int maxNum, int len) {
        // Returns null when there are too few values in minNum..maxNum to pick len distinct ones.
        if (maxNum < len || (maxNum - minNum) < (len - 1))
            return null;

        int[] a = new int[len];
        int temp;
        for (int m = 0; m < len; m++) {
            temp = randomNum(minNum, maxNum);

            // randomNum returns 0 when its bounds are empty, which can be below minNum, so that
            // draw is retried.
            if (temp < minNum) {
                m--;
            } else if (m == 0) {
                a[0] = temp;
            } else {
                // On a duplicate, a new value is drawn and n reset to -1 so the scan restarts from
                // a[0], ensuring the new value differs from every earlier pick.
                for (int n = 0; n < m; n++) {
                    if (temp == a[n]) {
                        int temp2 = randomNum(minNum, maxNum);

                        if (temp2 < minNum) {
                            n--;
                        } else {
                            temp = temp2;
                            n = -1;
                        }
                    }
                }
                a[m] = temp;
            }
        }

        return a;
    }

    /**
     * 生成可以有重复的数字
     *
     * @param minNum
     * @param maxNum
     * @param len
     * @return
     */
    public static int[] getRandomArrayByRecord(int minNum, int maxNum, int len) {
        // Each slot is an independent draw, so values may repeat; minNum above maxNum fills the
        // array with 0.
        int temp;
        int[] a = new int[len];
        for (int m = 0; m < len; m++) {
            temp = randomNum(minNum, maxNum);

            a[m] = temp;
        }
        return a;
    }

    public static int randomNum(int minNum, int maxNum) {

        // maxNum is incremented so the upper bound becomes inclusive; an empty range returns 0.
        if (minNum >= ++maxNum) {
            return 0;
        }

        int n;

        do {
            // n is uniform over 0..maxNum-1, and draws below minNum are rejected; e.g.
            // randomNum(3, 5) draws from 0..5 and retries on 0, 1 or 2.
            n = (int) (maxNum * Math.random());
        } while (n > maxNum || n < minNum);

        return n;
    }

    public static String arrayToStr(int[] nums, boolean isSupZero) {
        String str = "";
        for (int n : nums) {
            String tempStr = n + "";
            // With isSupZero, one-digit values get a leading zero, e.g. {3, 12} gives "03,12".
            if (isSupZero && n < 10) {
                tempStr = "0" + tempStr;
            }
            str += tempStr + ",";
        }
        // Removes the last comma; an empty array makes this substring throw.
        return str.substring(0, str.length() - 1);
    }

    /**
     * 计算保留后面四位小数的数据
     *
     */
    public static Double toFixed(Double num) {
        // Rounds to four decimals through the text form, e.g. 3.14159 gives "3.1416" and then
        // 3.1416.
        DecimalFormat df = new DecimalFormat("#.0000");
        return Double.parseDouble(df.format(num));
    }

    public static Double toFixed(Double num, int digits) {
        StringBuffer precisionStr = new StringBuffer("#.");
        // Zero or negative digits fall back to four decimals.
        if (digits > 0) {
            for (int i = 0; i < digits; i++) {
                precisionStr.append("0");
            }

            DecimalFormat df = new DecimalFormat(precisionStr.toString());

            return Double.parseDouble(df.format(num));
        } else {
            return toFixed(num);
        }

    }

    public static void main(String[] args) {

    }

}
