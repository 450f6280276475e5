/*
 * Polls a condition, draining the main looper before every check and sleeping between tries.
 */
package com.ixlerel.dev637521.app811579;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Runs the main looper until the condition holds, so that the image loader's worker thread can
 * hand its results over; gives up after two seconds.
 */
final class Wait {

    interface Condition {
        boolean holds();
    }

    static boolean until(Condition condition) throws InterruptedException {
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        // False means the condition never held within the tries; callers have to assert on the
        // result themselves.
        return false;
    }
}
