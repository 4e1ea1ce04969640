/*
 * Applies a chosen certificate type to the bind-card form. It reaches the activity and the flags
 * through the click listener that created it.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.paysdk.datamodel.GetCardInfoResponse;
import com.baidu.wallet.paysdk.ui.widget.CertificateMenuView;

public class CertificateTypeSelectListener implements CertificateMenuView.OnCertificateSelectListener {
    final CertificateTypeClickListener parent;

    CertificateTypeSelectListener(CertificateTypeClickListener certificateTypeClickListener) {
        this.parent = certificateTypeClickListener;
    }

    @Override // com.baidu.wallet.paysdk.ui.widget.CertificateMenuView.OnCertificateSelectListener
    public void onCertificateSelected(GetCardInfoResponse.CertificateTypeInfo certificateTypeInfo) {
        this.parent.activity.mCertificateTypeDialog.dismiss();
        // The type is stored on both the activity and the controller. The ID input area status is
        // then derived from the stored value.
        this.parent.activity.mCertificateType = certificateTypeInfo;
        this.parent.activity.mBindCardController.setCertificateType(certificateTypeInfo);
        this.parent.activity.mUserInfoView.setIdInputAreaStatus(this.parent.activity.mBindCardController.getIdInputAreaStatus(this.parent.activity.mCertificateType), false);
        this.parent.activity.mUserInfoView.updateCertificateType(certificateTypeInfo);
        // The ID field's secure keyboard is reconfigured only when flag1 is set and the field is
        // enabled.
        if (this.parent.flag1 && this.parent.activity.mUserInfoView.getIdEditText().isEnabled()) {
            // The flags are reordered so that flag1 sits at index 3, the same index passed to
            // nextAskedField.
            this.parent.activity.mUserInfoView.getIdEditText().initSafeKeyBoardParams(this.parent.activity.mRootView, this.parent.activity.mScrollView, BindCardImplActivity.nextAskedField(this.parent.activity, 3, new boolean[]{this.parent.flag2, this.parent.flag3, this.parent.flag4, this.parent.flag1, this.parent.flag5}), false);
        }
    }
}
