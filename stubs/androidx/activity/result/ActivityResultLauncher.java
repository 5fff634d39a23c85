package androidx.activity.result;

/**
 * Stand-in for androidx.activity's ActivityResultLauncher: starts the request that a contract
 * describes.
 */
public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
