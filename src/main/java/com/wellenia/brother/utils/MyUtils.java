package com.wellenia.brother.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public class MyUtils {

    /**
     * Scrolls so item pos sits near the middle of the visible items. Assumes a
     * LinearLayoutManager, because the cast fails for any other manager.
     */
    public static void scrollItemToCenter(RecyclerView recyclerView, int pos) {
        //获得当前屏幕第一个和最后一个可见项的位置
        int firstItem = ((LinearLayoutManager) recyclerView.
                getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) recyclerView.
                getLayoutManager()).findLastVisibleItemPosition();
        //计算中间位置,重新定位到中间
        int movePosition;
        int middleItem = (firstItem + lastItem) / 2;//计算当前屏幕中间位置
        // Example: visible items 10..20 give a middle of 15, so pos 18 gives a distance of 3 and
        // the scroll uses the top of the child at index 3.
        movePosition = pos - middleItem;
        if (movePosition < 0) {
            movePosition = -movePosition;
        }
        int childCount = recyclerView.getChildCount();
        // There is no attached child at that distance to measure, so jump straight to pos.
        if (movePosition >= childCount) {
            recyclerView.scrollToPosition(pos);
        } else if (pos < middleItem) {
            recyclerView.scrollBy(0, -recyclerView.getChildAt(movePosition).getTop());
        } else {
            recyclerView.scrollBy(0, recyclerView.getChildAt(movePosition).getTop());
        }
    }

    /**
     * A video's cover: the frame at 0.1 s (getFrameAtTime takes microseconds), snapped to the
     * nearest sync frame, read from the URL with an empty header map. The retriever is released
     * whether or not the frame could be read.
     */
    public static Bitmap videoCover(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            return retriever.getFrameAtTime(100000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release declares IOException from API 29 on
            }
        }
    }

    /**
     * Shows a video's cover in the view without holding up the caller: the frame is read on a
     * background thread and handed to Glide on the main thread, unless the view has been bound to
     * another video or the activity destroyed meanwhile.
     */
    public static void showVideoCover(Activity activity, ImageView view, String url) {
        view.setTag(url);
        new Thread(() -> {
            BitmapDrawable cover = new BitmapDrawable(videoCover(url));
            activity.runOnUiThread(() -> {
                if (!activity.isDestroyed() && url.equals(view.getTag())) {
                    Glide.with(activity).load(cover).into(view);
                }
            });
        }).start();
    }
}
