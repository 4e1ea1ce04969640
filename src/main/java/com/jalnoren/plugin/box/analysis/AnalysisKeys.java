/*
 * Holds identifier strings, mostly in UUID form, plus a channel code; AnalysisBuilder uses
 * idUuidOne and idUuidTwo as str1 of its apiTag "3" start and finish records.
 */
package com.jalnoren.plugin.box.analysis;

public interface AnalysisKeys {
    String idUuidOne = "9491e8a9-7164-4612-9931-e59e1d052667";
    String idUuidTwo = "80378152-6948-495a-91e8-2f3ea757b6d6";

    String channelCode = "ZMT004";

    String idUuidThree = "670b8a03-d8f3-4f9DebugUtil6-831c-20688e84dc0d";
    String idUuidFour = "9bc9d127-5882-41a7-9e54-b4f78b10eaf3";

    String idUuidFive = "401cab08-6edc-45e7-991d-8ac4e344e8d2";
    String idUuidSix = "4ded1da2-7750-48a1-a9a0-c60091053660";

    String idUuidSeven = "e6b54e3c-56c0-49b3-b8cc-0179e7900038";
    String idUuidEight = "f403bb36-5863-4d57-948e-88d39429b289";

}
