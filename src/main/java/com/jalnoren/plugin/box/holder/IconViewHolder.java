/*
 * RecyclerView holder that finds an app icon and two status overlay icons in the item view, then
 * sizes the main icon once, in the constructor. The accessors only expose or replace those
 * references.
 */
package com.jalnoren.plugin.box.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.plugin.box.R;
import com.jalnoren.utils.LayoutUtil;

/**
 * Description : 只是负责设置控件样式的ViewHolder
 */
public class IconViewHolder extends RecyclerView.ViewHolder {

    private View view;
    /**
     * 应用图标
     */
    private ImageView icon;
    /**
     * 未安装icon
     */
    private ImageView uninstallIcon;
    /**
     * 未下载icon
     */
    private ImageView undownloadIcon;

    public IconViewHolder(View itemView, int position, boolean isHorizontal) {
        super(itemView);
        this.view = itemView;
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        uninstallIcon = (ImageView) itemView.findViewById(R.id.iv_icon_uninstall);
        undownloadIcon = (ImageView) itemView.findViewById(R.id.iv_icon_undownload);


        // The values depend on orientation and first position. A horizontal first item passes 256
        // as both sizes, 32 as both margins and 88 as the last value. A vertical first item passes
        // 284, 35 and 76.
        float itemSize = isHorizontal ? 256f : 284f;
        float iconMargin = isHorizontal ? 32f : 35f;
        float iconPadding = isHorizontal ? 88f : 76f;
        // Every position except 0 replaces the last value, so a later horizontal item passes 64
        // and a later vertical item passes 88; the layout stays fixed to the position given at
        // construction.
        if (position != 0) {
            iconPadding = isHorizontal ? 64f : 88f;
        }
        LayoutUtil.initNormalView(icon, itemSize, itemSize, iconMargin, 0, iconMargin, iconPadding);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public ImageView getUninstallIcon() {
        return uninstallIcon;
    }

    public void setUninstallIcon(ImageView uninstallIcon) {
        this.uninstallIcon = uninstallIcon;
    }

    public ImageView getUndownloadIcon() {
        return undownloadIcon;
    }

    public void setUndownloadIcon(ImageView undownloadIcon) {
        this.undownloadIcon = undownloadIcon;
    }
}
