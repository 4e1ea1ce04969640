package com.jalnoren.plugin.parentcenter.bean;

/**
 * 提醒视频地址: paths, relative to the video folder, of the reminder videos.
 */
public class VideoZipBean {
    public String brush_url;
    public String eat_url;
    public String siesta_url;
    public String sitting_url;
}
