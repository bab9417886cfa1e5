/*
 * Stand-in for the priority job queue library's Job, under the obfuscated names that this app
 * calls. JobManager runs it.
 */
package com.a.a.a;

public abstract class i_2 {

    protected i_2(o params) {
    }

    /** onAdded: called once the job is queued. */
    public abstract void f();

    /** onRun: the job's work; a throw asks a(throwable, runCount, maxRunCount) whether to run again. */
    public abstract void g() throws Throwable;

    /** shouldReRunOnThrowable: a q to run again after its delay, or null to give up. */
    protected abstract q a(Throwable throwable, int runCount, int maxRunCount);

    /** onCancel: called when the queue gives up on the job. */
    protected abstract void a(int cancelReason, Throwable throwable);
}
