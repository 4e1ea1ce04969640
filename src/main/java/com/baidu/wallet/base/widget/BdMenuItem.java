package com.baidu.wallet.base.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * One item of a wallet menu, known by its id.
 */
public class BdMenuItem extends TextView {
    public interface OnItemClickListener {
        void onClick(BdMenuItem item);
    }

    private final int itemId;

    public BdMenuItem(Context context, int itemId, String title, final OnItemClickListener listener) {
        super(context);
        this.itemId = itemId;
        setText(title);
        setOnClickListener(v -> listener.onClick(this));
    }

    public int getItemId() {
        return itemId;
    }
}
