package com.baidu.wallet.paysdk.ui.widget;

import android.app.Dialog;
import android.view.View;

import com.baidu.wallet.paysdk.datamodel.GetCardInfoResponse;

import java.util.List;

/**
 * The identity document picker, opened from the document label (anchor) of the binding form.
 */
public class CertificateTypeDialog extends Dialog {
    private final CertificateMenuView menu;

    public CertificateTypeDialog(View anchor, List<GetCardInfoResponse.CertificateTypeInfo> types) {
        super(anchor.getContext());
        menu = new CertificateMenuView(anchor.getContext(), types);
        setContentView(menu);
    }

    public void setOnCertificateSelectListener(CertificateMenuView.OnCertificateSelectListener listener) {
        menu.setOnCertificateSelectListener(listener);
    }

    public CertificateMenuView getMenu() {
        return menu;
    }
}
