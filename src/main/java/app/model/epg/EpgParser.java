/*
 * Downloads an XMLTV document over HTTP and turns each programme element into an
 * XMLTVProgrammePojo, held in a list the instance owns. parse clears that list, reads the address
 * from the default preferences and walks the document with a pull parser. getProgrammes hands out
 * the same list, not a copy, so a later parse empties and refills what earlier callers hold. An
 * exception part-way through clears the list, so callers get every programme or none.
 */
package app.model.epg;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import com.nst.iptvsmarterstvbox.model.pojo.XMLTVProgrammePojo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads the XMLTV programme guide from the address kept under epg_url in the default
 * SharedPreferences. A missing address, an HTTP error or a broken document leaves the list empty.
 */
public class EpgParser {
    private final ArrayList<XMLTVProgrammePojo> programmes = new ArrayList<>();

    public void parse(Context context) {
        programmes.clear();
        String address = PreferenceManager.getDefaultSharedPreferences(context).getString("epg_url", "");
        // An unset key returns the empty default, so no request is made and the list stays empty.
        if (address.equals("")) {
            return;
        }
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(address).openConnection();
            // Any code other than 200, such as a 404, returns with the list still empty; the
            // finally block still disconnects.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("EpgParser", "Server returned HTTP " + urlConnection.getResponseCode());
                return;
            }
            try (InputStream inputStream = urlConnection.getInputStream()) {
                XmlPullParser parser = Xml.newPullParser();
                // With a null encoding, the pull parser detects the encoding from the document
                // itself.
                parser.setInput(inputStream, null);
                XMLTVProgrammePojo programme = null;
                String text = "";
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        // Resetting text on every start tag stops text from before this element,
                        // such as whitespace between tags, being stored as the content of an empty
                        // title or desc.
                        text = "";
                        // Worked example: <programme channel="1" start="a"
                        // stop="b"><title>News</title></programme> yields one entry with channel
                        // "1", title "News" and desc null. A missing attribute also stays null,
                        // because getAttributeValue returns null for it.
                        if (parser.getName().equals("programme")) {
                            programme = new XMLTVProgrammePojo();
                            programme.channel = parser.getAttributeValue(null, "channel");
                            programme.start = parser.getAttributeValue(null, "start");
                            programme.stop = parser.getAttributeValue(null, "stop");
                        }
                    } else if (event == XmlPullParser.TEXT) {
                        text = parser.getText();
                    } else if (event == XmlPullParser.END_TAG && programme != null) {
                        if (parser.getName().equals("title")) {
                            programme.title = text;
                        } else if (parser.getName().equals("desc")) {
                            programme.desc = text;
                        } else if (parser.getName().equals("programme")) {
                            // The entry is added on its closing tag and programme is then set to
                            // null, so a title or desc that comes later cannot overwrite it.
                            programmes.add(programme);
                            programme = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Drops any programmes added before the failure.
            programmes.clear();
            Log.e("EpgParser", "Guide not read: " + e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public ArrayList<XMLTVProgrammePojo> getProgrammes() {
        return programmes;
    }
}
