/*
 * Serializable holder for one share's title, content, image URL, link and platform name, each set
 * separately.
 */
package com.zalbezo.maoquan.util;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareObj implements Serializable {
    private String title;
    private String content;
    /**
     * Package access, so classes in com.zalbezo.maoquan.util can read it without a getter.
     */
    String imageUrl;
    private String url;
    private String platName;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }
}
