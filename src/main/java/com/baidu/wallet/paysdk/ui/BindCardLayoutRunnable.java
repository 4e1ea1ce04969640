/*
 * Runnable that first repositions the bind-card root view and then shows the requested form rows,
 * using five flags captured at construction.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.TextUtils;

public class BindCardLayoutRunnable implements Runnable {
    final BindCardImplActivity activity;
    final boolean flag1;
    final boolean flag2;
    final boolean flag3;
    final boolean flag4;
    final boolean flag5;

    BindCardLayoutRunnable(BindCardImplActivity bindCardImplActivity, boolean z, boolean z2, boolean z3, boolean z4, boolean z5) {
        this.activity = bindCardImplActivity;
        this.flag1 = z;
        this.flag2 = z2;
        this.flag3 = z3;
        this.flag4 = z4;
        this.flag5 = z5;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The offset depends on three things: whether flag1 or flag2 is set while the root is not
        // yet fixed, whether the controller's bind-card tip is non-empty, and the controller's
        // form state. Positioning runs before showAskedRows.
        this.activity.fixRootViewPosition(BindCardImplActivity.rootViewOffset(this.activity, (this.flag1 || this.flag2) && !this.activity.isRootViewFixed(), !TextUtils.isEmpty(this.activity.mBindCardController.getBindCardTip()), this.activity.mBindCardController.getFormState()));
        BindCardImplActivity.showAskedRows(this.activity, this.flag1, this.flag2, this.flag3, this.flag4, this.flag5);
    }
}
