/*
 * Stand-in for the priority job queue library's Params, under the obfuscated names that this app
 * calls. JobManager runs every job as soon as it can, so the settings change nothing.
 */
package com.a.a.a;

public class o {

    public o(int priority) {
    }

    /** requireNetwork */
    public o a() {
        return this;
    }
}
