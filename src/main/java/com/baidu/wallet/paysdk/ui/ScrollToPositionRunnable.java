/*
 * Runnable that scrolls the bind-card scroll view vertically to top plus offset.
 */
package com.baidu.wallet.paysdk.ui;

public class ScrollToPositionRunnable implements Runnable {
    final BindCardImplActivity activity;
    final int offset;
    final int top;

    ScrollToPositionRunnable(BindCardImplActivity bindCardImplActivity, int top, int offset) {
        this.activity = bindCardImplActivity;
        this.top = top;
        this.offset = offset;
    }

    @Override // java.lang.Runnable
    public void run() {
        // scrollTo is absolute: a top of 400 and an offset of -50 scroll to y 350, with x at 0.
        this.activity.mScrollView.scrollTo(0, this.top + this.offset);
    }
}
