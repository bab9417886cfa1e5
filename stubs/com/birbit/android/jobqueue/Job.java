/*
 * Stand-in for the priority job queue library's Job, with the members that this app calls.
 * JobManager runs it.
 */
package com.birbit.android.jobqueue;

public abstract class Job {

    /**
     * The params are dropped, unlike the library, which keeps their settings.
     */
    protected Job(Params params) {
    }

    /** Called once the job is queued. */
    public abstract void onAdded();

    /** The job's work; a throw asks shouldReRunOnThrowable whether to run again. */
    public abstract void onRun() throws Throwable;

    /** A RetryConstraint to run again after its delay, or null to give up. */
    protected abstract RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount);

    /** Called when the queue gives up on the job. */
    protected abstract void onCancel(int cancelReason, Throwable throwable);
}
