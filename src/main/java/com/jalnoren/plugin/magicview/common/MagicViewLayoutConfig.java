package com.jalnoren.plugin.magicview.common;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 魔法矩阵的布局与日子：布局类型（1 竖屏，2 横屏）、统计用的布局参数、今天的节日、今天是不是宝宝生日
 */
public class MagicViewLayoutConfig {
    public static final int LAYOUT_PORTRAIT = 1;
    public static final int LAYOUT_LANDSCAPE = 2;

    /**
     * 节日（月日 MMdd）和小伙伴说的话（getSpeechSequenceByType 的类型：1–3 拿蛋糕说，4–7 普通说话）
     */
    private static final String[][] FESTIVALS = {
            {"0101", "1"}, // 元旦
            {"0601", "2"}, // 儿童节
            {"1225", "3"}, // 圣诞节
            {"0312", "4"}, // 植树节
            {"0501", "5"}, // 劳动节
            {"0910", "6"}, // 教师节
            {"1001", "7"}, // 国庆节
    };

    public static int getLayoutType() {
        return App.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? LAYOUT_PORTRAIT : LAYOUT_LANDSCAPE;
    }

    /**
     * 统计事件带的参数：当前的布局
     */
    public static String getEventParams() {
        return getLayoutType() == LAYOUT_PORTRAIT ? "竖屏" : "横屏";
    }

    /**
     * 今天的节日类型，不是节日时为 0
     */
    public static int getFestivalType() {
        String today = new SimpleDateFormat("MMdd", Locale.US).format(new Date());
        for (String[] festival : FESTIVALS) {
            if (festival[0].equals(today)) {
                return Integer.parseInt(festival[1]);
            }
        }
        return 0;
    }

    /**
     * 今天是宝宝的生日（钥匙链里的生日 yyyyMMdd 与今天同月同日）
     */
    public static boolean isBirthdayToday() {
        String birthday = KeyChainUtil.get().getKeyChain(UserUtil.BIRTHDAY_KEY);
        if (TextUtils.isEmpty(birthday) || birthday.length() != 8) {
            return false;
        }
        return birthday.substring(4).equals(new SimpleDateFormat("MMdd", Locale.US).format(new Date()));
    }
}
