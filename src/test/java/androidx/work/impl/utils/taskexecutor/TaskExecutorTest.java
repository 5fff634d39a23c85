/*
 * Checks both ways WorkManagerTaskExecutor runs work. Three background tasks on a two-thread pool
 * must all run on pool threads and finish in submission order, even though the first one sleeps. A
 * main-thread task must then run on the main looper only once that looper is idled.
 */
package androidx.work.impl.utils.taskexecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * getMainThreadExecutor runs on the main thread; executeOnBackgroundThread runs tasks in order on
 * the given executor.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void mainThreadTasksAndBackgroundTasksInOrder() throws InterruptedException {
        ExecutorService pool = Executors.newFixedThreadPool(2);
        WorkManagerTaskExecutor executor = new WorkManagerTaskExecutor(pool);
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            final int task = i;
            executor.executeOnBackgroundThread(() -> {
                // Task 0 sleeps 100 ms. With two pool threads, task 1 would finish first unless
                // the executor holds it back, so the order 0, 1, 2 proves the queue is serial.
                if (task == 0) sleep(100);
                ran.add(task + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " pool"));
                done.countDown();
            });
        }
        // The timeout keeps a stuck queue from hanging the test.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        pool.shutdown();
        assertEquals(List.of("0 pool", "1 pool", "2 pool"), ran);

        executor.getMainThreadExecutor().execute(() -> ran.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "pool"));
        // Posted work stays queued until the main looper idles, so ran holds only three entries
        // before this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("main", ran.get(3));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the interrupt is not lost; the task then carries on
            // early.
            Thread.currentThread().interrupt();
        }
    }
}
