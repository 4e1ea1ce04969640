package com.jalnoren.plugin.parentcenter.widget.wheelview;

/**
 * 描述：滚轮数据来源, read on every call.
 */
public interface WheelDataProvider {
    int getItemCount();

    CharSequence getItemText(int index);
}
