// Stand-in for Bmob's table query (cn.bmob.v3.BmobQuery). Reads the table from the server named by the
// system property "bmob.url": GET {bmob.url}/{table}?order={order}, reply {"results":[rows]}. As Bmob does, the
// rows come sorted by the order key (text order, as createdAt strings sort), descending when it starts with "-".
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

public class BmobQuery<T> {
    private final String table;
    private String order = "";

    public BmobQuery(String table) {
        this.table = table;
    }

    public void order(String order) {
        this.order = order;
    }

    /** Runs the GET on a background thread; the listener is called on the main looper. */
    public void findObjectsByTable(final QueryListener<JSONArray> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray results = null;
                BmobException error = null;
                try {
                    // Requests go to the host in bmob.url with no Bmob keys or headers, unlike the
                    // SDK, which calls Bmob's cloud for the app set at initialize.
                    URL url = new URL(System.getProperty("bmob.url") + "/" + table + "?order=" + order);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    conn.disconnect();
                    String body = out.toString("UTF-8");
                    if (code >= 400) {
                        error = new BmobException(code, body);
                    } else {
                        results = sorted(new JSONObject(body).getJSONArray("results"));
                    }
                } catch (Exception e) {
                    // Network and parse failures all get code -1 here, while Bmob reports its own
                    // numbered error codes.
                    error = new BmobException(-1, String.valueOf(e.getMessage()));
                }
                final JSONArray r = results;
                final BmobException err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.done(r, err);
                    }
                });
            }
        }).start();
    }

    private JSONArray sorted(JSONArray rows) throws JSONException {
        final boolean descending = order.startsWith("-");
        final String key = descending ? order.substring(1) : order;
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.getJSONObject(i));
        }
        if (!key.isEmpty()) {
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    // Values compare as strings, so "10" sorts before "9", unlike Bmob, which
                    // orders numeric columns by value; a comma list of keys is taken here as one
                    // key name.
                    int c = a.optString(key).compareTo(b.optString(key));
                    return descending ? -c : c;
                }
            });
        }
        return new JSONArray(list);
    }
}
