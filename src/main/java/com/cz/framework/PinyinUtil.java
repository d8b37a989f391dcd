/*
 * Converts Chinese characters in a string to lowercase toneless pinyin with pinyin4j, either full
 * syllables or only their first letters, leaving ASCII characters unchanged. toFirstSpell and
 * toSpell pick the mode and both go through getPingYin, which builds a fresh output format for
 * each call.
 */
package com.cz.framework;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    /**
     * Mode flags for getPingYin; any value other than FIRST_SPELL gives full spelling.
     */
    public static final int ALL_SPELL = 1;
    public static final int FIRST_SPELL = 2;

    /**
     * 获取汉字串拼音，英文字符不变
     *
     * @param str     汉字串
     * @param type    拼音类型：全拼或首拼
     * @return 汉语拼音
     */
    public static String getPingYin(String str, int type) {
        StringBuffer sBuffer = new StringBuffer();
        // A null input throws NullPointerException here.
        char[] nameChar = str.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = getFormat();
        // 循环遍历字符数组
        for (int i = 0; i < nameChar.length; i++) {
            // 判断是否为汉字字符
            if (nameChar[i] > 128) {
                try {
                    // 取得当前汉字的拼音，无拼音的字符原样保留
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    if (pinyins == null || pinyins.length == 0) {
                        sBuffer.append(nameChar[i]);
                        continue;
                    }
                    // Characters with several readings use the first one pinyin4j returns.
                    String pinyin = pinyins[0];
                    if (type == FIRST_SPELL) {
                        // Keeps only the first letter, e.g. a character read "zhong" contributes
                        // "z".
                        sBuffer.append(pinyin.charAt(0));
                    } else {
                        // 追加当前汉字的全拼
                        sBuffer.append(pinyin);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // If this is reached, the character is left out of the output.
                    e.printStackTrace();
                }
            } else {
                sBuffer.append(nameChar[i]);
            }
        }
        return sBuffer.toString();
    }

    /**
     * 将字符串中的中文转化为拼音首字母,其他字符不变
     *
     * @param chinese 汉字字符串
     * @return 小写的拼音首字母
     */
    public static String toFirstSpell(String chinese) {
        return getPingYin(chinese, FIRST_SPELL);
    }

    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     *
     * @param chinese
     * @return 拼音
     */
    public static String toSpell(String chinese) {
        return getPingYin(chinese, ALL_SPELL);
    }

    /**
     * Lowercase without tone marks, so output holds only ASCII letters.
     */
    private static HanyuPinyinOutputFormat getFormat() {
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        return defaultFormat;
    }

    public static void main(String[] args) {
        System.out.println(toFirstSpell("是的发生的特玩法给换个Java风格及用途"));
        System.out.println(toSpell("是的发生的特玩法给换个Java风格及用途"));
    }

}
