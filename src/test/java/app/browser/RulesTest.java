/*
 * Pins three parsing rules the plug-in relies on. QueryMap keeps repeated keys in order, and
 * rejects empty input or an item with two equals signs. UrlUtils gives an empty host for a url
 * without one and reports false for an unparseable url. The file chooser takes the extension from
 * a dot in the last path segment, or else from a keyword in the name.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galrorex.wellwebview.WellWebViewFileChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the jobs rest on: query parsing, urls without a host, file extensions. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void queryMapKeepsRepeatedKeysAndRejectsItemsWithTwoEquals() {
        QueryMap<String, String> parser = new QueryMap<>();
        // Both q values survive, so "q=1&q=2" prints as q=1,q=2; a bare key prints with an empty
        // value.
        assertEquals("q=1,q=2", parser.parse("q=1&q=2").toString());
        assertEquals("flag=", parser.parse("flag").toString());
        assertNull(parser.parse("a=1&b=2=3"));
        assertNull(parser.parse(""));
        // A map that has parsed nothing prints as null, not as an empty string.
        assertNull(new QueryMap<String, String>().toString());
    }

    @Test
    public void urlWithoutHostGivesAnEmptyHost() {
        assertEquals(true, UrlUtils.setUrl("wellwebview:///buy?item=1"));
        assertEquals("", UrlUtils.getHost());
        assertEquals("wellwebview", UrlUtils.getScheme());
        assertEquals("item=1", UrlUtils.getQueryArgs());
        // The space makes the url unparseable, so setUrl reports false and the host reads empty.
        assertEquals(false, UrlUtils.setUrl("wellwebview://bad host"));
        assertEquals("", UrlUtils.getHost());
    }

    @Test
    public void fileExtensionComesFromTheLastDotElseFromAKeyword() {
        assertEquals(".png", WellWebViewFileChooser.getFileExtension("/x/shot.v2.png"));
        // The last segment has no dot, so the keyword jpg inside the name decides.
        assertEquals(".jpg", WellWebViewFileChooser.getFileExtension("/document/photo_jpg_42"));
        assertEquals(".docx", WellWebViewFileChooser.getFileExtension("/media/report_docx"));
        assertEquals(".xlsx", WellWebViewFileChooser.getFileExtension("/media/sheet_xlsx"));
        // There is neither a dot nor a known keyword, so the result is .unknown.
        assertEquals(".unknown", WellWebViewFileChooser.getFileExtension("/document/image:42"));
        // The dot in the folder name v1.2 does not count; only the last segment is searched, and
        // png in it decides.
        assertEquals(".png", WellWebViewFileChooser.getFileExtension("/v1.2/shot_png"));
    }
}
