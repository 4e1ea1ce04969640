package com.jalnoren.plugin.parentcenter.bean;

/**
 * A reply of the parent-center server wrapping its data; no field of it is read by the app.
 */
public class BaseResponseBean<T> {
    public T data;
}
