/*
 * Converts between printable ASCII characters and their full-width Unicode forms by shifting each
 * char by one fixed offset, with the space character mapped on its own. Both methods walk the
 * string char by char, return null unchanged and copy every char outside the handled ranges as it
 * is. On the mapped ranges each method undoes the other.
 */
package com.jalnoren.plugin.parentcenter.util;

/**
 * @Des 全角/半角字符转换器
 */
public class FullWidthConverter {
    static final char SPACE_CHAR = ' ';
    static final char HALF_WIDTH_START = '!';
    static final char FULL_WIDTH_START = '！';

    static final char HALF_WIDTH_END = '~';
    static final char FULL_WIDTH_END = '～';

    /**
     * Distance between the two ranges, U+FF01 minus U+0021, which is 0xFEE0; adding it to 'A'
     * (U+0041) gives U+FF21.
     */
    static final int WIDTH_OFFSET = FULL_WIDTH_START - HALF_WIDTH_START;

    /**
     * The ideographic space U+3000 lies outside the shifted range, so spaces need their own branch
     * in both directions.
     */
    static final char FULL_WIDTH_SPACE = '　';

    public static String toFullWidth(String halfWidthStr) {
        if (halfWidthStr == null) {
            return halfWidthStr;
        }

        StringBuilder sb = new StringBuilder(halfWidthStr.length());
        char[] charStr = halfWidthStr.toCharArray();
        for (int i = 0; i < charStr.length; i++) {
            // Space (U+0020) sits just below '!' and so falls outside the offset range.
            if (charStr[i] == SPACE_CHAR) {
                // Translate Half-Width Space to Full-Width Space
                sb.append(FULL_WIDTH_SPACE);
            } else if (charStr[i] >= HALF_WIDTH_START
                    && charStr[i] <= HALF_WIDTH_END) {
                // Translate Half-Width character to Full-Width character
                sb.append((char) (charStr[i] + WIDTH_OFFSET));
            } else {
                // Do not transform
                sb.append(charStr[i]);
            }
        }

        return sb.toString();
    }

    public static String toHalfWidth(String fullWidthStr) {
        if (fullWidthStr == null) {
            return fullWidthStr;
        }
        StringBuilder sb = new StringBuilder(fullWidthStr.length());
        char[] charStr = fullWidthStr.toCharArray();
        for (int i = 0; i < fullWidthStr.length(); i++) {
            if (charStr[i] >= FULL_WIDTH_START
                    && charStr[i] <= FULL_WIDTH_END) {
                // Translate Full-Width character to Half-Width character
                sb.append((char) (charStr[i] - WIDTH_OFFSET));
            } else if (charStr[i] == FULL_WIDTH_SPACE) {
                // Translate Full-Width Space to Half-Width Space
                sb.append(SPACE_CHAR);

            } else {
                // Do not transform
                sb.append(charStr[i]);
            }
        }
        return sb.toString();
    }
}
