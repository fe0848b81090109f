// Stand-in for a Volley-style HTTP library: sends each request with HttpURLConnection on its own thread.
package volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class RequestQueue {
    private volatile boolean stopped;

    // Nothing is delivered once the queue is stopped.
    public void stop() {
        stopped = true;
    }

    public <T> Request<T> add(final Request<T> request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Handler main = new Handler(Looper.getMainLooper());
                DefaultRetryPolicy policy = request.retryPolicy;
                int timeout = policy.timeoutMs;
                for (int attempt = 0; !stopped; attempt++) {
                    try {
                        final String body = send(request, timeout);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!stopped) request.deliver(body);
                            }
                        });
                        return;
                    } catch (final IOException e) {
                        if (attempt >= policy.maxRetries) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!stopped) request.errorListener.onErrorResponse(new VolleyError(e));
                                }
                            });
                            return;
                        }
                        timeout = (int) (timeout * (1 + policy.backoffMultiplier));
                    }
                }
            }
        }).start();
        return request;
    }

    private static String send(Request<?> request, int timeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(request.method == 1 ? "POST" : "GET");
            Map<String, String> params = request.v();
            if (request.method == 1 && params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
