/*
 * Stand-in for the priority job queue library's Params, with the members that this app calls.
 * JobManager runs every job as soon as it can, so the settings change nothing.
 */
package com.birbit.android.jobqueue;

public class Params {

    public Params(int priority) {
    }

    public Params requireNetwork() {
        return this;
    }
}
