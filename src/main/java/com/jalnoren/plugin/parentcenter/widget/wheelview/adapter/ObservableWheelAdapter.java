/*
 * Keeps a lazily created list of DataSetObserver callbacks so subclasses can tell the wheel about
 * data changes. Subclasses still supply getView and getItemCount. notifyDataSetChanged and
 * notifyDataSetInvalidated walk the list in registration order, calling onChanged or onInvalidated
 * on each observer.
 */
package com.jalnoren.plugin.parentcenter.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 使用simple的接口实现,它可以被方便使用
 */
public abstract class ObservableWheelAdapter implements WheelAdapter{

    /**
     * DataSetObserver接口列表
     */
    private List<DataSetObserver> observers;

    /**
     * DataSetObservers注册
     *
     * @param observer the object to register.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list exists only after the first registration, so unregistering or notifying before
        // that does nothing.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        // Duplicates are kept: an observer registered twice is called twice per notification, and
        // one unregister removes only one entry.
        observers.add(observer);
    }

    /**
     * DataSetObservers 登出
     *
     * @param observer the object to unregister.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * 通知所有的 DataSetObservers 数据集已变化
     */
    public void notifyDataSetChanged() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

    /**
     * 通知所有的 DataSetObservers 数据集已无效
     */
    public void notifyDataSetInvalidated() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onInvalidated();
            }
        }
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }
}
