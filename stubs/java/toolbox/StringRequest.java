// Stand-in for a Volley-style HTTP library: a request whose result is the body as a String.
package toolbox;

import volley.Request;
import volley.Response;

public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliver(String body) {
        listener.onResponse(body);
    }
}
