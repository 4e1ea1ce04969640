package com.baidu.wallet.paysdk.datamodel;

/**
 * What a light app shares: title, description, link and picture (may be null).
 */
public class LightAppShareModel {
    public final String title;
    public final String description;
    public final String url;
    public final Object image;

    public LightAppShareModel(String title, String description, String url, Object image) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.image = image;
    }
}
