// Stand-in for the Umeng share service (com.umeng.socialize): builds a share and sends it to the service stand-in
// (UMShareAPI); open() shows the share board as a dialog with one button per platform.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private Dialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        if (image != null || !(media instanceof UMWeb)) {
            this.media = image;
        }
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new SnsPlatform(showWord, keyword));
        return this;
    }

    public void share() {
        UMShareAPI.get(activity).share(platform, text, media, callback);
    }

    public void open() {
        open(new ShareBoardConfig());
    }

    public void open(final ShareBoardConfig config) {
        close();
        board = new Dialog(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(config.titleText);
        list.addView(title);
        for (final SHARE_MEDIA item : Arrays.asList(displayList)) {
            addEntry(list, new SnsPlatform(item.name(), item.name()), item);
        }
        for (SnsPlatform button : buttons) {
            addEntry(list, button, SHARE_MEDIA.MORE);
        }
        Button cancel = new Button(activity);
        cancel.setText(config.cancelButtonText.isEmpty() ? "Cancel" : config.cancelButtonText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        list.addView(cancel);
        board.setContentView(list);
        board.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (config.dismissListener != null) {
                    config.dismissListener.onDismiss();
                }
            }
        });
        board.show();
    }

    private void addEntry(LinearLayout list, final SnsPlatform entry, final SHARE_MEDIA item) {
        Button button = new Button(activity);
        button.setText(entry.mShowWord);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boardListener != null) {
                    boardListener.onclick(entry, item);
                } else {
                    setPlatform(item).share();
                    close();
                }
            }
        });
        list.addView(button);
    }

    public void close() {
        if (board != null && board.isShowing()) {
            Dialog shown = board;
            board = null;
            shown.dismiss();
        }
    }
}
