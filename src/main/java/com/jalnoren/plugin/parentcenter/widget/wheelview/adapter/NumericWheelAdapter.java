/*
 * Shows the consecutive integers from minValue to maxValue inclusive as wheel items. Each index
 * maps to minValue plus that index, printed with the optional format string.
 */
package com.jalnoren.plugin.parentcenter.widget.wheelview.adapter;

import android.content.Context;

/**
 * 范围数字适配器<br>
 * 0-->9(含0,9)
 *
 * @description 数字滚轮适配器
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {

    /**
     * 默认max值. 用于初始化的最后一个值数值
     */
    public static final int DEFAULT_MAX_VALUE = 9;
    // 默认最小值的范围
    private static final int DEFAULT_MIN_VALUE = 0;
    //最小值of范围
    private int minValue;
    // 最大值of范围
    private int maxValue;
    //String.format说前项目输出
    private String format;

    /**
     * 构造器
     * @param context the current context
     */
    public NumericWheelAdapter(Context context) {
        // Without arguments the wheel lists 0 to 9, which is ten items.
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);//设置初始化最大和最小值,最后输出从0-->9(含0,9)
    }

    /**
     * 构造器
     *
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * 构造器
     *
     * @param context   the current context
     * @param minValue  the wheel min value
     * @param maxValue  the wheel max value
     * @param format    the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemCount()) {
            int value = minValue + index;
            // Example: minValue 1, maxValue 12 and format "%02d" give 12 items, where index 0
            // shows "01" and index 11 shows "12". With no format, index 0 shows "1".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The bounds are inclusive, hence the added one. When maxValue is below minValue the count
        // is zero or negative, so getItemText returns null for every index.
        return maxValue - minValue + 1;
    }
}
