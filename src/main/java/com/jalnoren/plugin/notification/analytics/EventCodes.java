/*
 * Event identifiers and a project code shared by the notification analytics classes.
 */
package com.jalnoren.plugin.notification.analytics;

public interface EventCodes {
    String PROJECT_CODE = "ZMT010";

    String PRIMARY_EVENT_ID = "41610f91b4864a3880056797662e92db";
    String SECONDARY_EVENT_ID = "f4f4cefdeee64b8d9c5eff2c9eeec216";
}
