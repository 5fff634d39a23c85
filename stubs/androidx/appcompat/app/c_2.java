package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for androidx.appcompat's alert dialog and its builder a, under the names that the
 * plug-in calls: p title, g message, q view, d cancelable, n positive button, i negative button,
 * a() create, r() create and show.
 */
public class c_2 extends AlertDialog {
    protected c_2(Context context, int theme) {
        super(context, theme);
    }

    public static class a {
        private final Context context;
        private final int theme;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private boolean cancelable = true;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public a(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public a p(CharSequence title) { this.title = title; return this; }

        public a g(CharSequence message) { this.message = message; return this; }

        public a q(View view) { this.view = view; return this; }

        public a d(boolean cancelable) { this.cancelable = cancelable; return this; }

        public a n(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public a i(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public c_2 a() {
            c_2 dialog = new c_2(context, theme);
            dialog.setTitle(title);
            if (message != null) dialog.setMessage(message);
            if (view != null) dialog.setView(view);
            dialog.setCancelable(cancelable);
            if (positiveText != null) dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            if (negativeText != null) dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            return dialog;
        }

        public c_2 r() {
            c_2 dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
