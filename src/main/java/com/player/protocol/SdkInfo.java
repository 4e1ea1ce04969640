package com.player.protocol;

/** The SDK's own name, used in the paths of its files. */
public class SdkInfo {
	public static String moduleName = "upload";
}
