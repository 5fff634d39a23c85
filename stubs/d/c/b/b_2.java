package d.c.b;

import android.os.Bundle;

/**
 * Stand-in for the custom tabs library's session callback: d(int, Bundle) hears the tab's
 * navigation events.
 */
public class b_2 {
    public void d(int navigationEvent, Bundle extras) {
    }
}
