/*
 * RichText (com.zzhoujay.richtext) 的替代: 用框架的 Html.fromHtml 把 HTML 显示到 TextView,
 * 链接可点; <img> 先占位, 图片由 Glide 下载后缩放到 TextView 宽度再重排。
 * 用法: RichText.from(html).into(textView)。
 */
package com.zzhoujay.richtext;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class RichText {
    private final String source;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** 渲染到 TextView。 */
    public RichText into(TextView textView) {
        Html.ImageGetter imageGetter = url -> {
            ImageHolder holder = new ImageHolder();
            if (url != null && !url.isEmpty()) {
                Glide.with(textView.getContext().getApplicationContext()).load(url).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        int w = resource.getIntrinsicWidth(), h = resource.getIntrinsicHeight();
                        if (width <= 0 || w <= 0) width = Math.max(w, 1);
                        int height = w > 0 && h > 0 ? width * h / w : width / 2;
                        holder.setImage(resource, width, height);
                        textView.setText(textView.getText());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
            return holder;
        };
        textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /** 图片占位: 下载完成前为 0 大小, 完成后画出图片。 */
    private static class ImageHolder extends Drawable {
        private Drawable image;

        void setImage(Drawable drawable, int width, int height) {
            image = drawable;
            image.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) image.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
