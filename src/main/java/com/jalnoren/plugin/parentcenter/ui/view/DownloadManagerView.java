package com.jalnoren.plugin.parentcenter.ui.view;

import com.jalnoren.plugin.parentcenter.base.SonPackageBean;

import java.util.List;

/**
 * 描述：分包管理页面
 */
public interface DownloadManagerView {
    void showNoDataView();

    /** The formatted total size of the listed sub-packages. */
    void initPackSize(String dataSize);

    void initPackList(List<SonPackageBean> list);
}
