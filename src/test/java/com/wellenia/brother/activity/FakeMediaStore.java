/*
 * Stands in for the media provider under the "media" authority. addImage writes the given bytes to
 * a numbered file, records the file's path under a matching content Uri in a static map, and
 * returns that Uri. query looks the Uri up in the same map and answers with an _ID and DATA row,
 * or an empty cursor for a Uri it never issued. Writes through insert, delete and update have no
 * effect.
 */
package com.wellenia.brother.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** 测试用: 系统相册 (content://media) 的替身, 把图片 Uri 对应到本地文件 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Maps content Uri strings to absolute file paths; static so it outlives each provider
     * instance, and its size drives the numbering in addImage.
     */
    private static final Map<String, String> PATHS = new HashMap<>();

    /** 在 dir 下写一张图片文件, 登记到相册, 返回它的 content:// Uri */
    public static Uri addImage(File dir, byte[] bytes) throws Exception {
        // Registers the provider on every call, so a test only needs addImage before handing the
        // Uri to a screen.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // File and Uri numbers both come from the map size before the put, so they match: the
        // first call gives pick1.png and .../media/1, the second gives pick2.png and .../media/2.
        File file = new File(dir, "pick" + (PATHS.size() + 1) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        Uri uri = Uri.parse("content://media/external/images/media/" + (PATHS.size() + 1));
        PATHS.put(uri.toString(), file.getAbsolutePath());
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        // Lookup is by the full Uri string, so only the exact Uri returned by addImage finds its
        // row.
        String path = PATHS.get(uri.toString());
        // An unknown Uri still gets a cursor with the two columns and no rows, never null.
        if (path != null) {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), path});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
