package com.jalnoren.plugin.parentcenter.base;

/**
 * 描述：Presenter 基类 of the view type V.
 */
public abstract class BasePresenter<V> {
}
