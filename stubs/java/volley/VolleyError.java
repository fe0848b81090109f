// Stand-in for a Volley-style HTTP library: the error handed to Response.ErrorListener.
package volley;

public class VolleyError extends Exception {
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
