/*
 * Answers a WebView file chooser request held in WellWebChromeClient.fileChooserCallback, as an
 * activity that closes itself after answering. On Android 6.0 and up, onCreate asks for the camera
 * and storage permissions when any is denied, and launchFileChooser runs after that request
 * whatever its outcome. The chooser offers each app that handles a get-content intent or an image
 * capture into a fresh MediaStore row. The result callback copies the picked content into an
 * app-owned temp file and answers with a FileProvider URI for it, with the capture row, or with
 * null. Every answer is followed by clearing the shared callback and finishing.
 */
package com.galrorex.wellwebview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.browser.WellWebChromeClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WellWebViewFileChooser extends AppCompatActivity {

    private static final int FILE_CHOOSER_REQUEST = 1;
    private static final int PERMISSION_REQUEST = 121;

    public static ValueCallback<Uri> filePathCallback;
    /**
     * Holds the answer the launcher callback builds; it is reset to null at the start of each
     * result.
     */
    public static Uri[] selectedUris;
    public static Uri fileUri;
    public static String pendingName;
    /**
     * The row created for the camera to write into. Each createChooserIntent resets it, and the
     * result callback reads it to answer a capture.
     */
    private static Uri cameraUri;
    private String[] requiredPermissions;
    private ActivityResultContracts.RequestMultiplePermissions multiplePermissionsContract;
    private ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Registered in a field initializer, so it exists before the activity is created;
     * registerForActivityResult has to be called before the activity reaches STARTED.
     */
    public ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>()
            {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    // A camera capture writes to EXTRA_OUTPUT and returns no data URI, so this
                    // branch answers with cameraUri. A cancelled chooser also lands here, and it
                    // answers null, as does a capture without a target.
                    selectedUris = null;
                    if (result == null || result.getData() == null || result.getData().getData() == null)
                    {
                        // Requires RESULT_OK, so cancelling the chooser or the camera answers null
                        // even though cameraUri was set.
                        if (cameraUri != null && result != null && result.getResultCode() == RESULT_OK)
                        {
                            selectedUris = new Uri[] { cameraUri };
                        }
                    }
                    else
                    {
                        System.out.println("URI: " + result.getData().getData().toString());
                        // The picked URI is the answer until the copy below succeeds, and it stays
                        // the answer when the copy throws an IOException.
                        selectedUris = new Uri[] { result.getData().getData() };

                        try
                        {
                            InputStream inputStream = getContentResolver().openInputStream(result.getData().getData());
                            // The provider's type names the extension where it is known, as for a
                            // media URI that ends in a bare id.
                            String type = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(result.getData().getData()));
                            // When the MIME lookup gives null, the suffix comes from the path, so
                            // "/x/shot.jpg" gives ".jpg". Either way, createTempImageFile puts the
                            // suffix after the generated name.
                            String suffix = type != null ? "." + type : getFileExtension(result.getData().getData().getPath());
                            File outputFile = createTempImageFile(suffix);
                            try (FileOutputStream fos = new FileOutputStream(outputFile.getPath()))
                            {
                                byte[] buffer = readAllBytes(inputStream);
                                fos.write(buffer);
                            }
                            inputStream.close();

                            // The authority is the package name plus ".wellwebview.FileProvider",
                            // so it has to match a FileProvider declared under that name, and that
                            // provider's paths have to cover the temp_files folder or
                            // getUriForFile throws.
                            selectedUris = new Uri[]{ FileProvider.getUriForFile(WellWebViewFileChooser.this.getApplicationContext(),
                                    WellWebViewFileChooser.this.getApplicationContext().getPackageName() + ".wellwebview.FileProvider", outputFile) } ;
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            selectedUris = new Uri[]{ result.getData().getData() };
                        }
                    }

                    // WebView takes one answer per chooser callback, so the shared reference is
                    // dropped right after it is used.
                    WellWebChromeClient.fileChooserCallback.onReceiveValue(selectedUris);
                    WellWebChromeClient.fileChooserCallback = null;
                    finish();
                }
            }
    );

    /**
     * Takes everything from the last dot, so "/x/shot.v2.png" gives ".png". Without a dot in the
     * file name, as in "/x.y/shot", the first keyword found in the lower-cased path wins, and no
     * match gives ".unknown", as for "/document/image:42".
     */
    public static String getFileExtension(String path)
    {
        String ext = "";
        if (path.lastIndexOf(".") > path.lastIndexOf("/"))
            ext = path.substring(path.lastIndexOf("."));
        else
        {
            // The documents provider's "document" segment is no keyword, or every such path
            // would match "doc".
            String lpath = path.toLowerCase().replace("document", "");
            // Order matters where one keyword contains another. "docx" is tested before "doc" and
            // "xlsx" before "xls", so "/files/report_docx" gives ".docx" rather than ".doc". A
            // path with both "png" and "jpg" gives ".png".
            if (lpath.contains("png"))
                ext = ".png";
            else if (lpath.contains("jpg"))
                ext = ".jpg";
            else if (lpath.contains("jpeg"))
                ext = ".jpeg";
            else if (lpath.contains("bmp"))
                ext = ".bmp";
            else if (lpath.contains("webp"))
                ext = ".webp";
            else if (lpath.contains("mp3"))
                ext = ".mp3";
            else if (lpath.contains("mp4"))
                ext = ".mp4";
            else if (lpath.contains("avi"))
                ext = ".avi";
            else if (lpath.contains("csv"))
                ext = ".csv";
            else if (lpath.contains("docx"))
                ext = ".docx";
            else if (lpath.contains("doc"))
                ext = ".doc";
            else if (lpath.contains("json"))
                ext = ".json";
            else if (lpath.contains("pdf"))
                ext = ".pdf";
            else if (lpath.contains("xlsx"))
                ext = ".xlsx";
            else if (lpath.contains("xls"))
                ext = ".xls";
        }

        return ext.isEmpty() ? ".unknown" : ext;
    }

    /**
     * Adds one copy of the intent for each app that resolves it, each pinned to that package with
     * setPackage, so the chooser lists the apps separately. Each app is also granted read access
     * to MediaStore's external images URI, and the list passed in is the one returned.
     */
    private List<Intent> addIntentsToList(List<Intent> list, Intent intent)
    {
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        for (ResolveInfo resolveInfo : resInfo)
        {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            targetedIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            list.add(targetedIntent);
        }
        return list;
    }

    // Reads the stream to its end and closes it
    public static byte[] readAllBytes(InputStream in) throws IOException
    {
        final int BUFFER_SIZE=4096;
        try (InputStream input=in; ByteArrayOutputStream out=new ByteArrayOutputStream())
        {
            byte[] buffer=new byte[BUFFER_SIZE];
            int read=0;

            // Copies in 4096-byte chunks until read returns -1. A 10000-byte stream takes reads of
            // at most 4096, 4096 and 1808 bytes, though read may return fewer at a time.
            while ((read=input.read(buffer,0,BUFFER_SIZE))!=-1)
            {
                out.write(buffer,0,read);
            }

            return(out.toByteArray());
        }
    }

    /**
     * Makes only the last folder level; getExternalFilesDir creates the pictures folder itself.
     */
    private File createTempImageFile(String suffix)
    {
        // Create a directory within the app's external storage
        File imagesDirectory = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "temp_files");

        // Ensure the directory exists, create it if needed
        if (!imagesDirectory.exists())
        {
            if (!imagesDirectory.mkdir())
                throw new RuntimeException("Folder cannot be created.");
        }

        // The millisecond count becomes the prefix and createTempFile appends its own random
        // digits, so two copies made in the same millisecond still get different names.
        String fileName = System.currentTimeMillis() + "";
        try {
            // Create a unique file name using the current time
            return File.createTempFile(fileName, suffix, imagesDirectory);
        }
        catch (IOException ex)
        {
            // Handle the exception if the file creation fails
            throw new RuntimeException(ex);
        }
    }

    public void launchFileChooser()
    {
        System.out.println("onShowFileChooser!!");

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        Intent[] intentArray = new Intent[] { takePictureIntent };

        // This pick intent is prepared but not launched; the chooser below is used instead
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        Intent chooserIntent = createChooserIntent();
        if (chooserIntent == null)
        {
            // No gallery or camera app resolves, so the page hears a cancel.
            WellWebChromeClient.fileChooserCallback.onReceiveValue(null);
            WellWebChromeClient.fileChooserCallback = null;
            finish();
            return;
        }
        fileChooserLauncher.launch(chooserIntent);
    }

    @SuppressLint("QueryPermissionsNeeded")
    private Intent createChooserIntent() {
        // Cleared first, so a failed insert below leaves no URI from an earlier chooser for the
        // result callback to answer with.
        cameraUri = null;
        List<Intent> allIntents = new ArrayList<>();

        Intent galleryIntent;
        galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("*/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Set FLAG_GRANT_READ_URI_PERMISSION flag to grant read permission to the content URI
        galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Inserting a row into the external images collection gives the camera a content URI to
        // write the capture into; TITLE and DESCRIPTION are the row's only values.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera");
        try
        {
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        catch (SecurityException e)
        {
            // Refused without the storage permission on older versions; the chooser still opens.
            e.printStackTrace();
        }
        // If the insert failed, EXTRA_OUTPUT is null. The result callback then has no cameraUri
        // and answers a capture with null, unless the camera returns a data URI.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        // Gallery apps go in before camera apps, so the last entry, and with it the chooser's main
        // intent, is a camera app whenever one resolves. With two gallery apps and one camera app,
        // the camera app becomes the main intent and the two gallery intents become initial
        // intents.
        allIntents = addIntentsToList(allIntents, galleryIntent);
        allIntents = addIntentsToList(allIntents, cameraIntent);

        // Use the last collected intent as the chooser's main intent
        Intent mainIntent ;
        if (allIntents.size() > 0)
            mainIntent = allIntents.remove(allIntents.size() - 1);
        else
            mainIntent = null;

        if (mainIntent != null) {
            // createChooser wraps the main intent in an ACTION_CHOOSER intent, and the chooser
            // shows the EXTRA_INITIAL_INTENTS entries alongside the app the main intent resolves
            // to.
            Intent chooserIntent = Intent.createChooser(mainIntent, "Choose");

            // Set FLAG_GRANT_READ_URI_PERMISSION flag
            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Add the remaining gallery and camera options to the chooser as initial intents
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[]{}));
            return chooserIntent;
        }
        else
        {
            return null;
        }
    }

    /**
     * Answers request code 1 while a callback is pending; parseResult turns the result code and
     * data into URIs or null. Any other result goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        if (requestCode == FILE_CHOOSER_REQUEST && WellWebChromeClient.fileChooserCallback != null)
        {
            WellWebChromeClient.fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, result));
            WellWebChromeClient.fileChooserCallback = null;
            finish();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    @Override
    public void onCreate(Bundle savedInstances)
    {
        super.onCreate(savedInstances);

        // The three checks use Activity.checkSelfPermission, which exists only from Android 6.0,
        // so the version test comes first. Below 6.0 the chooser opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (this.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                || this.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED))
        {
            // All three permissions are requested together even when only one is denied; the
            // system does not prompt again for ones already granted.
            requiredPermissions = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            multiplePermissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
            // Registering here, inside onCreate, is still before STARTED, so it is allowed; the
            // callback only forwards the grant map.
            permissionLauncher = registerForActivityResult(multiplePermissionsContract, new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    onPermissionsResult(result);
                }
            });
            requestRequiredPermissions(permissionLauncher);
        }
        else
        {
            launchFileChooser();
        }
    }

    private void requestRequiredPermissions(ActivityResultLauncher<String[]> permissionLauncher) {
        if (hasPermissions(requiredPermissions) == false) {
            System.out.println("Launching multiple contract permission launcher for ALL required permissions");
            permissionLauncher.launch(requiredPermissions);
        } else {
            System.out.println("All permissions are already granted");
            this.launchFileChooser();
        }

    }

    /**
     * The map pairs each requested permission with its grant, and it is only logged, so a refused
     * camera or storage permission still leads to the same chooser.
     */
    private void onPermissionsResult(Map<String, Boolean> permissions) {

        System.out.println("Launcher result: " + permissions.toString());

        // Launch the file chooser regardless of the result
        launchFileChooser();

    }



    private boolean hasPermissions(String[] permissions) {
        if (permissions == null)
            return false;

        // Iterate through the list of permissions and check each one
        // If a permission is not granted an immediate false value will be returned
        // Return true for all permissions granted
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                System.out.println("Permission is not granted: " + permission);
                return false;
            }
            System.out.println("Permission already granted: " + permission);
        }

        return true;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides between opening the chooser and answering null.
        if (requestCode == PERMISSION_REQUEST)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                launchFileChooser();
            }
            else
            {
                WellWebChromeClient.fileChooserCallback.onReceiveValue(null);
                WellWebChromeClient.fileChooserCallback = null;
                finish();
            }
        }
    }
}
