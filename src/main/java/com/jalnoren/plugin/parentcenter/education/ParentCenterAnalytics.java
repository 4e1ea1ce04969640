/*
 * Sends analytics events through UmengAnalytics. Five static wrappers each send a fixed event id,
 * two of them with a caller-supplied string value. reportChildPackages runs at most once per day
 * as judged by TimeUtils.isSameDay. It reads a JSON list of SonPackageBean from SpUtil, counts the
 * entries whose timestamp is neither "0" nor "-1", sends that count, and stores the send time. The
 * two SpUtil keys are the only state shared between calls.
 */
package com.jalnoren.plugin.parentcenter.education;

import android.text.TextUtils;

import com.jalnoren.plugin.parentcenter.base.SonPackageBean;
import com.jalnoren.plugin.parentcenter.util.TimeUtils;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class ParentCenterAnalytics {

    public static final String FIRST_EVENT_ID = "0417576288344a368119ee2a105dcea3";

    public static final String SECOND_EVENT_ID = "d63eccc085aa494b9b0a6039d00a3155";

    public static final String PACKAGE_COUNT_EVENT_ID = "afd3668b99af49629c8bfa2c789a6b21";

    public static final String FOURTH_EVENT_ID = "766629ad3c274df5a3ca74beb4fe7b0d";

    public static final String FIFTH_EVENT_ID = "793aa2b91d854f8f9a89cb5f623f9621";

    public static final String THIRD_EVENT_ID = "134528a4bc72431d8da94716f80baed5";

    public static final String CANCEL_EVENT = "cancel";
    public static final String CONFIRM_EVENT = "confirm";
    public static final String CHECK_BOX_EVENT = "check_box";
    public static final String CLEAN_EVENT = "clean";

    public static void  sendFirstEvent() {
        UmengAnalytics.get().sendEvent(FIRST_EVENT_ID);
    }


    public static void sendSecondEvent(){
        UmengAnalytics.get().sendEvent(SECOND_EVENT_ID);
    }


    /**
     * Sends the given string under THIRD_EVENT_ID.
     */
    public static void sendThirdEvent(String num){
        // num is forwarded unchanged as the event value.
        UmengAnalytics.get().sendEvent(THIRD_EVENT_ID,num);
    }

    public static void sendFourthEvent(){
        UmengAnalytics.get().sendEvent(FOURTH_EVENT_ID);
    }

    /**
     * endTime is forwarded unchanged as the event value.
     */
    public static void sendFifthEvent(String endTime) {
        UmengAnalytics.get().sendEvent(FIFTH_EVENT_ID,endTime);
    }

    public static void reportChildPackages(){
        // The default "0" means never sent. A stored value that is not a number makes
        // Long.parseLong throw NumberFormatException.
        Long lastTime = Long.parseLong(SpUtil.getString("child_package_analytics_time","0"));
        //同一天不再重复发送
        if (lastTime == 0 || !TimeUtils.isSameDay(lastTime, System.currentTimeMillis())){
            String bottomPackageData = SpUtil.getString("child_package_list", "");
            Type type = new TypeToken<List<SonPackageBean>>() {
            }.getType();
            List<SonPackageBean> childPackages = null;
            int num = 0;
            // A missing or empty list leaves num at 0. A count of 0 is still sent and the time
            // still stored.
            if (!TextUtils.isEmpty(bottomPackageData)){
                // Malformed JSON makes Gson throw before the time is stored, so the next call
                // tries again.
                childPackages = new Gson().fromJson(bottomPackageData, type);
                if (childPackages!=null&&!childPackages.isEmpty()){
                    for (SonPackageBean item : childPackages) {
                        // Timestamps are compared as strings. An entry with a null timestamp
                        // matches neither "0" nor "-1", so it is counted.
                        if (!"0".equals(item.getTimestamp()) && !"-1".equals(item.getTimestamp())){
                            num = num + 1;
                        }
                    }
                }
            }
            UmengAnalytics.get().sendEvent(PACKAGE_COUNT_EVENT_ID,num+"");
            // The time is stored only after the send, which marks the day as done for later calls.
            SpUtil.putString("child_package_analytics_time",System.currentTimeMillis()+"");
        }
    }
}
