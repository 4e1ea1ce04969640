/*
 * Wheel adapter whose item count and text are read from a WheelDataProvider on every call, so each
 * rebind shows the provider's current data. Items are plain centered TextViews built through the
 * one-argument base constructor.
 */
package com.jalnoren.plugin.parentcenter.widget.wheelview.adapter;

import android.content.Context;

import com.jalnoren.plugin.parentcenter.widget.wheelview.WheelDataProvider;

/**
 * Wheel adapter that provides the data via {@link WheelDataProvider}
 */
public class WheelProviderAdapter extends AbstractWheelAdapter {

    private WheelDataProvider provider;

    public WheelProviderAdapter(Context context, WheelDataProvider provider) {
        super(context);
        this.provider = provider;
    }

    /**
     * 数据提供者
     *
     * @return
     */
    public WheelDataProvider getProvider() {
        return provider;
    }

    @Override
    public int getItemCount() {
        return provider.getItemCount();
    }

    @Override
    public CharSequence getItemText(int index) {
        return provider.getItemText(index);
    }

}
