/*
 * One-shot gate: reset arms a fresh latch, signal releases it, and awaitSignal blocks until then,
 * so reset must run before either of the others.
 */
package com.zaltero.sdk.rights;

import java.util.concurrent.CountDownLatch;

class TaskTracker {
    private CountDownLatch latch;

    public TaskTracker() {}

    public void reset() {
        latch = new CountDownLatch(1);
    }
    public void signal() {
        latch.countDown();
    }
    public void awaitSignal() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, so returning does not prove that signal ran.
            e.printStackTrace();
        }
    }

}
