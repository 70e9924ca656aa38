/*
 * Base class for Robolectric screen tests. Subclasses inherit the server start, the per-test reset
 * and the end-of-test wait.
 */
package com.wellenia.brother;

import com.wellenia.brother.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.util.concurrent.atomic.AtomicInteger;

import rx.plugins.RxJavaHooks;

/**
 * 屏幕测试的共同准备: 后端的替代跑起来且回到种子状态; 测试结束时等还在路上的请求回到主线程
 * (不然回答会落进下一个测试的准备里, 那时还没有 Application), 再关掉还开着的对话框
 * (JHT_Dialog 在计时线程里 1.5 秒后才关, 不能留到下一个测试)
 */
public abstract class ScreenTest {
    /** RxJava 线程上还没跑完的任务: 每个请求在 io 线程上跑一个 */
    private static final AtomicInteger running = new AtomicInteger();

    @BeforeClass
    public static void startServer() {
        StubServer.startOnce();
        // The hook wraps each action as it is scheduled: the counter rises when scheduling happens
        // and falls in finally when the action ends, even if it throws. A value of zero therefore
        // means no scheduled RxJava work is still pending.
        RxJavaHooks.setOnScheduleAction(action -> {
            running.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    running.decrementAndGet();
                }
            };
        });
    }

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    @After
    public void closeDialogs() {
        // Waiting comes first so that a dialog shown by a late response is already open when
        // dismissAll runs.
        Await.until(() -> running.get() == 0);
        DialogViews.dismissAll();
    }
}
