// Stand-in for a Volley-style HTTP library: a request (method 0 = GET, 1 = POST) sent by RequestQueue.
package volley;

import java.util.Map;

public abstract class Request<T> {
    final int method;
    final String url;
    final Response.ErrorListener errorListener;
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    // Form parameters, sent url-encoded as the body of a POST.
    protected Map<String, String> v() {
        return null;
    }

    // Turns the response body into T and hands it to the listener (called on the main thread).
    protected abstract void deliver(String body);
}
