/*
 * Maps ad source codes to source names and keeps a lazily built list of five known names.
 */
package com.jalnoren.plugin.admanager.banner;

import android.text.TextUtils;

import com.jalnoren.app.App;

import java.util.ArrayList;
import java.util.List;

public class AdSourceNames {

	private static List<String> sourceNames;

	/**
	 * 根据广告源ID获取广告源名称
	 */
	public static String getSourceName(String sourceCode) {
		// A switch on a String throws NullPointerException for a null code; unknown codes return
		// an empty string.
		switch (sourceCode) {
			case "2":
			case "12":
				// A023 渠道使用 Skydex
				return TextUtils.equals("A023", App.get().channel) ? "Skydex" : "BaiduMobAds";
			case "13":  // 广点通
				return "Gdt";
			case "11":  // oppo
				return "OppoNativeBanner";
			case "99":  // 定制banner
				return "CustomBanner";
			case "14":
				return "VivoAd";
			default:
				return "";
		}
	}

	public static List<String> getSourceNames() {
		// The list is built on first call and the same mutable instance is returned every time
		// after that.
		if (sourceNames == null) {
			sourceNames = new ArrayList<>();
			sourceNames.add("BaiduMobAds");
			sourceNames.add("Skydex");
			sourceNames.add("Gdt");
			sourceNames.add("OppoNativeBanner");
			sourceNames.add("CustomBanner");
		}
		return sourceNames;
	}
}
