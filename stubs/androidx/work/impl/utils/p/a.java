package androidx.work.impl.utils.p;

import androidx.work.impl.utils.g;

import java.util.concurrent.Executor;

/**
 * Stand-in for WorkManager's task executor interface: a() runs on the main thread, b(Runnable)
 * and c() go to the background serial executor.
 */
public interface a {
    Executor a();

    void b(Runnable runnable);

    g c();
}
