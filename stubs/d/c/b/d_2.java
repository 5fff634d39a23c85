package d.c.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the custom tabs library's intent: a(Context, Uri) starts an ACTION_VIEW intent for
 * the url, carrying the custom tabs session extra and the toolbar colour. a builds it.
 */
public class d_2 {
    public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    public static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    public final Intent intent;

    d_2(Intent intent) {
        this.intent = intent;
    }

    public void a(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    public static class a {
        private d.c.b.a defaultColors;

        public a b(d.c.b.a colors) {
            defaultColors = colors;
            return this;
        }

        public d_2 a() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Bundle session = new Bundle();
            session.putBinder(EXTRA_SESSION, null);
            intent.putExtras(session);
            if (defaultColors != null) intent.putExtras(defaultColors.toBundle());
            return new d_2(intent);
        }
    }
}
