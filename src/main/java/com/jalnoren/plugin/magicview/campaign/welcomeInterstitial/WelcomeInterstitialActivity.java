package com.jalnoren.plugin.magicview.campaign.welcomeInterstitial;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.magicview.R;
import com.jalnoren.plugin.magicview.campaign.store.CampaignManager;
import com.jalnoren.plugin.magicview.windowflow.WindowFlowManager;
import com.jalnoren.plugins.pao.WebViewPao;
import com.jalnoren.utils.RxBus;

/**
 * 欢迎页活动插屏：显示已下载的欢迎页活动图片，点图片打开活动页，点关闭结束。结束时告诉启动窗口（活动窗口已关）
 */
public class WelcomeInterstitialActivity extends Activity {
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CampaignBean campaign = CampaignManager.getInstance().getCampaignByType(CampaignManager.TYPE_WELCOME);
        if (campaign == null) {
            finish();
            return;
        }
        setContentView(R.layout.magicview_welcome_interstitial);
        ImageView image = findViewById(R.id.magicview_welcome_image);
        image.setImageBitmap(BitmapFactory.decodeFile(campaign.getImgPath()));
        image.setOnClickListener(v -> {
            WebViewPao.showCampaignWebviewActivity(campaign);
            finish();
        });
        findViewById(R.id.magicview_welcome_close).setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        if (!closed) {
            closed = true;
            RxBus.get().post(WindowFlowManager.START_WINDOWS_EVENT, WindowFlowManager.FINISH_CAMPAIGN_EVENT);
        }
    }
}
