package com.jalnoren.aiolos;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One A/B test: {@code request(name)} gives the group this device was put in for the test variable. The group
 * comes from the A/B service and is kept on the device; with no group known the value is "", and callers fall back
 * to their default group.
 */
public class ABTest {
    private static final String PREFS = "jalnoren_aiolos_abtest";
    private final Context context;
    private final String testId;

    ABTest(Context context, String testId) {
        this.context = context;
        this.testId = testId;
    }

    public Result request(String name) {
        String value = "";
        if (context != null && testId != null && name != null) {
            value = prefs(context).getString(testId + "|" + name, "");
        }
        return new Result(value);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class Result {
        private final String value;

        Result(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
