package com.daldetec.loan.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 汉字转拼音 (用于地区/学校按首字母分组), 每个汉字一个 PINYIN token, 连续的其他字符合成一个 LATIN/UNKNOWN token
 */
public class PinyinHelper {

    public static class PinyinToken {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /** 原文 */
        public String source;
        /** 拼音 (大写, 无声调) */
        public String target;
        /** 同 source */
        public String text;
        /** 同 target */
        public String alternate;

        PinyinToken(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
            this.text = source;
            this.alternate = target;
        }
    }

    private static PinyinHelper instance;

    private Transliterator transliterator;

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    private PinyinHelper() {
        try {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            transliterator = null;
        }
    }

    public List<PinyinToken> get(String input) {
        List<PinyinToken> tokens = new ArrayList<PinyinToken>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        int otherType = PinyinToken.LATIN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String pinyin = isHan(c) ? toPinyin(c) : null;
            if (pinyin != null) {
                flush(tokens, other, otherType);
                tokens.add(new PinyinToken(PinyinToken.PINYIN, String.valueOf(c), pinyin));
            } else {
                int type = c < 0x80 ? PinyinToken.LATIN : PinyinToken.UNKNOWN;
                if (other.length() > 0 && type != otherType) {
                    flush(tokens, other, otherType);
                }
                otherType = type;
                other.append(c);
            }
        }
        flush(tokens, other, otherType);
        return tokens;
    }

    public List<PinyinToken> tokenize(String input) {
        return get(input);
    }

    private static void flush(List<PinyinToken> tokens, StringBuilder buffer, int type) {
        if (buffer.length() > 0) {
            String text = buffer.toString();
            tokens.add(new PinyinToken(type, text, text));
            buffer.setLength(0);
        }
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    private String toPinyin(char c) {
        if (transliterator == null) {
            return null;
        }
        try {
            String latin = transliterator.transliterate(String.valueOf(c)).trim();
            if (latin.length() == 0 || isHan(latin.charAt(0))) {
                return null;
            }
            return latin.toUpperCase(Locale.US);
        } catch (Throwable e) {
            return null;
        }
    }
}
