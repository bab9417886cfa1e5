/*
 * Stand-in for the priority job queue library's RetryConstraint, with the members that this app
 * calls: how long JobManager waits before it runs a failed job again.
 */
package com.birbit.android.jobqueue;

public class RetryConstraint {
    final long delayMillis;

    private RetryConstraint(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /** The wait doubles with each run, from initialBackOffMillis. */
    public static RetryConstraint createExponentialBackoff(int runCount, long initialBackOffMillis) {
        return new RetryConstraint(initialBackOffMillis << Math.max(0, runCount - 1));
    }
}
