/*
 * Keeps one parsed URI and the raw URL string in static fields shared by all callers. setUrl must
 * succeed before the getters are used, since they read currentUri.
 */
package app.browser;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlUtils {
    public static URI currentUri;
    public static String lastUrl;

    /**
     * Transform url query to string
     * @return urlquery as query=0,test=toster
     */
    public static String getQueryArgs() {
        String args;
        QueryMap<String, String> query;
        try {
            // A null currentUri throws here and is caught below, yielding "".
            query = parseQuery(UrlUtils.currentUri.getQuery());

            // Null when the URI has no query or the query holds a part with more than one '='.
            if (query == null) {
                return "";
            }
            args = query.toString();
        } catch (Exception e) {
            System.out.println("Uri incorrect GetArgsDictionary.URL: " + lastUrl);
            e.printStackTrace();
            return "";
        }
        return args;
    }

    /**
     * Set url url
     * @param url url
     * @return false, if URL is incorrect
     */
    public static boolean setUrl(String url) {
        lastUrl = url;
        try {
            // On a syntax error lastUrl is still updated, but currentUri keeps its previous value.
            currentUri = new URI(lastUrl);
            return true;
        } catch (URISyntaxException e) {
            System.out.println("Uri incorrect create.URL: " + lastUrl);
            e.printStackTrace();
            return false;
        }
    }

    private static QueryMap<String, String> parseQuery(String sourceData) {
        return new QueryMap<String, String>().parse(currentUri.getQuery());
    }

    public static String getHost() {
        String host = UrlUtils.currentUri.getHost();
        if (host == null) {
            host = "";
        }
        return host;
    }

    public static String getScheme () {
        // Null for a URI without a scheme, such as a relative path.
        return currentUri.getScheme();
    }
}
