// Stand-in for Bmob's table query (cn.bmob.v3.BmobQuery). Reads the table from the server named by the
// system property "bmob.url": GET {bmob.url}/{table}?order={order}, reply {"results":[rows]}.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
                        results = new JSONObject(body).getJSONArray("results");
                    }
                } catch (Exception e) {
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
}
