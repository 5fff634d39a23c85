/*
 * Runs a single runtime permission request for Unity code and reports the outcome to a static
 * VisibilityListener, with onShow for granted and onHide for denied. start stores the listener and
 * opens this activity with the permission name as an extra. onCreate passes that name to
 * requestPermission, which either asks the system or reports onShow and finishes when the
 * permission is already granted or the device runs below Android 6.0. The listener is cleared
 * after each report, and a new start call replaces any pending listener.
 */
package com.galrorex.wellwebview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.browser.VisibilityListener;

import com.unity3d.player.UnityPlayer;

public class PermissionManager extends Activity {
    public static final String EXTRA_REQUEST_PERMISSION = "RequestPermission";
    private static final int PERMISSION_REQUEST_CODE = 121;

    /**
     * Shared with the running activity, so it has to be set before the activity starts; start does
     * this first.
     */
    public static VisibilityListener callback;
    public static void start(VisibilityListener callBack, String permission) {
        Intent intent = new Intent(UnityPlayer.currentActivity, PermissionManager.class);
        intent.putExtra(EXTRA_REQUEST_PERMISSION, permission);
        callback = callBack;
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Below Android 6.0, permissions are fixed at install time, so this returns true and only logs
     * when the permission is missing. From 6.0 on, it returns the live check on Unity's current
     * activity.
     */
    public static boolean isPermissionGranted(String permission)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && UnityPlayer.currentActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                System.out.println("Android version < 6.0 && Permission - " + permission + " no write in manifest.Permission Denied");
            }
            return true;
        }
    }

    public void requestPermission(String permission)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionManager.this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("Android >= 6.0 && Permission no granted.Request Permissions....");
            PermissionManager.this.requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
        } else {
            // When nothing needs asking, the grant is reported at once.
            callback.onShow();
            callback = null;
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        requestPermission(intent.getStringExtra(EXTRA_REQUEST_PERMISSION));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An interrupted request delivers empty results; treat it as denied
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onShow();
            } else {
                callback.onHide();
            }

            callback = null;
            finish();
        }
    }

}
