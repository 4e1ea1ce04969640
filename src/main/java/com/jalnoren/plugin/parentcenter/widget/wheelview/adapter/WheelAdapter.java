package com.jalnoren.plugin.parentcenter.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口. 其提供数据和视图项目在滚轮
 */
public interface WheelAdapter {

    /**
     * 滚轮视图的适配器，并返回相应的视图，关于所提供的位置
     * @param position 视图的视图的位置
     * @param convertView 滚轮视图的视图，或 null
     * @param parent 滚轮视图的父级
     * @return 所提供的位置的滚轮视图
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * 获取空的项目视图, 或 null
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty view
     */
    View getEmptyView(View convertView, ViewGroup parent);

    /**
     * 注册数据集观察者
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销数据集观察者
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * 返回滚轮视图的项目的数量
     * @return the count of wheel items
     */
    int getItemCount();
}
