// Stand-in for the resource framework's named task executors, each a fixed pool of daemon threads (java.util.concurrent).
package com.zoho.resource.task;

import com.zoho.conf.Configuration;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor {

    public enum ExecutorConstants {
        AuditExecutor,
        PubSubExecutor
    }

    private static final int DEFAULT_THREADS = 2;
    private static final Map<ExecutorConstants, TaskExecutor> INSTANCES = new EnumMap<>(ExecutorConstants.class);

    private final ExecutorService executor;

    private TaskExecutor(ExecutorConstants name) {
        // setting taskexecutor.<name in lower case>.threads, e.g. taskexecutor.auditexecutor.threads
        String threads = Configuration.getString("taskexecutor." + name.name().toLowerCase(Locale.ROOT) + ".threads");
        int size = threads != null ? Integer.parseInt(threads.trim()) : DEFAULT_THREADS;
        AtomicInteger count = new AtomicInteger();
        this.executor = Executors.newFixedThreadPool(size, task -> {
            Thread thread = new Thread(task, name.name() + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized TaskExecutor getInstance(ExecutorConstants name) {
        return INSTANCES.computeIfAbsent(name, TaskExecutor::new);
    }

    /** Queues the task; it runs on one of this executor's threads. */
    public void submitTask(TaskRunnable task) {
        executor.execute(task);
    }
}
