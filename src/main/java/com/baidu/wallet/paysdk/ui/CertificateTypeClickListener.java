/*
 * On a click, opens a certificate-type picker for the bind-card form. It hides the secure
 * keyboard, replaces any open picker, and attaches a CertificateTypeSelectListener that reads this
 * listener's five flags when a type is chosen.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.widget.SafeKeyBoardEditText;
import com.baidu.wallet.paysdk.ui.widget.CertificateTypeDialog;

public class CertificateTypeClickListener implements View.OnClickListener {
    final BindCardImplActivity activity;
    final boolean flag1;
    final boolean flag2;
    final boolean flag3;
    final boolean flag4;
    final boolean flag5;

    CertificateTypeClickListener(BindCardImplActivity bindCardImplActivity, boolean z, boolean z2, boolean z3, boolean z4, boolean z5) {
        this.activity = bindCardImplActivity;
        this.flag1 = z;
        this.flag2 = z2;
        this.flag3 = z3;
        this.flag4 = z4;
        this.flag5 = z5;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The secure keyboard of the focused field is closed first. The cast assumes that field is
        // a SafeKeyBoardEditText.
        if (this.activity.getFocusedEditText() != null) {
            this.activity.mScrollView.dismissKeyBoard((SafeKeyBoardEditText) this.activity.getFocusedEditText());
        }
        // The old dialog is dismissed before a new one is assigned, so at most one picker is open.
        // The select listener later dismisses whatever mCertificateTypeDialog holds.
        if (this.activity.mCertificateTypeDialog != null) {
            this.activity.mCertificateTypeDialog.dismiss();
        }
        // The dialog is anchored to the clicked view. Its list is the controller's types passed
        // through certificateTypesCurrentFirst together with the current type.
        this.activity.mCertificateTypeDialog = new CertificateTypeDialog(view, BindCardImplActivity.certificateTypesCurrentFirst(this.activity, this.activity.mCertificateType, this.activity.mBindCardController.getCertificateTypes()));
        this.activity.mCertificateTypeDialog.setOnCertificateSelectListener(new CertificateTypeSelectListener(this));
        this.activity.mCertificateTypeDialog.show();
    }
}
