package androidx.activity.result;

/**
 * Stand-in for androidx.activity's ActivityResultCallback: hears a parsed result.
 */
public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
