/*
 * Stand-in for the priority job queue library's JobManager: runs each added job on one background
 * thread, runs a failed job again after the wait that its RetryConstraint gives, and gives
 * up after MAX_RUN_COUNT runs or when the job returns no RetryConstraint.
 */
package com.birbit.android.jobqueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class JobManager {
    public static final int MAX_RUN_COUNT = 20;
    public static final int CANCEL_REASON_REACHED_RETRY_LIMIT = 1;
    public static final int CANCEL_REASON_NOT_RERUN = 2;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

    public void addJobInBackground(final Job job) {
        job.onAdded();
        worker.execute(() -> run(job, 1));
    }

    private void run(final Job job, final int runCount) {
        try {
            job.onRun();
        } catch (Throwable throwable) {
            // Here every job stops after the fixed MAX_RUN_COUNT runs, whereas the library takes
            // the limit from each job's getRetryLimit().
            if (runCount >= MAX_RUN_COUNT) {
                job.onCancel(CANCEL_REASON_REACHED_RETRY_LIMIT, throwable);
                return;
            }
            RetryConstraint retry = job.shouldReRunOnThrowable(throwable, runCount, MAX_RUN_COUNT);
            if (retry == null) {
                job.onCancel(CANCEL_REASON_NOT_RERUN, throwable);
            } else {
                worker.schedule(() -> run(job, runCount + 1), retry.delayMillis, TimeUnit.MILLISECONDS);
            }
        }
    }
}
