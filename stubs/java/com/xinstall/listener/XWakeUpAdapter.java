/*
 * XInstall 安装追踪的简单替身: 唤醒参数回调。
 */
package com.xinstall.listener;

import com.xinstall.model.XAppData;

public abstract class XWakeUpAdapter {
    public abstract void onWakeUp(XAppData appData);
}
