/*
 * XInstall 安装追踪的简单替身: 安装/唤醒时带来的渠道编号、自定义参数和耗时。
 */
package com.xinstall.model;

import java.util.HashMap;
import java.util.Map;

public class XAppData {
    private final String channelCode;
    private final Map<String, String> extraData;
    private final long timeSpan;

    public XAppData(String channelCode, Map<String, String> extraData, long timeSpan) {
        this.channelCode = channelCode;
        this.extraData = extraData == null ? new HashMap<>() : extraData;
        this.timeSpan = timeSpan;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }

    public long getTimeSpan() {
        return timeSpan;
    }
}
