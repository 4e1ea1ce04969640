package com.jalnoren.plugin.box.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugin.box.R;
import com.jalnoren.plugin.box.analysis.AnalysisBuilder;
import com.jalnoren.plugin.box.bean.IconViewBean;
import com.jalnoren.plugin.box.callback.IconCallback;
import com.jalnoren.plugin.box.holder.IconViewHolder;
import com.jalnoren.plugin.box.newapp.NewAppManager;
import com.jalnoren.plugin.box.presenter.BoxIconPresenter;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.MarketUtil;

import java.util.List;

/**
 * 本地盒子：一行应用图标（由 BoxIconPresenter 按数据源给出），点击打开推荐的应用
 */
public class BoxDialog extends Dialog implements IconCallback {
    private final LinearLayout row;
    private int progress;

    public BoxDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(row);
        setContentView(scroll);
    }

    /** 加载并显示图标 */
    public void load() {
        new BoxIconPresenter(this).load();
        show();
    }

    public LinearLayout getRow() {
        return row;
    }

    public int getProgress() {
        return progress;
    }

    private void addIcons(List<IconViewBean> icons) {
        if (icons == null) {
            return;
        }
        for (final IconViewBean icon : icons) {
            View item = View.inflate(getContext(), R.layout.box_item_icon, null);
            IconViewHolder holder = new IconViewHolder(item, row.getChildCount(), true);
            Bitmap bitmap = BitmapUtil.getBitmapFromPath(icon.getIconPath());
            if (bitmap != null) {
                holder.getIcon().setImageBitmap(bitmap);
            }
            holder.getIcon().setContentDescription(icon.getAppName());
            holder.getView().setOnClickListener(v -> MarketUtil.openRecommendApp(openApp(icon)));
            row.addView(holder.getView());
        }
    }

    private static OpenAppBean openApp(IconViewBean icon) {
        OpenAppBean bean = new OpenAppBean();
        bean.appKey = NewAppManager.getIconAppKey(icon);
        bean.appName = icon.getAppName();
        bean.analysisBeanList = AnalysisBuilder.buildAnalysisList(bean);
        return bean;
    }

    @Override
    public void onLoadStarted() {
        row.removeAllViews();
    }

    @Override
    public void onProgressChanged(int progress) {
        this.progress = progress;
    }

    @Override
    public void onIconsLoaded(List<IconViewBean> icons) {
        addIcons(icons);
    }

    @Override
    public void onIconsPageLoaded(List<IconViewBean> iconViewBeans, int num) {
        addIcons(iconViewBeans);
    }

    @Override
    public void onIconsAdded(List<IconViewBean> iconViewBeans, int num) {
        addIcons(iconViewBeans);
    }

    @Override
    public void onIconsRefreshed(List<IconViewBean> icons) {
        row.removeAllViews();
        addIcons(icons);
    }

    @Override
    public void onIconsUpdated(List<IconViewBean> icons, int num) {
        addIcons(icons);
    }
}
