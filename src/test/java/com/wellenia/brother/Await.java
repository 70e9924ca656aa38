/*
 * Polls a condition from the test thread, draining the Robolectric main looper before each check
 * so that callbacks posted by background requests get to run. It fails the test after about 15
 * seconds. Between checks it sleeps 20 ms of real time so worker threads can make progress.
 */
package com.wellenia.brother;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** 等后台请求的回答回到主线程 */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
