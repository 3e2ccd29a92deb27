// Stand-in for the resource framework's background task: runTask on an executor thread, then onComplete, then the thread's values are dropped.
package com.zoho.resource.task;

import com.zoho.resource.util.ThreadLocalObjects;

import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class TaskRunnable implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(TaskRunnable.class.getName());

    public abstract void runTask();

    /** Called after runTask, also when it failed. */
    public void onComplete() {
    }

    @Override
    public void run() {
        try {
            runTask();
        } catch (RuntimeException e) {
            LOGGER.log(Level.WARNING, "Task " + getClass().getName() + " failed", e);
        } finally {
            try {
                onComplete();
            } finally {
                // executor threads are reused: nothing of this task may reach the next one
                ThreadLocalObjects.clearThreadLocals();
            }
        }
    }

    /** The current thread's value for the key, or null. */
    public static Object getThreadLocal(String key) {
        return ThreadLocalObjects.getThreadLocal(key);
    }

    /** The current thread's value for the key; when there is none, the supplier's value is stored and returned. */
    public static Object getThreadLocal(String key, Supplier<?> init) {
        Object value = ThreadLocalObjects.getThreadLocal(key);
        if (value == null && init != null) {
            value = init.get();
            ThreadLocalObjects.addToThreadLocal(key, value);
        }
        return value;
    }
}
