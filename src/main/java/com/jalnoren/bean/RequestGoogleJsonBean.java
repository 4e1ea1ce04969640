package com.jalnoren.bean;

/**
 * 国际版广告列表的回复：{"status":"1","data":{…}}
 */
public class RequestGoogleJsonBean {

    private String status;
    private GoogleDataBean data;

    public String getStatus() {
        return status;
    }

    public GoogleDataBean getData() {
        return data;
    }
}
