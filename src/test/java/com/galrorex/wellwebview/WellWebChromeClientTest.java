/*
 * Tests the chrome client that the plugin gives the web view, in three areas. First, page
 * permission requests and geolocation prompts, checked against the domain allow list. Second,
 * popups opened with multiple windows, and how GoBack or a window close dismisses them. Third, the
 * file input flow through WellWebViewFileChooser: permission request, chooser intent, and the
 * picked content copied to a temporary file and handed back as a FileProvider URI. Robolectric
 * shadows of the package manager, content resolver and started activities let the tests add a
 * gallery app, supply picked bytes and plant a media store that refuses writes.
 */
package com.galrorex.wellwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.browser.WellWebChromeClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Page permissions, popups and file upload, through the chrome client that Robolectric's WebView hands out. */
public class WellWebChromeClientTest extends UnityCallsTestBase {

    private WebChromeClient chrome() {
        // The client is read from the shadow on every call, so it is always the one the plugin set
        // last.
        return page().getWebChromeClient();
    }

    @Test
    public void pagePermissionsAreGrantedForListedDomainsOnly() {
        init(false);
        plugin.AddDomainAllowPermission("maps.example.com");
        List<String> answers = new ArrayList<>();
        // A subdomain of a listed domain is granted, and grant gets back exactly the resources
        // that were requested.
        chrome().onPermissionRequest(request("https://www.maps.example.com/", answers));
        // A sibling host under the same parent domain is not covered by the entry and is denied.
        chrome().onPermissionRequest(request("https://other.example.com/", answers));
        // Geolocation is answered through the callback: true for the listed domain, false for
        // other hosts.
        chrome().onGeolocationPermissionsShowPrompt("https://maps.example.com/", (origin, allow, retain) -> answers.add(origin + " " + allow));
        chrome().onGeolocationPermissionsShowPrompt("https://other.example.com/", (origin, allow, retain) -> answers.add(origin + " " + allow));
        plugin.RemoveDomainAllowPermission("maps.example.com");
        chrome().onPermissionRequest(request("https://maps.example.com/", answers));
        // A file origin has no host, and it is denied as well.
        chrome().onPermissionRequest(request("file:///", answers));
        assertEquals(List.of("grant [" + PermissionRequest.RESOURCE_VIDEO_CAPTURE + "]", "deny",
                "https://maps.example.com/ true", "https://other.example.com/ false", "deny", "deny"), answers);
    }

    private static PermissionRequest request(String origin, List<String> answers) {
        // A fake request that always asks for video capture only, and records grant or deny into
        // answers in call order.
        return new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { answers.add("grant " + Arrays.toString(resources)); }
            @Override public void deny() { answers.add("deny"); }
        };
    }

    /**
     * Turns on multiple windows, then asks the chrome client for a new window through a message
     * whose obj is a WebViewTransport. A true return means the client took the request. It must
     * have put its popup into the transport, made it the plugin's popupWebView inside the
     * container, and set the main view to GONE while the popup is up.
     */
    private WebView openPopup() {
        plugin.SetSupportMultipleWindows(true);
        assertTrue(view().getSettings().supportMultipleWindows());
        WebView.WebViewTransport transport = view().new WebViewTransport();
        assertTrue(chrome().onCreateWindow(view(), false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));
        WebView popup = transport.getWebView();
        assertSame(popup, plugin.wellContent.popupWebView);
        assertSame(plugin.wellContent.container, popup.getParent());
        assertEquals(View.GONE, view().getVisibility());
        return popup;
    }

    @Test
    public void popupStepsBackThenClosesOnGoBack() {
        init(false);
        WebView popup = openPopup();
        ShadowWebView popupPage = shadowOf(popup);
        popupPage.pushEntryToHistory("https://example.com/login");
        popupPage.pushEntryToHistory("https://example.com/consent");
        // CanGoBack answers for the popup, which holds two history entries, rather than for the
        // main view.
        assertTrue(plugin.CanGoBack());
        plugin.GoBack();
        assertEquals(1, popupPage.getGoBackInvocations());
        assertSame(popup, plugin.wellContent.popupWebView);
        // Stepping back within the popup neither closes it nor sends a callback.
        assertTrue(heard.isEmpty());

        plugin.GoBack();
        // The second GoBack closes the popup instead of stepping back again. The popup is
        // detached, the main view shown again and OnMultipleWindowClosed sent.
        assertNull(plugin.wellContent.popupWebView);
        assertNull(popup.getParent());
        assertEquals(View.VISIBLE, view().getVisibility());
        assertEquals(List.of("OnMultipleWindowClosed"), heard);
    }

    @Test
    public void windowCloseFromThePopupClosesItEvenWithHistory() {
        init(false);
        WebView popup = openPopup();
        shadowOf(popup).pushEntryToHistory("https://example.com/1");
        shadowOf(popup).pushEntryToHistory("https://example.com/2");
        // A close request for the main view leaves the popup open.
        chrome().onCloseWindow(view());
        assertSame(popup, plugin.wellContent.popupWebView);
        // The popup's own chrome client handles its close request, and closes it despite its two
        // history entries.
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        assertNull(plugin.wellContent.popupWebView);
        assertEquals(List.of("OnMultipleWindowClosed"), heard);
    }

    /** A gallery app that answers ACTION_GET_CONTENT for any type. */
    private void installGallery() throws Exception {
        // The activity is registered before its filter, and the filter takes any MIME type, so
        // every GET_CONTENT pick resolves to this one app.
        ComponentName gallery = new ComponentName("com.gallery", "com.gallery.Pick");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("*/*");
        packages.addIntentFilterForActivity(gallery, filter);
    }

    @Test
    public void fileInputGetsThePickedFileCopiedAndHandedBack() throws Exception {
        init(false);
        List<Uri[]> answers = new ArrayList<>();
        // With null file chooser params the call still returns true and starts
        // WellWebViewFileChooser.
        assertTrue(chrome().onShowFileChooser(view(), answers::add, null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WellWebViewFileChooser.class.getName(), started.getComponent().getClassName());

        // The gallery is installed after that start but before the chooser activity is built, and
        // the pick intent it builds names the gallery's package.
        installGallery();

        WellWebViewFileChooser chooser = Robolectric.buildActivity(WellWebViewFileChooser.class, started).setup().get();
        ShadowActivity screen = shadowOf(chooser);
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        // All three permissions are asked for in one request, in this order.
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so camera and write storage are
        // granted and read storage is denied.
        chooser.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, -1});

        ShadowActivity.IntentForResult chooserIntent = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooserIntent.intent.getAction());
        // The pick intent is wrapped inside an ACTION_CHOOSER intent as its EXTRA_INTENT.
        Intent pick = chooserIntent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.gallery", pick.getPackage());

        Uri picked = Uri.parse("content://com.gallery/images/cat.png");
        // The resolver needs these bytes to be registered, or the copy would have no content to
        // read.
        shadowOf(chooser.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("meow".getBytes()));
        screen.receiveResult(chooserIntent.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(1, answers.size());
        // The page gets a URI from the plugin's FileProvider, not the gallery's own URI.
        assertEquals("com.galrorex.wellwebview.wellwebview.FileProvider", answers.get(0)[0].getAuthority());
        File[] copies = new File(chooser.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_files").listFiles();
        assertEquals(1, copies.length);
        // The copy keeps the .png extension from the picked name, and lands in the temp_files
        // folder under the app's external Pictures directory.
        assertTrue(copies[0].getName().endsWith(".png"));
        assertEquals("meow", new String(Files.readAllBytes(copies[0].toPath())));
        // The static callback is cleared once it has been answered, and the chooser finishes.
        assertNull(WellWebChromeClient.fileChooserCallback);
        assertTrue(chooser.isFinishing());
    }

    /** The device's media store on an older version, with the storage permission denied. */
    public static class DeniedMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { throw new SecurityException("storage permission denied"); }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Holds the chooser from the latest openFileInput, so that later results are fed to the one
     * the page is waiting on.
     */
    private WellWebViewFileChooser chooser;

    /** Opens the file input with the camera granted and storage denied; returns what it started last. */
    private ShadowActivity.IntentForResult openFileInput(List<Uri[]> answers) {
        assertTrue(chrome().onShowFileChooser(view(), answers::add, null));
        chooser = Robolectric.buildActivity(WellWebViewFileChooser.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(chooser).getLastRequestedPermission();
        // Drains whatever was started before the permission answer, so the return value is only
        // what that answer started.
        shadowOf(chooser).getNextStartedActivityForResult();
        // Camera granted, both storage permissions denied.
        chooser.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1, -1});
        return shadowOf(chooser).getNextStartedActivityForResult();
    }

    @Test
    public void fileInputHearsNullWhenNothingIsPickedOrNothingCanPick() throws Exception {
        init(false);
        List<Uri[]> answers = new ArrayList<>();
        // With no app installed that can pick, the page hears null at once and the chooser
        // finishes.
        openFileInput(answers);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertTrue(chooser.isFinishing());

        installGallery();
        // A cancelled pick with no data also reaches the page as null.
        chooser.onActivityResult(openFileInput(answers).requestCode, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));

        // The media store refuses the camera's entry, and a gallery pick names only its id.
        ShadowContentResolver.registerProviderInternal("media", new DeniedMediaStore());
        // The picked URI ends in an id with no extension, so the .png comes from the provider's
        // image/png type mapped back through this entry.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The request code is taken from the new chooser, and the bytes are registered on that
        // chooser's own resolver.
        int pick = openFileInput(answers).requestCode;
        shadowOf(chooser.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("meow".getBytes()));
        chooser.onActivityResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(answers.get(2)[0].getPath().endsWith(".png"));

        // A capture with no entry to write to brings nothing, not the pick before it.
        chooser.onActivityResult(openFileInput(answers).requestCode, Activity.RESULT_OK, null);
        // A fourth answer was added, and it is null even though the pick before it produced a
        // file.
        assertEquals(4, answers.size());
        assertNull(answers.get(3));
    }
}
