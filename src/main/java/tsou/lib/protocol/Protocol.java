/*
 * Fetches an address with HTTP GET and gives the body either as raw bytes or as UTF-8 text. A
 * non-200 status or an I/O failure surfaces as an IOException from getData, which getJsonData
 * wraps in AppException. One shared instance serves every caller and ignores the context it is
 * handed.
 */
package tsou.lib.protocol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import luki.base.AppException;

public class Protocol {

    private static final Protocol instance = new Protocol();

    public static Protocol getInstance(Context context) {
        return instance;
    }

    /** GETs the address and returns the body as UTF-8 text. */
    public String getJsonData(String url) throws AppException {
        try {
            return new String(getData(url), "UTF-8");
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    public byte[] getData(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A non-200 status becomes an IOException, so callers treat it as a failed load rather
            // than reading an error body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, so the loop stops at any count not above
            // zero.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
