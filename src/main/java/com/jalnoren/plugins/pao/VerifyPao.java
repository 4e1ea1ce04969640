package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IVerify;

/**
 * 家长验证：转给插件 "Verify"（IVerify）；插件不存在时不显示验证（也就不会打开验证之后的界面）
 */
public class VerifyPao {
    private static IVerify plugin() {
        return (IVerify) BasePao.getPlugin("Verify");
    }

    public static void showVerify(int kind, int requestCode, String place) {
        IVerify plugin = plugin();
        if (plugin != null) {
            plugin.showVerify(kind, requestCode, place);
        }
    }

    public static void showVerify(int kind, int requestCode, String place, int adType) {
        IVerify plugin = plugin();
        if (plugin != null) {
            plugin.showVerify(kind, requestCode, place, adType);
        }
    }
}
