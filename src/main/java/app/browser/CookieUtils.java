/*
 * Static helpers around the WebView CookieManager singleton: each one fetches the instance and
 * skips its work when that is null, and every change is followed by flush() so it is written to
 * storage. getCookie reads the whole cookie string for a URL and picks out one named value.
 */
package app.browser;

import android.webkit.CookieManager;

public class CookieUtils {

    public static void clearCookies() {
        CookieManager manager = CookieManager.getInstance();
        if (manager != null) {
            manager.removeAllCookies(null);
            manager.flush();
        }
    }

    public static void setCookie(String url, String cookie) {
        CookieManager manager = CookieManager.getInstance();
        if (manager != null) {
            manager.setCookie(url, cookie);
            manager.flush();
        }
    }

    public static String getCookie(String url, String name) {
        CookieManager manager = CookieManager.getInstance();
        if (manager == null) {
            return null;
        }
        String cookie = manager.getCookie(url);
        // Starts empty, so a URL without cookies or without the named cookie yields "", while null
        // comes only from a missing manager.
        String token = "";
        if (cookie != null) {
            String values[] = cookie.split(";");
            for (int i = 0; i < values.length; i++) {
                String item = values[i];
                // Matched by the whole cookie name, so "id" does not match "session_id".
                if (item.trim().startsWith(name + "=")) {
                    // Limit 2 keeps any later '=' in the value, e.g. "t=a=b" gives "a=b"; if the
                    // name occurs twice, the last match wins.
                    String subItem[] = item.split("=",2);
                    if (subItem.length >= 2) {
                        token = subItem[1];
                    }
                }
            }
        }
        return token;
    }

    public static void flushCookies() {
        CookieManager manager = CookieManager.getInstance();
        if (manager != null) {
            manager.flush();
        }
    }
}
