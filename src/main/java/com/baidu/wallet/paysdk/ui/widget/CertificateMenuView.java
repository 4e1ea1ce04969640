package com.baidu.wallet.paysdk.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.paysdk.datamodel.GetCardInfoResponse;

import java.util.List;

/**
 * A menu of identity document kinds, one row each.
 */
public class CertificateMenuView extends LinearLayout {
    public interface OnCertificateSelectListener {
        void onCertificateSelected(GetCardInfoResponse.CertificateTypeInfo certificateTypeInfo);
    }

    private OnCertificateSelectListener listener;

    public CertificateMenuView(Context context, List<GetCardInfoResponse.CertificateTypeInfo> types) {
        super(context);
        setOrientation(VERTICAL);
        for (final GetCardInfoResponse.CertificateTypeInfo type : types) {
            TextView row = new TextView(context);
            row.setText(type.description);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCertificateSelected(type);
                }
            });
            addView(row);
        }
    }

    public void setOnCertificateSelectListener(OnCertificateSelectListener listener) {
        this.listener = listener;
    }
}
