/*
 * Luban 的替代: 压缩开始、成功 (给出压缩后的文件)、失败的回调, 都在主线程。
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
