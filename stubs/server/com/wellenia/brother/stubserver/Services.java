package com.wellenia.brother.stubserver;

/** Back end replacement, Services: not written yet. */
final class Services {

    private Services() {
    }

    static void register() {
    }
}
