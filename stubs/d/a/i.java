package d.a;

/**
 * Stand-in for androidx.appcompat's style ids: the dialog theme that the plug-in's dialogs take is
 * a framework light dialog theme.
 */
public final class i {
    public static final int Base_Theme_AppCompat_Light_Dialog = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
}
