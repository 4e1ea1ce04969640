package com.jalnoren.plugin.account.bean;

import java.util.List;

/**
 * 用户信息: the account record the server answers and the app keeps (fields named as the server sends them).
 */
public class UserInfoBean {
    public String phone;
    public String account_id;
    public String account_sign_type;
    public String account_sign;
    /** "1" when the user has paid. */
    public String is_pay;
    /** "1" when the account is bound to the WeChat mini program. */
    public String is_binding_smallprogram;
    /** "0": every day the same time setting; otherwise workday and weekend apart. */
    public String setting_type;
    public TimeSetting time_setting;
    public RestReminder rest_reminder;
    public List<BabyInfoBean> user_baby;

    public String getPhone() {
        return phone;
    }

    public boolean isBindingSmallprogram() {
        return "1".equals(is_binding_smallprogram);
    }

    public static class TimeSetting {
        public UseRest everyday;
        public UseRest workday;
        public UseRest weekend;
    }

    public static class UseRest {
        public String use_time;
        public String rest_time;
    }

    public static class RestReminder {
        public Night night;
        public Alarm alarm;
        public Sitting sitting;
    }

    public static class Night {
        public String status;
        public String getup_time;
        public String sleep_time;
    }

    public static class Alarm {
        public String status;
        public String brush_time;
        public String eat_time;
        public String lunch_time;
    }

    public static class Sitting {
        public String status;
    }
}
