package androidx.work.impl.utils.taskexecutor;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Stand-in for WorkManager's TaskExecutor: getMainThreadExecutor runs on the main thread,
 * executeOnBackgroundThread and getBackgroundExecutor go to the background serial executor.
 */
public interface TaskExecutor {
    Executor getMainThreadExecutor();

    void executeOnBackgroundThread(Runnable runnable);

    SerialExecutor getBackgroundExecutor();
}
