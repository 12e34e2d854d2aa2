/*
 * Filters typed text in a money field so that only digits and one decimal point get through, with
 * at most two decimal places and a value no greater than 99999.99. filter returns the text that
 * replaces each edit. Returning "" blocks the typed text, returning the source accepts it, and
 * returning dest.subSequence(dstart, dend) puts back what the edit would have replaced. The two
 * judge helpers return null when they have no verdict, and the size check then decides.
 */
package com.framework.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 只允许输入金额的过滤器
 */
public class CashierInputFilter implements InputFilter {

    /**
     * Matches digits around at most one point, including an empty string or a lone ".".
     */
    Pattern mPattern = Pattern.compile("[0-9]*\\.?[0-9]*");

    /**
     * 小数位数
     */
    private static final int POINTER_LENGTH = 2;
    /**
     * 小数点
     */
    private static final String POINTER = ".";

    private static final String ZERO = "0";

    /**
     * 最大输入值
     */
    private static final double MAX_VALUE = 99999.99;

    public CashierInputFilter() {
        super();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        CharSequence result = "";
        // An empty source is a deletion, and returning "" lets it happen.
        if (TextUtils.isEmpty(sourceText)) {
        } else {

            Matcher matcher = mPattern.matcher(source);
            // 已经存在小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                CharSequence judged = judgeWithPoint(sourceText, matcher);
                if (judged != null) return judged;

                // 验证小数位精度，默认只能输入两位，可修改
                int index = destText.indexOf(POINTER);
                // Counts the characters from the point to the edit end: dest "12.34" with the edit
                // at 5 gives 5 - 2 = 3, which is over 2, so the input is refused.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    result = dest.subSequence(dstart, dend);
                    return result;
                }
            } else {
                CharSequence judged = judgeWithoutPoint(source, sourceText, destText, matcher);
                if (judged != null) return judged;
            }

            // 验证输入金额的大小：按输入后的整段文字
            double sumText = Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend));
            if (sumText > MAX_VALUE) {
                result = dest.subSequence(dstart, dend);
            } else {
                result = sourceText;
            }
        }

        return result;
    }

    private CharSequence judgeWithoutPoint(CharSequence source, String sourceText, String destText, Matcher matcher) {
        // 第一个字符若为"."时，自动替换为"0"
        if (!matcher.matches()) {
            // Text that is not digits with at most one point is dropped.
            return "";
        } else {
            if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                return ZERO;
            }
            // When the field holds just "0", more digits are refused so no leading zero forms; a
            // point is still allowed.
            if (!sourceText.contains(POINTER) && ZERO.equals(destText)) return "";
        }
        return null;
    }

    private CharSequence judgeWithPoint(String sourceText, Matcher matcher) {
        if (!matcher.matches()) {
            return "";
        } else {
            if (sourceText.contains(POINTER)) { //已经输入小数点的情况下，只能输入数字
                return "";
            }
        }
        return null;
    }

}
