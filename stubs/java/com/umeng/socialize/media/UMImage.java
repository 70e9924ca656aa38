/*
 * 友盟分享的简单替身: 分享用的图片 (资源 id 或网址)。
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resourceId;
    public final String imageUrl;

    public UMImage(Context context, int resourceId) {
        // Only stores the id; the context is unused.
        this.resourceId = resourceId;
        this.imageUrl = null;
    }

    public UMImage(Context context, String imageUrl) {
        this.resourceId = 0;
        this.imageUrl = imageUrl;
    }
}
