package com.jalnoren.plugin.parentcenter.bean;

/**
 * 量化表一行: the number of scored plays of one subject.
 */
public class QuantitativeTableBean {
    public int count;
}
