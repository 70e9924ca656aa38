/*
 * XInstall 安装追踪的简单替身: 安装参数回调。
 */
package com.xinstall.listener;

import com.xinstall.model.XAppData;

public abstract class XInstallAdapter {
    public abstract void onInstall(XAppData appData);
}
