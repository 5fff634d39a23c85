/*
 * Drives the plugin's on-screen calls and checks what they leave behind: Show/Hide transitions,
 * the progress bar and loading spinner, system bar visibility, and pull to refresh. Each test
 * first calls init from UnityCallsTestBase and then acts through plugin methods, or through the
 * client and chrome client that the web view holds. It then reads the container's views, the
 * window's insets controller and the callback lines collected in heard. idle is given more
 * milliseconds than each transition lasts, so the assertions after it see the finished state.
 */
package com.galrorex.wellwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.browser.SlideType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Transitions, loading indicators, system bars, pull to refresh. */
public class WebViewUiJobsTest extends UnityCallsTestBase {

    @Test
    public void showSlidesInAndHideFadesOutWithTheNamedCallbacks() {
        init(false);
        // The y of 20 set here is where the slide ends, as the assertion after idle shows.
        plugin.SetSize(10, 20, 300, 400);
        FrameLayout container = plugin.wellContent.container;
        // The container is still invisible before Show, so the VISIBLE seen next comes from Show
        // itself.
        assertEquals(View.INVISIBLE, container.getVisibility());

        plugin.Show(false, 0.25f, SlideType.Slide_Down.ordinal(), "shown");
        assertEquals(View.VISIBLE, container.getVisibility());
        // The slide starts with the container's top at the native height, just past the bottom
        // edge, and moves up to the y of 20.
        assertEquals(plugin.GetNativeHeight(), container.getY(), 0);
        // 300 ms outlasts the 0.25 s duration, so both the end position and the callback are in
        // place.
        idle(300);
        assertEquals(20f, container.getY(), 0);
        // The callback carries the name passed to Show, then an empty field and 0.
        assertEquals(List.of("OnCallbackActionFinished[shown, , 0]"), heard);

        plugin.Hide(true, 0.25f, SlideType.hide_Slide_Right.ordinal(), "hidden");
        idle(300);
        // Sliding out to the right leaves x at the native width, past the right edge, and the
        // container is made invisible once it gets there.
        assertEquals(plugin.GetNativeWidth(), container.getX(), 0);
        assertEquals(View.INVISIBLE, container.getVisibility());
        // Index 1 because the callback from Show holds index 0.
        assertEquals("OnCallbackActionFinished[hidden, , 0]", heard.get(1));
    }

    @Test
    public void eachSlideTypeOfItsTransitionEndsInTheCallersCallback() {
        init(false);
        List<String> expected = new ArrayList<>();
        for (SlideType type : SlideType.values()) {
            // Even ordinals fade and odd ones do not, so the loop covers both modes across the
            // enum.
            boolean fade = type.ordinal() % 2 == 0;
            plugin.Show(fade, 0.1f, type.ordinal(), "show " + type);
            idle(200);
            plugin.Hide(fade, 0.1f, type.ordinal(), "hide " + type);
            idle(200);
            // Types from hide_Slide_Down onward are exit transitions. The test expects Show to
            // call back only for entry types and Hide only for exit types, with None calling back
            // for both.
            boolean exit = type.ordinal() >= SlideType.hide_Slide_Down.ordinal();
            if (type == SlideType.None || !exit) expected.add("OnCallbackActionFinished[show " + type + ", , 0]");
            if (type == SlideType.None || exit) expected.add("OnCallbackActionFinished[hide " + type + ", , 0]");
        }
        // One list comparison also checks that the callbacks arrive in the order the calls were
        // made.
        assertEquals(expected, heard);
    }

    @Test
    public void progressBarFollowsTheLoadAndSpinnerShowsWhileLoading() {
        init(false);
        plugin.ShowProgressBar("#ff0000");
        ProgressBar bar = plugin.wellContent.progressBar;
        // ShowProgressBar puts the bar inside the container itself.
        assertEquals(plugin.wellContent.container, bar.getParent());
        plugin.ShowSpinner(true);
        plugin.SetSpinnerText("Wait");
        // The spinner is a dialog held by the web view, and its text is read from the view with id
        // loading_msg.
        TextView message = view().progressDialog.findViewById(R.id.loading_msg);
        assertEquals("Wait", message.getText().toString());

        client().onPageStarted(view(), "https://example.com/", null);
        // The bar tracks the progress the chrome client hears: 40 here.
        page().getWebChromeClient().onProgressChanged(view(), 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        assertTrue(view().progressDialog.isShowing());

        client().onPageFinished(view(), "https://example.com/");
        // A finished page hides the bar with GONE, not INVISIBLE, and dismisses the spinner
        // dialog.
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(view().progressDialog.isShowing());

        plugin.HideProgressBar();
        // HideProgressBar detaches the bar from its parent rather than only hiding it.
        assertNull(bar.getParent());
        plugin.ShowSpinner(false);
        client().onPageStarted(view(), "https://example.com/", null);
        // With the spinner switched off, a new page start no longer shows the dialog.
        assertFalse(view().progressDialog.isShowing());
    }

    @Test
    public void systemBarsAreHiddenOrShownThroughTheInsetsController() {
        init(false);
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        // After init the bars come back on a swipe only briefly, and no system bar type is
        // requested visible.
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.getSystemBarsBehavior());
        assertEquals(0, bars.getRequestedVisibleTypes() & WindowInsets.Type.systemBars());

        plugin.ShowNavigationBar(true);
        // Only the navigation bars are requested; the status bars stay hidden.
        assertEquals(WindowInsets.Type.navigationBars(), bars.getRequestedVisibleTypes() & WindowInsets.Type.systemBars());

        plugin.ShowNavigationBar(false);
        plugin.ForceHideSystemUI();
        assertEquals(0, bars.getRequestedVisibleTypes() & WindowInsets.Type.systemBars());
        // The deferred update finds the web view gone.
        plugin.HideSystemUI();
        plugin.Destroy();
        // Nothing is asserted after this, so the test fails only if the deferred work throws after
        // Destroy.
        idle(2000);
    }

    @Test
    public void pullingDownThePageAtItsTopReloadsIt() {
        init(true);
        plugin.SetSize(0, 0, 300, 400);
        // A duration of 0 with SlideType.None puts the container in place at once.
        plugin.Show(false, 0, SlideType.None.ordinal(), "shown");
        idle(10);
        View refresh = plugin.wellContent.swipeRefresh;
        view().onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        pull(refresh);
        // Before the page has reported being at its top, a pull does not reload.
        assertEquals(0, page().getReloadInvocations());
        view().onOverScrolled(0, 0, false, true); // the page reports that it is at its top
        pull(refresh);
        pull(refresh);
        // Two pulls after the top is reached give one reload between them.
        assertEquals(1, page().getReloadInvocations());
        client().onPageFinished(view(), "https://example.com/");
        pull(refresh);
        // After onPageFinished, one more pull reloads again, which brings the count to 2.
        assertEquals(2, page().getReloadInvocations());
    }

    private void pull(View refresh) {
        // 100 dp turned into pixels, so the pull covers the same physical distance at any density.
        // For example, at density 2 the finger moves from y 10 to y 210.
        float distance = 100 * activity.getResources().getDisplayMetrics().density;
        // A down followed by a move, with no up, is enough for the assertions that follow.
        refresh.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        refresh.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10 + distance));
    }

    private static MotionEvent touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x is fixed at 50 and the meta state at 0, and the down time equals the event time.
        return MotionEvent.obtain(now, now, action, 50, y, 0);
    }
}
