package com.wellenia.brother;

/** 后端替代服务的启动入口 (issue C 起接上 stubs/server)。 */
final class StubServerHook {
    private StubServerHook() {
    }

    static void start() {
    }
}
