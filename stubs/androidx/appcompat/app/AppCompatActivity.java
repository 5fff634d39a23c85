package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity: an Activity with registerForActivityResult.
 * Each launcher takes its own request code, from 1000 up; the answer that comes back to
 * onActivityResult or onRequestPermissionsResult under that code reaches the launcher's callback.
 */
public class AppCompatActivity extends Activity {
    private final SparseArray<Object[]> launchers = new SparseArray<>();
    private int nextRequestCode = 1000;

    public <I, O> ActivityResultLauncher<I> registerForActivityResult(
            final ActivityResultContract<I, O> contract, final ActivityResultCallback<O> callback) {
        // Request codes count up from 1000 here, where ComponentActivity's registry picks random
        // ones.
        final int requestCode = nextRequestCode++;
        launchers.put(requestCode, new Object[]{contract, callback});
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                // getSynchronousResult is never consulted, so permissions that are already granted
                // are still requested, unlike ComponentActivity.
                Intent intent = contract.createIntent(AppCompatActivity.this, input);
                if (RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    requestPermissions(intent.getStringArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS), requestCode);
                } else {
                    startActivityForResult(intent, requestCode);
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Object[] launcher = launchers.get(requestCode);
        if (launcher == null) return false;
        ActivityResultContract<Object, Object> contract = (ActivityResultContract<Object, Object>) launcher[0];
        ((ActivityResultCallback<Object>) launcher[1]).onActivityResult(contract.parseResult(resultCode, data));
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!dispatchResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A code no launcher owns is dropped here, where ComponentActivity passes it on to super.
        dispatchResult(requestCode, RESULT_OK, new Intent()
                .putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
                .putExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults));
    }
}
