/*
 * JCVideoPlayer (fm.jiecao, 不在仓库中) 的简单替身: 记下视频地址, 显示封面图; 视频播放器不重建。
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JCVideoPlayer extends FrameLayout {
    /** 封面图 */
    public ImageView thumbImageView;
    public String url;
    public String title;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 设置视频地址与标题。 */
    public void setUp(String url, String title) {
        // Only records the two values; unlike the library, no player is prepared for this view and
        // nothing can be played.
        this.url = url;
        this.title = title;
    }

    /** 释放所有播放器: 替身不播放, 无事可做。 */
    public static void releaseAllVideos() {
    }
}
