// Stand-in for the Umeng share service (com.umeng.socialize), which is not served here. It takes the shares the app
// sends (kept in `received`, newest last) and answers each one as shared; there is no sign-in service behind it, so a
// sign-in request is answered with an error. A platform counts as installed when its client's package is.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.QueuedWork;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UMShareAPI {
    private static UMShareAPI instance;

    /** The shares the service received: "PLATFORM text media". */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        String client;
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                client = "com.tencent.mm";
                break;
            case QQ:
            case QZONE:
                client = "com.tencent.mobileqq";
                break;
            case SINA:
                client = "com.sina.weibo";
                break;
            case FACEBOOK:
                client = "com.facebook.katana";
                break;
            default:
                return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(client, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        listener.onStart(media);
        QueuedWork.runInMain(new Runnable() {
            @Override
            public void run() {
                listener.onError(media, 2, new IllegalStateException("no sign-in service"));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    void share(final SHARE_MEDIA media, String text, Object content, final UMShareListener listener) {
        received.add(media + " " + text + " " + content);
        if (listener != null) {
            listener.onStart(media);
            QueuedWork.runInMain(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(media);
                }
            });
        }
    }
}
