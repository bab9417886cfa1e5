/*
 * Stand-in for the priority job queue library's RetryConstraint, under the obfuscated names that
 * this app calls: how long JobManager waits before it runs a failed job again.
 */
package com.a.a.a;

public class q {
    final long delayMillis;

    private q(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /** createExponentialBackoff: the wait doubles with each run, from initialBackOffMillis. */
    public static q a(int runCount, long initialBackOffMillis) {
        return new q(initialBackOffMillis << Math.max(0, runCount - 1));
    }
}
