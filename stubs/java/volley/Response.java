// Stand-in for a Volley-style HTTP library: the result listener interfaces.
package volley;

public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
