package com.jalnoren.plugin.payview.bean;

/**
 * PayService 的返回类型；本模块不读取其中的字段
 */
public class PayPlansBean {
}
