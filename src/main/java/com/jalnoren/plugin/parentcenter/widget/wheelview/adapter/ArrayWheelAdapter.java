/*
 * Shows each array element as a wheel item, with the array length as the item count.
 */
package com.jalnoren.plugin.parentcenter.widget.wheelview.adapter;

import android.content.Context;

/**
 * 数组滚轮适配器里的项目
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

    // 项目
    private T items[];

    /**
     * 构造器
     *
     * @param context   the current context
     * @param items     the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];//通过数组的索引获取值
            // CharSequence elements are returned as they are, which keeps any styling. Any other
            // type is shown through toString, so an Integer 5 appears as "5".
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();//返回值,作为选择器的内容
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.length;//数组的长度等于滚轴index上限
    }

}
