package d.o.b;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx's pull-to-refresh layout around one child. While enabled, a downward pull
 * of at least 64 dp with the child at its top calls the listener once and stays refreshing until
 * setRefreshing(false).
 */
public class c_2 extends FrameLayout {
    public interface j {
        void a();
    }

    private final float pullDistance;
    private j listener;
    private boolean refreshing;
    private float downY;

    public c_2(Context context) {
        super(context);
        pullDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(j listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1);
    }

    private boolean pull(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY >= pullDistance) {
            refreshing = true;
            if (listener != null) listener.a();
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canPull() && pull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) return false;
        pull(event);
        return true;
    }
}
