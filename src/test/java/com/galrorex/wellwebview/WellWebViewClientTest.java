/*
 * Tests how the plugin's web view client handles SSL errors and HTTP authentication. SSL errors
 * proceed for domains on the exception list, ask through a dialog when that is allowed, and are
 * cancelled otherwise. For HTTP authentication, stored credentials are reused; if there are none,
 * a login dialog asks and its input is stored. Fake handlers record each answer in order into
 * answers, and dialogs are reached through ShadowDialog.
 */
package com.galrorex.wellwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** SSL errors and HTTP authentication, as the page raises them. */
public class WellWebViewClientTest extends UnityCallsTestBase {
    /**
     * Shared by the SSL and auth handlers, so the assertions read one ordered record of answers.
     */
    private final List<String> answers = new ArrayList<>();

    private final SslErrorHandler sslHandler = new SslErrorHandler() {
        @Override public void proceed() { answers.add("proceed"); }
        @Override public void cancel() { answers.add("cancel"); }
    };

    private void sslErrorOn(String url) {
        sslErrorOn(url, url);
    }

    /**
     * Loads the page before raising the error, because each error is reported with the loaded
     * page's URL, not the failing one. The certificate is null, and the error is always
     * SSL_UNTRUSTED.
     */
    private void sslErrorOn(String page, String failing) {
        plugin.Load(page);
        client().onReceivedSslError(view(), sslHandler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, failing));
    }

    @Test
    public void sslErrorsProceedForListedDomainsAskWhenAllowedAndCancelOtherwise() {
        init(false);
        plugin.AddDomainInSslException("example.com");
        sslErrorOn("https://www.example.com/");
        assertEquals(List.of("proceed"), answers);
        // A listed domain proceeds without showing any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // A script from another host on the listed page is judged by its own host.
        sslErrorOn("https://www.example.com/", "https://cdn.other.test/app.js");
        assertEquals(List.of("proceed", "cancel"), answers);

        plugin.RemoveDomainInSslException("example.com");
        sslErrorOn("https://www.example.com/");
        // With the entry removed and the dialog not yet allowed, the error is cancelled.
        assertEquals(List.of("proceed", "cancel", "cancel"), answers);

        plugin.AllowShowSslDialog(true);
        sslErrorOn("https://other.example.com/");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        // Back does not dismiss the SSL dialog, so only a button press can settle it.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is recorded only after this idle.
        idle(1);
        assertEquals(List.of("proceed", "cancel", "cancel", "proceed"), answers);
        // Every error, whether it proceeded or was cancelled, also reports onReceivedError with
        // the loaded page's URL and 3, the value of SSL_UNTRUSTED.
        assertEquals(List.of("onReceivedError[https://www.example.com/, 3]", "onReceivedError[https://www.example.com/, 3]",
                "onReceivedError[https://www.example.com/, 3]", "onReceivedError[https://other.example.com/, 3]"), heard);
    }

    @Test
    public void httpAuthReusesStoredCredentialsElseAsksAndStoresThem() {
        init(false);
        List<String> stored = new ArrayList<>();
        // A WebView that keeps credentials in stored, and gives null while the list is empty, so
        // the first request finds none.
        WebView page = new WebView(activity) {
            @Override public String[] getHttpAuthUsernamePassword(String host, String realm) {
                return stored.isEmpty() ? null : stored.toArray(new String[0]);
            }
            @Override public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
                stored.addAll(List.of(username, password));
            }
        };
        HttpAuthHandler auth = new HttpAuthHandler() {
            // Returning true lets the client use stored credentials without asking.
            @Override public boolean useHttpAuthUsernamePassword() { return true; }
            @Override public void proceed(String username, String password) { answers.add(username + ":" + password); }
            @Override public void cancel() { answers.add("cancel"); }
        };

        client().onReceivedHttpAuthRequest(page, auth, "example.com", "members");
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds a LinearLayout with the username field first and the
        // password field second.
        LinearLayout fields = (LinearLayout) ((android.view.ViewGroup) login.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("ann");
        ((EditText) fields.getChildAt(1)).setText("secret");
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // Pressing OK stores the entered pair before the request proceeds with it.
        assertEquals(List.of("ann", "secret"), stored);

        client().onReceivedHttpAuthRequest(page, auth, "example.com", "members");
        assertEquals(List.of("ann:secret", "ann:secret"), answers);
        // The second request is answered from storage: it proceeds with the same pair and no new
        // dialog opens.
        assertEquals(login, ShadowDialog.getLatestDialog());
    }
}
