/*
 * Matisse 的替代: 通过框架的文档选择器 (Intent.ACTION_GET_CONTENT) 选图, 以 startActivityForResult
 * 返回; obtainResult 从返回的 Intent 读出所选的 Uri。
 * 用法: Matisse.from(activity).choose(MimeType.of(...))....forResult(requestCode)。
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity.get();
    }

    /** 读出选中的图片 Uri (单选在 getData, 多选在 ClipData)。 */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        if (data == null) return result;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) result.add(uri);
            }
        }
        // getData counts only when ClipData gave no Uri, so a single pick reported both ways is
        // added once; the library reads its own result extra instead.
        if (result.isEmpty() && data.getData() != null) result.add(data.getData());
        return result;
    }
}
