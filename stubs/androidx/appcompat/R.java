package androidx.appcompat;

/**
 * Stand-in for androidx.appcompat's resource ids: the dialog theme that the plug-in's dialogs take
 * is a framework light dialog theme.
 */
public final class R {
    public static final class style {
        public static final int Base_Theme_AppCompat_Light_Dialog = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }
}
