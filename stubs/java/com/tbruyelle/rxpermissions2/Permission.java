/*
 * RxPermissions (rxpermissions2) 的替代: 一项权限的申请结果。
 */
package com.tbruyelle.rxpermissions2;

/**
 * Compared by identity only, since this stub defines no equals or hashCode, unlike the library's
 * Permission.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** 被拒绝且系统还会再次询问 (用户未勾选“不再询问”)。 */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
