package com.jalnoren.plugin.magicview.busand4logo;

/**
 * 首页 Logo 上的一个应用（小伙伴推荐打开的应用，由 JSON 读出）
 */
public class MagicView4LogoBean {
    public String appKey;
    public String appName;
}
