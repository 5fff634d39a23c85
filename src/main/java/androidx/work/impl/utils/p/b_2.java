package androidx.work.impl.utils.p;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.g;

import java.util.concurrent.Executor;

public class b_2 implements a {
    private final Handler b = new Handler(Looper.getMainLooper());
    /**
     * Each task handed to this executor is posted to the main looper's handler, so it runs on the
     * main thread in posting order.
     */
    private final Executor c = new Executor() {
        @Override
        public void execute(@NonNull Runnable runnable) {
            b_2.this.d(runnable);
        }
    };
    private final g a;

    public b_2(@NonNull Executor executor) {
        a = new g(executor);
    }

    @Override
    public Executor a() {
        return c;
    }

    @Override
    public void b(Runnable runnable) {
        // Goes to the wrapper built from the constructor's executor, not to the main thread.
        a.execute(runnable);
    }

    @Override
    @NonNull
    public g c() {
        return a;
    }

    public void d(Runnable runnable) {
        b.post(runnable);
    }
}
