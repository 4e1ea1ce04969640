package com.baidu.wallet.paysdk.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SmsViewFactoryTest {

    /** An SMS code screen that notes what its controller asks of it. */
    static class Screen implements SmsView {
        final List<String> calls = new ArrayList<>();

        @Override public void clearSmsEditText() { calls.add("clear"); }
        @Override public void doStartCountDown() { calls.add("start"); }
        @Override public void doStopCountDown() { calls.add("stop"); }
        @Override public void initSMSActivityView(String title, String tip, String button, String phone, int len, int seconds, boolean voice) {
            calls.add("init " + title + " " + phone + " " + len);
        }
        @Override public void registerSMS(String code) { calls.add("register"); }
        @Override public void upDateSafeKeyBoradView(String a, String b) { calls.add("keyboard"); }
        @Override public void updateButtonTip(String tip) { calls.add("tip " + tip); }
        @Override public void updatePhoneNum(String phone) { calls.add("phone " + phone); }
    }

    @Test
    public void bindCardControllerFillsTheScreenAndRunsTheCountdown() {
        SmsController controller = SmsViewFactory.create(1);
        Screen screen = new Screen();
        controller.setSmsView(screen);
        controller.initSmsView("138****0000");
        controller.onCountDownFinished();
        assertEquals("[init Verify your phone 138****0000 6, phone 138****0000, clear, start, stop, tip Send again]", screen.calls.toString());
        assertNull(SmsViewFactory.create(3));
    }
}
