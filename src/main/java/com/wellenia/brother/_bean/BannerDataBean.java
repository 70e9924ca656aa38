/*
 * Holds one image URL, set through the constructor, and its getter returns "" instead of null or
 * empty.
 */
package com.wellenia.brother._bean;

import android.text.TextUtils;

public class BannerDataBean {
    public String imageUrl;

    public BannerDataBean(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return TextUtils.isEmpty(imageUrl) ? "" : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
