package com.wellenia.brother.stubserver;

/** Back end replacement, News: not written yet. */
final class News {

    private News() {
    }

    static void register() {
    }
}
