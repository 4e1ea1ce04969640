/*
 * Base for text wheels: subclasses supply getItemText and getItemCount, and getView turns an index
 * into a view. It creates or reuses a view, finds its TextView, fills the text and colors it by
 * whether the index equals selectedIndex. itemResource picks between a plain new TextView, no
 * view, or an inflated layout, and textViewId says where the TextView sits inside that layout.
 * Every TextView that gets bound is remembered in itemViews.
 */
package com.jalnoren.plugin.parentcenter.widget.wheelview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.utils.LayoutUtil;

import java.util.ArrayList;

/**
 * 文本滚轮适配器的基类
 */
public abstract class AbstractWheelAdapter extends ObservableWheelAdapter {
    public static final int DEFAULT_PADDING = 18;
    public static final int TEXT_COLOR_PURPLE = 0xFF700070;
    public static final int NEW_TEXT_VIEW = -1;
    public static final int TEXT_COLOR_GREY = 0xFF585858;//灰色
    protected static final int NO_ID = 0;
    private static int defaultTextSize = 14;
    private static int textSize = 24;
    private int textColor = TEXT_COLOR_GREY;
    private int itemPadding = DEFAULT_PADDING;
    /**
     * Index drawn in the selected color; it is 0 unless given to the full constructor or changed
     * through setSelectedIndex.
     */
    private int selectedIndex = 0;
    /**
     * Holds each distinct TextView that getView has bound; recycled views are not added twice, and
     * nothing in this class removes entries.
     */
    private ArrayList<View> itemViews = new ArrayList<View>();
    // Context
    protected Context context;
    /**
     * 默认视图ID来自项目的布局获取视图。可以是：
     * 1.NEW_TEXT_VIEW 如果项目从文本上构造视图
     * 2.NO_ID 如果没有项目视图被指定
     * 3.视图的工作来自项目的布局
     */
    protected int itemResource;
    protected int textViewId;
    /**
     * 默认视图ID来自空项目的布局获得的视图。可以是：
     * 1.NEW_TEXT_VIEW 如果空的项目构造了一个新的文本视图
     * 2.NO_ID 如果没有空的项目被指定
     * 3.其它工作从空项目的布局视图复原
     */
    protected int emptyItemResource;
    // 充气器用于膨胀项目视图
    protected LayoutInflater inflater;

    /**
     * 构造器
     *
     * @param context     the current context
     * @param itemResource the the wheel items view resource
     * @param textViewId the text view resource from the items view layout
     */
    public AbstractWheelAdapter(Context context, int itemResource, int textViewId, int selectedIndex, int textSize, int defaultTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.textViewId = textViewId;
        this.selectedIndex = selectedIndex;
        this.textSize = textSize;
        this.defaultTextSize = defaultTextSize;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);//layout inflate
    }

    /**
     * 构造器
     *
     * @param context     the current context
     */
    public AbstractWheelAdapter(Context context) {
        // Item views become fresh TextViews; the chain ends with textViewId NO_ID, so findTextView
        // treats the item view itself as the TextView.
        this(context, NEW_TEXT_VIEW);//设置初始化textview
    }

    /**
     * 构造器
     *
     * @param context the current context
     * @param itemResource the the wheel items view resource
     */
    public AbstractWheelAdapter(Context context, int itemResource) {
        // Fills in NO_ID, selected index 0 and sizes 13. No constructor sets emptyItemResource, so
        // it stays 0 (NO_ID) until setEmptyItemResource is called.
        this(context, itemResource, NO_ID, 0, 13, 13);
    }

    /**
     * item的view
     *
     * @return
     */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /**
     * 显示的item文本颜色
     *
     * @return
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 显示的item文本颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * item的上下左右填充项目在像素视图
     *
     * @return the padding of the item
     */
    public int getItemPadding() {
        return itemPadding;
    }

    /**
     * item的上下左右填充项目在像素视图
     *
     * @param itemPadding the padding of the item
     */
    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    /**
     * 布局ID的 滚轮视图项目
     *
     * @return
     */
    public int getItemResource() {
        return itemResource;
    }

    /**
     * 设定滚轮视图项目布局ID 滚轮视图项目
     */
    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    /**
     * 文本视图的值项目层
     *
     * @return the textViewId
     */
    public int getTextViewId() {
        return textViewId;
    }

    /**
     * 设置文本视图的id值项目布局
     */
    public void setTextViewId(int itemResId) {
        this.textViewId = itemResId;
    }

    /**
     * 空的项目id布局
     *
     * @return
     */
    public int getEmptyItemResource() {
        return emptyItemResource;
    }

    /**
     * 设置空的项目布局id
     *
     * @param emptyItemResource the empty item resource
     */
    public void setEmptyItemResource(int emptyItemResource) {
        this.emptyItemResource = emptyItemResource;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // Indexes outside 0 to getItemCount()-1 yield null rather than a view.
        if (index >= 0 && index < getItemCount()) {
            if (convertView == null) {
                // Only a missing convertView gets a new view; a reused view keeps its structure
                // and only its text, padding and color are rebound.
                convertView = createItemView(itemResource, parent);//根据布局ID创建View
            }
            TextView textView = findTextView(convertView, textViewId);//根据ID在传来的View中提取TextView
            LayoutUtil.initPadding(textView, 0.0F, 16.0F, 0.0F, 16.0F);
            if (!itemViews.contains(textView)) itemViews.add(textView);
            if (textView != null) {
                CharSequence text = getItemText(index);//获取item文字
                textView.setText(text == null ? "" : text);
                // Both branches set the same size and only the color differs. For example, with
                // selectedIndex 2, item 2 is blue and items 0, 1 and 3 are grey.
                if (index == selectedIndex) {
                    LayoutUtil.initTs(textView, 40);
                    textView.setTextColor(context.getResources().getColor(R.color.button_text_blue));
                } else {
                    LayoutUtil.initTs(textView, 40);
                    textView.setTextColor(context.getResources().getColor(R.color.button_text_grey));
                }
                // Only a plain TextView built by createItemView is centered and limited to one
                // line; inflated layouts keep their own gravity.
                if (itemResource == NEW_TEXT_VIEW) {
                    centerSingleLine(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        // With the default emptyItemResource of NO_ID, createItemView returns null, so this
        // returns null whenever no view is passed in.
        if (convertView == null) {
            convertView = createItemView(emptyItemResource, parent);//根据传来的item(文本/自定义),设置初始化的textview
        }
        // 空项目为新建的文本视图时，居中单行显示
        if (emptyItemResource == NEW_TEXT_VIEW && convertView instanceof TextView) {
            centerSingleLine((TextView) convertView);
        }
        return convertView;
    }


    /**
     * 设置单行文本水平和垂直方向
     *
     * @param textView the text view for the single line text
     */
    public void centerSingleLine(TextView textView) {
        textView.setGravity(Gravity.CENTER);
        textView.setLines(1);
    }


    //发现一个的TextView从项目资源视图
    private TextView findTextView(View view, int textResourceId) {
        TextView textView = null;
        try {
            // With NO_ID the item view must itself be a TextView, otherwise the result is null.
            // With a real id the child is looked up and cast, and a child of another type ends in
            // IllegalStateException.
            if (textResourceId == NO_ID && view instanceof TextView) {
                textView = (TextView) view;
            } else if (textResourceId != NO_ID) {
                textView = (TextView) view.findViewById(textResourceId);
            }
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
        return textView;
    }

    //创建项目从资源文档ID视图
    private View createItemView(int itemResource, ViewGroup parent) {
        switch (itemResource) {
            case NO_ID:
                return null;
            case NEW_TEXT_VIEW:
                //实例化textview
                return new TextView(context);
            default:
                // attachToRoot is false, so parent supplies the layout params while the wheel
                // decides where the view is added.
                return inflater.inflate(itemResource, parent, false);//根据布局ID创建View对象
        }
    }

    /**
     * 返回项目的文本索引上wv滚轮视图
     *
     * @param index the item index
     * @return the item text or null
     */
    public abstract CharSequence getItemText(int index);

    //设置选中项
    public void setSelectedIndex(int selectedIndex) {
        // Takes effect only when getView next binds an item; views already on screen keep their
        // old color.
        this.selectedIndex = selectedIndex;
    }
}
