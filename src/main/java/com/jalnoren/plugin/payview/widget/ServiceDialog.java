package com.jalnoren.plugin.payview.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.plugin.payview.R;
import com.jalnoren.plugin.payview.bean.VipServiceInfoBean;

/**
 * VIP服务条款框：左键同意并继续支付，右键关闭
 */
public class ServiceDialog extends Dialog {
    private View.OnClickListener onLeftClickListener;

    private ServiceDialog(Context context) {
        super(context);
        setContentView(R.layout.payview_dialog_service);
        findViewById(R.id.payview_btn_service_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onLeftClickListener != null) {
                    onLeftClickListener.onClick(v);
                }
            }
        });
        findViewById(R.id.payview_btn_service_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        onLeftClickListener = listener;
    }

    public void setServiceInfo(VipServiceInfoBean info) {
        ((TextView) findViewById(R.id.payview_tv_service_title)).setText(info.getTitle());
        ((TextView) findViewById(R.id.payview_tv_service_content)).setText(info.getAndroidInfo());
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ServiceDialog create() {
            return new ServiceDialog(context);
        }
    }
}
