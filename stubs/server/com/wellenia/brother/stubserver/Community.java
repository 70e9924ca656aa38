package com.wellenia.brother.stubserver;

/** Back end replacement, Community: not written yet. */
final class Community {

    private Community() {
    }

    static void register() {
    }
}
