package com.jalnoren.plugin.parentcenter.account;

/**
 * 描述：家长中心常量
 */
public class ParentCenterConstants {
    /**
     * Whether the parent center's guide has been passed (it is opened after the parent check); the parent-center
     * caches (KeyChainCache) read and write nothing until it is.
     */
    public static boolean guideShown = false;
}
