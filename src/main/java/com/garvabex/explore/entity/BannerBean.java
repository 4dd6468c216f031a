/*
 * Plain data holder for one carousel entry; BannerAdapter reads only its image address when it
 * builds each page.
 */
package com.garvabex.explore.entity;

/**
 * 广告：图片地址 image，点击打开 url
 */
public class BannerBean {
    private String url;
    private String image;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
