package com.wellenia.brother;

import com.wellenia.brother.stubserver.StubServer;

/** 启动命令用: 先把后端的替代跑起来 */
final class StubServerHook {
    private StubServerHook() {
    }

    static void start() {
        StubServer.startOnce();
    }
}
