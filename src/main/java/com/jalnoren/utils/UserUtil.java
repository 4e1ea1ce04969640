package com.jalnoren.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 宝宝年龄：生日存在 KeyChain 的 "PCData_Birthday"（yyyyMMdd）
 */
public class UserUtil {

    public static final String BIRTHDAY_KEY = "PCData_Birthday";

    private UserUtil() {
    }

    /** 出生时间（毫秒）到现在的周岁 */
    public static int calculateAge(long birthdayMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdayMillis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * 生日（yyyyMMdd）对应的年龄段："1" 表示 1-2 岁，"2" 表示 2-3 岁…（不满 1 岁按 1）；生日为空或不对为 ""
     */
    public static String handlerAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setLenient(false);
            long millis = format.parse(birthday).getTime();
            return String.valueOf(Math.max(1, calculateAge(millis)));
        } catch (ParseException e) {
            return "";
        }
    }

    /** 自家广告用的年龄段（同 handlerAge），没有生日时为 "" */
    public static String getAge4SelfAd() {
        return handlerAge(KeyChainUtil.get().getKeyChain(BIRTHDAY_KEY));
    }
}
