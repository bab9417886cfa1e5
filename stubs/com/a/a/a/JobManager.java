/*
 * Stand-in for the priority job queue library's JobManager: runs each added job on one background
 * thread, runs a failed job again after the wait that its q gives, and gives up after
 * MAX_RUN_COUNT runs or when the job returns no q.
 */
package com.a.a.a;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class JobManager {
    public static final int MAX_RUN_COUNT = 20;
    public static final int CANCEL_REASON_REACHED_RETRY_LIMIT = 1;
    public static final int CANCEL_REASON_NOT_RERUN = 2;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

    public void addJobInBackground(final i_2 job) {
        job.f();
        worker.execute(() -> run(job, 1));
    }

    private void run(final i_2 job, final int runCount) {
        try {
            job.g();
        } catch (Throwable throwable) {
            if (runCount >= MAX_RUN_COUNT) {
                job.a(CANCEL_REASON_REACHED_RETRY_LIMIT, throwable);
                return;
            }
            q retry = job.a(throwable, runCount, MAX_RUN_COUNT);
            if (retry == null) {
                job.a(CANCEL_REASON_NOT_RERUN, throwable);
            } else {
                worker.schedule(() -> run(job, runCount + 1), retry.delayMillis, TimeUnit.MILLISECONDS);
            }
        }
    }
}
