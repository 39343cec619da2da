/*
 * Supports a WeChat prepay exchange. genProductArgs turns name/value pairs into the XML request
 * body, httpPost sends it over HttpURLConnection and returns the raw reply bytes, and parse reads
 * the XML reply into a flat map. getPhoneIp supplies the device's IPv4 address. Every method
 * swallows its exceptions and returns a fallback value instead, so a caller can tell a failure
 * only by an empty array, an empty map or the loopback address.
 */
package com.peldenia.hzyp.payUtils;

import android.util.Xml;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WeChat prepay helpers; blocking, call them off the main thread.
 */
public class Util {

    /** First non-loopback IPv4 address of the device, "127.0.0.1" when none. */
    public static String getPhoneIp() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first IPv4 address that is not loopback wins. IPv6 addresses are skipped even when
            // they are the only ones.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // fall through to the loopback address
        }
        return "127.0.0.1";
    }

    /** Request body: <xml><name>value</name>...</xml>. */
    public static String genProductArgs(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder("<xml>");
        for (NameValuePair pair : params) {
            // Values are appended as given and the pairs keep the list's order; for example, a
            // pair sign=AB gives <sign>AB</sign>.
            sb.append('<').append(pair.getName()).append('>')
                    .append(pair.getValue())
                    .append("</").append(pair.getName()).append('>');
        }
        return sb.append("</xml>").toString();
    }

    /** POSTs entity (UTF-8) and returns the reply body; an empty array on any failure. */
    public static byte[] httpPost(String url, String entity) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // Writing the body and then calling getInputStream is what sends the request.
            // getInputStream throws for an HTTP error status, and the catch turns that into an
            // empty array.
            OutputStream out = conn.getOutputStream();
            out.write(entity.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        } finally {
            // disconnect runs on success and on failure alike, after the return value has already
            // been computed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Child elements of the root as name -> text; never null (empty or partial on bad XML). */
    public static Map<String, String> parse(String content) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Depth 2 means a direct child of the root element, so <xml><a>1</a></xml> gives
                // {a=1}; neither the root nor deeper elements are stored.
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    String name = parser.getName();
                    // nextText throws if the element holds child elements, which ends the parse
                    // and returns the entries read so far. A repeated name keeps its last text.
                    map.put(name, parser.nextText());
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // keep what was read
        }
        return map;
    }
}
