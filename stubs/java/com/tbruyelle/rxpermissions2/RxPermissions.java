/*
 * RxPermissions (rxpermissions2) 的替代: 在 RxJava 2 上申请运行时权限。已授予的权限直接给出结果,
 * 其余的由一个无界面 Fragment 通过框架 (Fragment.requestPermissions) 向系统申请, 结果按订阅发出。
 */
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentManagerSource managerSource;
    private RxPermissionsFragment fragment;

    private interface FragmentManagerSource {
        FragmentManager get();
    }

    /** 可在 Activity 字段初始化时创建: 到第一次申请时才去找 FragmentManager。 */
    public RxPermissions(FragmentActivity activity) {
        managerSource = activity::getSupportFragmentManager;
    }

    public RxPermissions(Fragment fragment) {
        managerSource = fragment::getChildFragmentManager;
    }

    /** 申请一组权限, 全部授予时发出 true, 否则 false。 */
    public Observable<Boolean> request(String... permissions) {
        return requestEachCombined(permissions).map(combined -> combined.granted);
    }

    /** 逐项申请, 每项权限发出一个 Permission。须在主线程订阅 (要操作 Fragment)。 */
    public Observable<Permission> requestEach(String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return Observable.error(new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission"));
        }
        return Observable.defer(() -> requestNow(permissions));
    }

    /** 申请一组权限, 合成一个 Permission 发出: 全部授予才算授予, 有一项还会再问就算还会再问。 */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().toObservable().map(results -> {
            boolean granted = true;
            boolean shouldShowRationale = false;
            for (Permission p : results) {
                granted &= p.granted;
                shouldShowRationale |= p.shouldShowRequestPermissionRationale;
            }
            return new Permission(String.join(", ", permissions), granted, shouldShowRationale);
        });
    }

    private Observable<Permission> requestNow(String[] permissions) {
        RxPermissionsFragment f = getFragment();
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            // Only checkSelfPermission decides here, so a permission revoked by device policy is
            // requested from the system instead of being reported as denied at once, as the
            // library does.
            if (f.isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            PublishSubject<Permission> subject = f.getSubject(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                f.putSubject(permission, subject);
                toAsk.add(permission);
            }
            results.add(subject);
        }
        if (!toAsk.isEmpty()) f.requestPermissions(toAsk.toArray(new String[0]));
        return Observable.concat(Observable.fromIterable(results));
    }

    private RxPermissionsFragment getFragment() {
        if (fragment != null && fragment.isAdded()) return fragment;
        FragmentManager manager = managerSource.get();
        RxPermissionsFragment found = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new RxPermissionsFragment();
            manager.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
        }
        fragment = found;
        return found;
    }
}
