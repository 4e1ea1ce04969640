/*
 * Constant event identifiers read by OpenAppTrackerEvents: start, pause, resume and finish ids
 * feed buildHexEvents with statuses 1 to 4, and the four hyphenated stage ids feed
 * buildDescribeEvents.
 */
package com.jalnoren.bbmodule.system.analysis;

public interface AnalysisEventIds {

    //十六进制事件id
    String startHexId = "9F262CFBF94781AEE6DB8963E1D8AEF8";
    String pauseHexId = "2858F0B69DE0270340DE6804BBEDA575";
    String resumeHexId = "7870B4D23B731C877E401DD24CA7E051";
    String stageFourId = "2681c322-7648-4990-9e72-2fc14b0e899d";
    String finishHexId = "094F6C2B22CECF64B0AE3E60362292F3";

    //单独描述事件id
    String stageTwoId = "efd0cebc-78ad-4f87-a232-ac8a3533c142";
    String stageThreeId = "fe7c2966-3005-4dd3-931e-760f63f454a6";
    String stageOneId = "8160bd0f-20dd-4bc9-a230-c763e85b4f90";

    String extraHexIdOne = "E6A276A01FC8732B64F18FEA87F5BF95";
    String extraHexIdTwo = "B1C9571852E381B8DB287B0C7335AEBE";
}
