/*
 * Gives callers two places to run work. One is the main thread, reached through a single handler
 * on the main looper that both postToMainThread and the main-thread executor use. The other is a
 * SerialExecutor wrapped around the executor passed to the constructor. Background tasks run one
 * at a time in submission order, even on a multi-thread pool, as TaskExecutorTest checks.
 */
package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

public class WorkManagerTaskExecutor implements TaskExecutor {
    /**
     * Bound to the main looper when the object is built, so tasks posted from any thread run on
     * the main thread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Each task handed to this executor is posted to the main looper's handler, so it runs on the
     * main thread in posting order.
     */
    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable runnable) {
            WorkManagerTaskExecutor.this.postToMainThread(runnable);
        }
    };
    private final SerialExecutor backgroundExecutor;

    public WorkManagerTaskExecutor(@NonNull Executor executor) {
        // The caller's executor supplies the threads, and the wrapper decides the order.
        backgroundExecutor = new SerialExecutor(executor);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public void executeOnBackgroundThread(Runnable runnable) {
        // Goes to the wrapper built from the constructor's executor, not to the main thread.
        backgroundExecutor.execute(runnable);
    }

    @Override
    @NonNull
    public SerialExecutor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public void postToMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }
}
