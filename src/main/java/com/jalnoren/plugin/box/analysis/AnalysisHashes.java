/*
 * Holds nine 32-character hexadecimal string constants; AnalysisBuilder puts hashTwo and hashThree
 * into str1 of its apiTag "2" start and finish records.
 */
package com.jalnoren.plugin.box.analysis;

public interface AnalysisHashes {
    String hashOne = "95CAACF734D9173985D980378BCC377B";
    String hashTwo = "FB92BCE53C8C91F11B1F12FE511D4766";
    String hashThree = "73710E6383909444E1212D14505493E7";

    String hashFour = "9A165100D7BBF450A48BCA9BF3A2B5AD";
    String hashFive = "27B802A06C7024BB021373559E800EF0";

    String hashSix = "AE5AADA5FCE16CA0FCD3C1CD76BC2A31";
    String hashSeven = "BFA51451C823A681F5E9B28A706D9A6E";

    String hashEight = "0D90F90A1591B7593828BDA316F72D2D";
    String hashNine = "DC3C79FBB15314CD077E4A0E818485BC";
}
