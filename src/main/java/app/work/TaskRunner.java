/*
 * Bundles the executor, processor, scheduler, constraints tracker and database given to the
 * constructor into final fields of a TaskExecutor. LOGGER is a java.util.logging logger named
 * after the WorkManager class.
 */
package app.work;

import V1.WorkManager;

import W1.Processor;

import b2.Scheduler;

import c2.WorkConstraintsTracker;

import d2.WorkDatabase;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class TaskRunner implements TaskExecutor {
    public static final Logger LOGGER = Logger.getLogger(WorkManager.class.getName());
    public final Executor executor;
    public final Processor processor;
    public final Scheduler scheduler;
    public final WorkConstraintsTracker tracker;
    public final WorkDatabase workDatabase;

    public TaskRunner(Executor executor, Processor processor, Scheduler scheduler, WorkConstraintsTracker tracker, WorkDatabase workDatabase) {
        this.executor = executor;
        this.processor = processor;
        this.scheduler = scheduler;
        this.tracker = tracker;
        this.workDatabase = workDatabase;
    }
}
