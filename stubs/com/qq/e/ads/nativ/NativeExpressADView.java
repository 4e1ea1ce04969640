// Stand-in for the GDT template ad view (com.qq.e.ads.nativ.NativeExpressADView): render() draws one plain text ad of
// its placement and reports it rendered and exposed to the loader's listener; a tap reports a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private ADSize adSize;
    private boolean rendered;

    NativeExpressADView(Context context, String posId, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.adSize = adSize;
        this.listener = listener;
    }

    public void setAdSize(ADSize adSize) {
        this.adSize = adSize;
    }

    public void render() {
        if (rendered) {
            return;
        }
        rendered = true;
        TextView ad = new TextView(getContext());
        ad.setText("Ad " + posId);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> listener.onADClicked(this));
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }

    public boolean isRendered() {
        return rendered;
    }
}
