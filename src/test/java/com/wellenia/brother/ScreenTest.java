package com.wellenia.brother;

import com.wellenia.brother.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * 屏幕测试的共同准备: 后端的替代跑起来且回到种子状态; 测试结束时关掉还开着的对话框
 * (JHT_Dialog 在计时线程里 1.5 秒后才关, 不能留到下一个测试)
 */
public abstract class ScreenTest {
    @BeforeClass
    public static void startServer() {
        StubServer.startOnce();
    }

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    @After
    public void closeDialogs() {
        DialogViews.dismissAll();
    }
}
