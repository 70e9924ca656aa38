/*
 * VideoView subclass whose three constructors pass straight to VideoView, which lets it be
 * inflated from XML.
 */
package com.wellenia.brother.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 启动页上放视频用的 VideoView (布局里的 video_view)
 */
public class CustomView extends VideoView {

    public CustomView(Context context) {
        super(context);
    }

    /**
     * The inflater calls this two-argument form when building the view from a layout.
     */
    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
