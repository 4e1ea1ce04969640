/*
 * Holds fixed 32-character hexadecimal sign strings; the four status signs become str1 of the
 * analysis beans for statuses 1 to 4.
 */
package com.jalnoren.plugin.custombanner.analysis;

public interface AnalysisSigns {
    String SIGN_TASK_A = "2D92860A7934990379614C706B5F2DCF";
    String SIGN_STATUS_1 = "215A7D179D99EE45F48FE930B6CD308D";
    String SIGN_TASK_B = "2E1E4B2F5F847709870BEC0F1E040C7F";
    String SIGN_STATUS_2 = "7BC0C0B33BEC5CA62DDF1B512353623B";
    String SIGN_STATUS_3 = "87E5619D38B9101A08D423DEC7E1E261";

    String SIGN_STATUS_4 = "36FF2C069475C9EA884B610DB6B2A0ED";
}
